package be.velledex.topcore.chat;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import be.velledex.topcore.text.TextUtil;

/**
 * Writes to the plugin's log and to the server console, keeping the text of what it wrote
 */
public class ConsoleMessenger {
	private static ConsoleMessenger instance = null;
	private Plugin plugin = null;
	private StringBuffer content = new StringBuffer();

	public ConsoleMessenger(Plugin plugin) {
		this.plugin = plugin;
		instance = this;
	}

	public static void info(String message) {
		write(Level.INFO, message);
	}

	public static void warning(String message) {
		write(Level.WARNING, message);
	}

	public static void error(String message) {
		write(Level.SEVERE, message);
	}

	public static void debug(String message) {
		write(Level.FINE, message);
	}

	/**
	 * Send a message with color codes to the server console
	 * 
	 * @param message
	 *            Message
	 */
	public static void log(String message) {
		send(TextUtil.cleanText(message));
	}

	/**
	 * Send a text to the server console
	 * 
	 * @param text
	 *            Text
	 */
	public static void send(String text) {
		Bukkit.getConsoleSender().sendMessage(text);
		instance.content.append(text).append('\n');
	}

	/**
	 * Get the log of everything written
	 * 
	 * @return Log
	 */
	public static ConsoleMessenger getLog() {
		return instance;
	}

	public String getContent() {
		return content.toString();
	}

	private static void write(Level level, String message) {
		instance.plugin.getLogger().log(level, message);
		instance.content.append("[" + level + "] " + message + "\n");
	}
}
