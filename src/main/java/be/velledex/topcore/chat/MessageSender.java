package be.velledex.topcore.chat;

import org.bukkit.entity.Player;

import be.velledex.topcore.text.TextUtil;

public class MessageSender {
	/**
	 * Send a cleaned message
	 * 
	 * @param message
	 *            Message
	 * @param player
	 *            Player
	 */
	public static void sendMessage(String message, Player player) {
		// Cleaned with TextUtil.cleanText, like all text given to JsonChatBuilder.
		message = TextUtil.cleanText(message);
		player.sendMessage(message);
	}
}
