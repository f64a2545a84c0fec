/*
 * Holds one piece of a chat message and writes it as a JSON text component; JsonChatBuilder sets
 * these package-private fields on its last part and calls writeJson when building the message.
 */
package be.velledex.topcore.chat;

import java.util.ArrayList;

import org.bukkit.ChatColor;

import com.google.gson.stream.JsonWriter;

public final class MessagePart {
	/**
	 * RESET means no color, so the color key is left out of the JSON.
	 */
	ChatColor color = ChatColor.RESET;
	ArrayList<ChatColor> styles = new ArrayList<ChatColor>();
	String clickAction = null;
	String clickValue = null;
	String hoverAction = null;
	String hoverValue = null;
	String text = null;
	@SuppressWarnings("unused")
	private boolean initialized = true;

	MessagePart(String text) {
		this.text = text;
	}

	MessagePart() {
	}

	/**
	 * Check if this message part has text
	 * 
	 * @return Has text
	 */
	boolean hasText() {
		return text != null;
	}

	/**
	 * Write the json
	 * 
	 * @param json
	 *            Json stream
	 * @return JSON stream (for chaining)
	 */
	JsonWriter writeJson(JsonWriter json) {
		try {
			json.beginObject().name("text").value(text);
			// e.g. DARK_RED is written as "color":"dark_red".
			if (color != ChatColor.RESET) {
				json.name("color").value(color.name().toLowerCase());
			}
			for (ChatColor style : styles) {
				String styleName;
				// Two styles are mapped to different JSON keys; the rest are lowercased, e.g. BOLD
				// becomes "bold":true.
				switch (style) {
				case MAGIC:
					styleName = "obfuscated";
					break;
				case UNDERLINE:
					styleName = "underlined";
					break;
				default:
					styleName = style.name().toLowerCase();
					break;
				}
				json.name(styleName).value(true);
			}
			// An event is written only when both its action and value are set.
			if ((clickAction != null) && (clickValue != null)) {
				json.name("clickEvent").beginObject().name("action").value(clickAction).name("value")
						.value(clickValue).endObject();
			}
			if ((hoverAction != null) && (hoverValue != null)) {
				json.name("hoverEvent").beginObject().name("action").value(hoverAction).name("value")
						.value(hoverValue).endObject();
			}
			return json.endObject();
		} catch (Exception e) {
			// Failures are printed and the writer is returned in whatever state it was left.
			e.printStackTrace();
		}
		return json;
	}
}
