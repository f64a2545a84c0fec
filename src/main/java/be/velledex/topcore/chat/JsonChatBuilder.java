package be.velledex.topcore.chat;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import com.google.gson.stream.JsonWriter;
import be.velledex.topcore.reflect.ReflectionUtils;
import be.velledex.topcore.text.TextUtil;

/**
 * Builds a JSON chat component from parts and sends it as a PacketPlayOutChat through server
 * classes found by reflection. Setters always act on the last part.
 */
public class JsonChatBuilder implements ChatBuilder {
	private List<MessagePart> parts = new ArrayList<MessagePart>();
	private String cachedJson;
	private boolean dirty;

	/**
	 * Resolved once when the class loads; send and setHoverItem depend on these lookups.
	 */
	private static Class<?> serializerClass = ReflectionUtils
			.getNmsClass("IChatBaseComponent$ChatSerializer");
	private static Class<?> nbtClass = ReflectionUtils
			.getNmsClass("NBTTagCompound");
	private static Class<?> packetClass = ReflectionUtils
			.getNmsClass("PacketPlayOutChat");
	@SuppressWarnings("unused")
	private static Class<?> achievementClass = ReflectionUtils
			.getNmsClass("Achievement");
	@SuppressWarnings("unused")
	private static Class<?> statisticClass = ReflectionUtils
			.getNmsClass("Statistic");
	private static Class<?> itemStackClass = ReflectionUtils
			.getNmsClass("ItemStack");
	private static Class<?> craftStatisticClass = ReflectionUtils
			.getObcClass("CraftStatistic");
	private static Class<?> craftItemStackClass = ReflectionUtils
			.getObcClass("inventory.CraftItemStack");
	@SuppressWarnings("unused")
	private static Method nmsAchievementMethod = ReflectionUtils
			.findAccessibleMethod(craftStatisticClass, "getNMSAchievement");
	@SuppressWarnings("unused")
	private static Method nmsStatisticMethod = ReflectionUtils
			.findAccessibleMethod(craftStatisticClass, "getNMSStatistic");
	private static Method asNmsCopyMethod = ReflectionUtils
			.findAccessibleMethod(craftItemStackClass, "asNMSCopy",
					ItemStack.class);
	/**
	 * Used in send to turn the JSON string into the component passed to the packet constructor.
	 */
	private static Method serializeMethod = ReflectionUtils
			.findAccessibleMethod(serializerClass, "a", String.class);
	private static Method saveMethod = ReflectionUtils.findAccessibleMethod(
			itemStackClass, "save");
	private static Class<?> chatComponentClass = ReflectionUtils
			.getNmsClass("IChatBaseComponent");
	private static Class<?> entityPlayerClass = ReflectionUtils
			.getNmsClass("EntityPlayer");
	private static Class<?> playerConnectionClass = ReflectionUtils
			.getNmsClass("PlayerConnection");
	private static Field playerConnectionField = ReflectionUtils
			.getAccessibleField(entityPlayerClass, "playerConnection");
	private static Method sendPacketMethod = ReflectionUtils
			.findAccessibleMethod(playerConnectionClass, "sendPacket");

	/**
	 * Construct a new ChatBuilder with the given {@code first} message part.
	 *
	 * @param firstPartText
	 *            text of the first part
	 */
	public JsonChatBuilder(String firstPartText) {
		// Each constructor starts with exactly one part, so lastPart always has an element.
		// cachedJson is null, so the first toJson builds even though dirty is false.
		this.parts.add(new MessagePart(TextUtil.cleanText(firstPartText)));
		this.cachedJson = null;
		this.dirty = false;
	}

	public JsonChatBuilder() {
		this.parts.add(new MessagePart());
		this.cachedJson = null;
		this.dirty = false;
	}

