package be.velledex.topcore.config;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.chat.ConsoleMessenger;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The plugin's config.yml, written from the defaults in the jar when it is missing or of another
 * version
 */
public class ConfigLoader {
	private static int version = 0;
	private static Plugin plugin = null;
	private static YamlConfiguration defaults = null;
	private static YamlConfiguration config = null;

	public ConfigLoader(Plugin plugin, YamlConfiguration defaults) {
		ConfigLoader.plugin = plugin;
		ConfigLoader.defaults = defaults;
	}

	/**
	 * Set the config version this build expects
	 * 
	 * @param configVersion
	 *            Config version
	 */
	public static void setVersion(int configVersion) {
		version = configVersion;
	}

	/**
	 * Get the config.yml shipped in the jar
	 * 
	 * @return Default configuration
	 */
	public static YamlConfiguration getDefaults() {
		return YamlConfiguration
				.loadConfiguration(new InputStreamReader(BasePlugin.getInstance().getResource("config.yml")));
	}

	/**
	 * Load the configuration, writing the defaults when it is missing or of another version
	 */
	public static void load() {
		File file = getFile();
		if (file.exists())
			config = YamlConfiguration.loadConfiguration(file);
		if (!file.exists() || config.getInt("version") != version) {
			ConsoleMessenger.info("Writing " + file + " from the defaults");
			reset();
		}
	}

	/**
	 * Write the defaults over the configuration and load it again
	 */
	public static void reset() {
		try {
			defaults.save(getFile());
		} catch (IOException ex) {
			ConsoleMessenger.error("Unable to save " + getFile() + ": " + ex.getMessage());
		}
		config = YamlConfiguration.loadConfiguration(getFile());
	}

	public static YamlConfiguration getConfig() {
		return config;
	}

	public static String getConfigText() {
		return config.saveToString();
	}

	private static File getFile() {
		return new File(plugin.getDataFolder(), "config.yml");
	}
}
