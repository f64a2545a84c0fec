package be.velledex.topcore.chat;

import org.bukkit.entity.Player;

/**
 * Chat message dispatcher
 */
public class MessageDispatcher {

    /**
     * Send a message to the player or console
     *
     * @param message Message
     * @param sender  Sender
     */
    public static void sendMessage(String message, Object sender) {
        if (sender instanceof Player) {
            MessageSender.sendMessage(message, (Player) sender);
        } else {
            ConsoleMessenger.log(message);
        }
    }
}