	/**
	 * Sets the text of the last part of this message.
	 *
	 * @param text
	 *            the text
	 * @return this
	 */
	public JsonChatBuilder setText(String text) {
		MessagePart latest = lastPart();
		// Replaces the last part's text; it does not append a new part.
		latest.text = TextUtil.cleanText(text);
		dirty = true;
		return this;
	}

	/**
	 * Sets the color of the last part of this message.
	 *
	 * @param color
	 *            the color
	 * @return this
	 */
	@Override
	public JsonChatBuilder setColor(ChatColor color) {
		// Formats such as BOLD are rejected here and belong in setStyles.
		if (!color.isColor())
			throw new IllegalArgumentException(color.name()
					+ " is not a color");
		lastPart().color = color;
		dirty = true;
		return this;
	}

	/**
	 * Sets the styles of the last part of this message.
	 *
	 * @param styles
	 *            one or more styles
	 * @return this
	 */
	@Override
	public JsonChatBuilder setStyles(ChatColor... styles) {
		// Every style is checked before any is added, so one invalid style leaves the part
		// unchanged.
		for (ChatColor style : styles) {
			if (!style.isFormat())
				throw new IllegalArgumentException(style.name()
						+ " is not a style");
		}
		// Styles accumulate across calls, and duplicates are kept.
		lastPart().styles.addAll(Arrays.asList(styles));
		dirty = true;
		return this;
	}

	/**
	 * Makes the last part of this message run a command when clicked.
	 *
	 * @param command
	 *            the command to run
	 * @return this
	 */
	public JsonChatBuilder setRunCommand(String command) {
		// An empty command leaves any earlier click event in place. Null passes this check, but
		// then no clickEvent is written.
		if (!"".equals(command)) {
			setClickEvent("run_command", command);
		}
		return this;
	}

	/**
	 * Makes the last part of this message show an item's tooltip.
	 *
	 * @param itemJSON
	 *            the item's JSON.
	 * @return this
	 */
	public JsonChatBuilder setHoverItem(String itemJSON) {
		setHoverEvent("show_item", itemJSON);
		return this;
	}

