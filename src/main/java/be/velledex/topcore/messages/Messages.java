package be.velledex.topcore.messages;

import be.velledex.topcore.chat.ConsoleMessenger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The plugin's messages, kept in a file of its language in the data folder. Defaults are written
 * to that file, so that an admin can change them.
 */
public class Messages {
	private static Messages instance = null;
	private Plugin plugin = null;
	private File file = null;
	private YamlConfiguration messages = null;

	/**
	 * Load the messages of a language
	 * 
	 * @param plugin
	 *            Plugin
	 * @param language
	 *            Language
	 */
	public Messages(Plugin plugin, String language) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), "messages_" + language + ".yml");
		instance = this;
		reload();
	}

	public static Messages getInstance() {
		return instance;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	/**
	 * Read the messages file again
	 */
	public static void reload() {
		instance.messages = instance.file.exists() ? YamlConfiguration.loadConfiguration(instance.file)
				: new YamlConfiguration();
	}

	public void addDefault(String key, String text) {
		keepDefault(key, text);
	}

	public void addDefault(String key, String[] lines) {
		keepDefault(key, Arrays.asList(lines));
	}

	public void addDefault(String key, List<String> lines) {
		keepDefault(key, lines);
	}

	/**
	 * Get a message
	 * 
	 * @param key
	 *            Message key
	 * @return Text, or null when there is none
	 */
	public static String get(String key) {
		return instance.messages.getString(key);
	}

	public static String get(String key, CommandSender sender) {
		return get(key);
	}

	/**
	 * Get the lines of a message
	 * 
	 * @param key
	 *            Message key
	 * @return Lines, or null when there are none
	 */
	public static List<String> getList(String key) {
		return instance.messages.contains(key) ? instance.messages.getStringList(key) : null;
	}

	public static List<String> getList(String key, CommandSender sender) {
		return getList(key);
	}

	/**
	 * Write a default that the file does not have yet
	 */
	private void keepDefault(String key, Object value) {
		if (messages.contains(key))
			return;
		messages.set(key, value);
		try {
			messages.save(file);
		} catch (IOException ex) {
			ConsoleMessenger.error("Unable to save " + file + ": " + ex.getMessage());
		}
	}
}
