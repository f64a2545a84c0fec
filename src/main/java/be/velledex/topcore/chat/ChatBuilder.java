package be.velledex.topcore.chat;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Builds a chat message from one or more parts. In JsonChatBuilder, setters act on the last part
 * and newPart starts the next one; addText replaces that part's text, and hover lines become plain
 * hover text for one line or a paper item tooltip for several.
 */
public interface ChatBuilder {
	/**
	 * Add a message to this chat instance
	 *
	 * @param text
	 *            Text
	 * @return Builder for chaining
	 */
	public ChatBuilder addText(String text);

	/**
	 * Set the color of this message
	 *
	 * @param color
	 *            Color
	 * @return Builder for chaining
	 */
	public ChatBuilder setColor(ChatColor color);

	/**
	 * Set the styles applied to this message
	 *
	 * @param styles
	 *            Styles
	 * @return Builder for chaining
	 */
	public ChatBuilder setStyles(ChatColor... styles);

	/**
	 * Set the /command to run when clicked
	 *
	 * @param command
	 *            Command
	 * @return Builder for chaining
	 */
	public ChatBuilder setClickCommand(String command);

	/**
	 * Add a new hover text to the chat instance (newlines will be used)
	 *
	 * @param text
	 *            Text
	 * @return Builder for chaining
	 */
	public ChatBuilder addMultilineText(String text);

	/**
	 * Add a new hover text to the chat instance
	 * 
	 * @param lines
	 *            Lines to add
	 * @return Builder for chaining
	 */
	public ChatBuilder addLines(List<String> lines);

	/**
	 * Add a new hover text to the chat instance
	 * 
	 * @param lines
	 *            Lines to add
	 * @return Builder for chaining
	 */
	public ChatBuilder addLines(String... lines);

	/**
	 * Create a new chat part
	 * 
	 * @return Builder for chaining
	 */
	public ChatBuilder newPart();

	/**
	 * Send the message to a player
	 * 
	 * @param player
	 *            Player
	 */
	public void send(Player player);

	/**
	 * Returns plain text version of this chat message
	 * 
	 * @return Plain text version
	 */
	public String getPlainText();
}