	/**
	 * Makes the last part of this message show an item's tooltip.
	 *
	 * @param itemStack
	 *            the item stack
	 * @return this
	 */
	public JsonChatBuilder setHoverItem(ItemStack itemStack) {
		try {
			// asNMSCopy is called on the class with a null receiver; the saved compound's toString
			// is the item JSON.
			Object nmsItem = asNmsCopyMethod.invoke(null, itemStack);
			return setHoverItem(saveMethod.invoke(nmsItem,
					nbtClass.newInstance()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Show multiline text hover
	 *
	 * @param text
	 *            Hover multiline text
	 * @return Json chat builder for chaining
	 */
	public JsonChatBuilder setHoverMultiline(String text) {
		return setHoverText(text.split("\\n"));
	}

	/**
	 * Show hover text with these lines
	 * 
	 * @param lines
	 *            Lines of text
	 * @return Json chat builder for chaining
	 */
	public JsonChatBuilder setHoverLines(List<String> lines) {
		return setHoverText(lines.toArray(new String[lines.size()]));
	}

	/**
	 * Show hover text (shows a paper item with the first line as display name
	 * and the other lines as lore if multiple lines are given)
	 * 
	 * @param lines
	 *            Lines of text
	 * @return JsonChatBuilder
	 */
	public JsonChatBuilder setHoverText(String... lines) {
		// No lines, or one empty line, leave the hover unchanged; several lines become a paper
		// item tooltip.
		if (lines.length == 0)
			return this;
		else if (lines.length == 1) {
			if (lines[0].length() == 0)
				return this;
			setHoverEvent("show_text", TextUtil.cleanText(lines[0]));
		} else {
			setHoverItem(makeHoverItem(lines));
		}
		return this;
	}

	/**
	 * Adds a new part that starts out blank. Method calls on this builder are
	 * applied to the new part. Throws an IllegalStateException if there is no
	 * text in the last part.
	 *
	 * @return this
	 */
	public JsonChatBuilder addPart() {
		// Only null text blocks a new part; an empty string counts as text.
		if (!lastPart().hasText())
			throw new IllegalStateException(
					"previous message part has no text");
		parts.add(new MessagePart());
		dirty = true;
		return this;
	}

	/**
	 * Returns JSON containing all parts.
	 *
	 * @return JSON string
	 */
	public String toJson() {
		// The cache is reused only when nothing changed since the last build.
		if (!dirty && (cachedJson != null))
			return cachedJson;
		StringWriter string = new StringWriter();
		JsonWriter json = new JsonWriter(string);
		try {
			// A single part is the root object. Several parts are wrapped as
			// {"text":"","extra":[...]}, skipping parts with null text.
			if (parts.size() == 1) {
				lastPart().writeJson(json);
			} else {
				json.beginObject()
						.name("text")
						.value("")
						.name("extra")
						.beginArray();
				for (int i = 0; i < parts.size(); i++) {
					MessagePart part = parts.get(i);
					if (part.text == null)
						continue;
					part.writeJson(json);
				}
				json.endArray().endObject();
			}
		} catch (Exception e) {
			// The original exception is not kept as the cause.
			throw new RuntimeException("invalid message");
		}
		cachedJson = string.toString();
		this.dirty = false;
		return cachedJson;
	}

	/**
	 * Sends this message to a player.
	 *
	 * @param player
	 *            the player
	 */
	@Override
	public void send(Player player) {
		try {
			// A RuntimeException from toJson is caught below, so a bad message is printed and not
			// sent.
			String jsonString = toJson();
			Object handle = ReflectionUtils.getHandle(player);
			Object connection = playerConnectionField.get(handle);
			Object serialized = serializeMethod.invoke(null, jsonString);
			// Requires a packet constructor that takes exactly one chat component.
			Object packet = packetClass.getConstructor(chatComponentClass)
					.newInstance(serialized);
			sendPacketMethod.invoke(connection, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPlainText() {
		StringBuilder result = new StringBuilder();
		for (MessagePart part : parts) {
			if (part.text == null)
				continue;
			// ChatColor's string form is its color code, so the result keeps each part's color;
			// styles, hover and click data are dropped.
			result.append(part.color).append(part.text);
		}
		return result.toString();
	}

	private MessagePart lastPart() {
		return parts.get(parts.size() - 1);
	}

	private ItemStack makeHoverItem(String[] lines) {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		// The first line becomes the name and the rest the lore, e.g. ["Title","a","b"] gives name
		// "Title" and lore ["a","b"].
		meta.setDisplayName(TextUtil.cleanText(lines[0]));
		List<String> lore = new ArrayList<String>();
		for (int i = 1; i < lines.length; i++)
			lore.add(TextUtil.cleanText(lines[i]));
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Overwrites any earlier click event on the last part.
	 */
	private void setClickEvent(String name, String data) {
		MessagePart latest = lastPart();
		latest.clickAction = name;
		latest.clickValue = data;
		dirty = true;
	}

	/**
	 * Overwrites any earlier hover event on the last part.
	 */
	private void setHoverEvent(String name, String data) {
		MessagePart latest = lastPart();
		latest.hoverAction = name;
		latest.hoverValue = data;
		dirty = true;
	}

	/**
	 * The ChatBuilder methods below map onto this class's own setters.
	 */
	@Override
	public ChatBuilder newPart() {
		return this.addPart();
	}

	@Override
	public ChatBuilder addLines(String... lines) {
		return this.setHoverText(lines);
	}

	@Override
	public ChatBuilder addLines(List<String> lines) {
		return this.setHoverLines(lines);
	}

	@Override
	public ChatBuilder addMultilineText(String text) {
		return this.setHoverMultiline(text);
	}

	@Override
	public ChatBuilder setClickCommand(String command) {
		return this.setRunCommand(command);
	}

	@Override
	public ChatBuilder addText(String text) {
		return this.setText(text);
	}
}
