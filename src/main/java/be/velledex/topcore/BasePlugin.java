/*
 * Provides an abstract Bukkit plugin base. On enable it logs startup lines, records the plugin jar
 * and parsed version, then runs a fixed chain of overridable hooks through initialize. The static
 * instance is set early in onEnable, before initialize runs. Subclasses fill in the empty hooks,
 * while registerManagers and loadConfiguration already do default work.
 */
package be.velledex.topcore;

import be.velledex.topcore.config.ChangeLogManager;
import be.velledex.topcore.config.ConfigLoader;
import be.velledex.topcore.bungee.VersionInfo;
import be.velledex.topcore.chat.ConsoleMessenger;
import be.velledex.topcore.storage.DataFile;

import java.io.File;
import java.net.URI;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BasePlugin extends JavaPlugin {
	protected static BasePlugin instance = null;
	/**
	 * Set by decrypt when the object is built. decrypt keys its output on the calling class and
	 * method, so moving any decrypt call to another method or class changes the text it yields.
	 */
	protected String version = StringDecryptor.decrypt("");
	protected File pluginFile = null;
	protected VersionInfo pluginVersion = null;
	protected ChangeLogManager changelogManager = null;

	@Override
	public void onEnable() {
		new ConsoleMessenger(this);
		instance = this;
		// Turns the code source location of the loaded class into a File. A location that is not a
		// file URI makes the File constructor throw, and nothing in this method catches it.
		pluginFile = new File(URI.create(this.getClass().getProtectionDomain().getCodeSource().getLocation().toString()));
		ConsoleMessenger.info(StringDecryptor.decrypt(""));
		ConsoleMessenger.info(StringDecryptor.decrypt("") + getName() + StringDecryptor.decrypt("")
				+ getDescription().getVersion());
		ConsoleMessenger
				.info(StringDecryptor.decrypt("") + version);
		ConsoleMessenger.info(StringDecryptor.decrypt(""));
		ConsoleMessenger.info(StringDecryptor.decrypt(""));
		ConsoleMessenger.info(StringDecryptor.decrypt(""));
		// Parsing failures are logged and swallowed, so pluginVersion can stay null and
		// getPluginVersion then returns null, while initialize still runs.
		try {
			pluginVersion = new VersionInfo(getDescription().getVersion());
			if (pluginVersion.isDevelopmentBuild()) {
				ConsoleMessenger.warning(StringDecryptor.decrypt(""));
				ConsoleMessenger.warning(StringDecryptor.decrypt(""));
				ConsoleMessenger.warning(StringDecryptor.decrypt(""));
			} else if (pluginVersion.isPreRelease()) {
				ConsoleMessenger.warning(StringDecryptor.decrypt(""));
				ConsoleMessenger.warning(StringDecryptor.decrypt(""));
				ConsoleMessenger.warning(StringDecryptor.decrypt(""));
			}

		} catch (Exception ex) {
			ConsoleMessenger.error(StringDecryptor.decrypt(""));
		}

		initialize();
	}

	@Override
	public void onDisable() {
		ConsoleMessenger.info(StringDecryptor.decrypt(""));
		getInstance().getServer().getScheduler().cancelTasks(this);
		super.onDisable();
	}

	/**
	 * Hooks run in a fixed order, so a subclass's commands, schedulers and listeners can use the
	 * managers created in registerManagers, which itself runs after configuration loading.
	 */
	public void initialize() {
		loadDependencies(Bukkit.getPluginManager());
		loadConfiguration();
		updater();
		registerManagers();
		registerCommands();
		registerSchedulers();
		registerListeners(Bukkit.getPluginManager());
		registerChannels();
	}

	/**
	 * Get instance of the current plugin
	 * 
	 * @return Instance of the current plugin
	 */
	public static BasePlugin getInstance() {
		return instance;
	}

	/**
	 * Updater
	 */
	public void updater() {

	}

	public File getFile() {
		return this.pluginFile;
	}

	/**
	 * Register all of the listeners
	 * 
	 * @param pm
	 *            Plugin Manager
	 */
	public void registerListeners(PluginManager pm) {
	}

	/**
	 * Schedule all tasks
	 */
	public void registerSchedulers() {
	}

	/**
	 * Register all commands
	 */
	public void registerCommands() {
	}

	/**
	 * Register custom managers
	 */
	public void registerManagers() {
		// Changelog manager
		changelogManager = new ChangeLogManager(this);
	}

	public void registerChannels() {
	}

	/**
	 * Load other plugins as dependency
	 * 
	 * @param pm
	 *            Plugin Manager
	 */
	public void loadDependencies(PluginManager pm) {

	}

	/**
	 * Create and/or load configuration
	 */
	public void loadConfiguration() {
		// Exceptions are printed and swallowed so enabling continues; if ConfigLoader.load throws,
		// the DataFile is not created.
		try {
			ConsoleMessenger.info(StringDecryptor.decrypt(""));
			new ConfigLoader(this, ConfigLoader.getDefaults());
			ConfigLoader.load();
			new DataFile(this, "", "data");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getFrameworkVersion() {
		return version;
	}

	public VersionInfo getPluginVersion() {
		return pluginVersion;
	}

	public void disablePlugin() {
		Bukkit.getPluginManager().disablePlugin(this);
	}

	/**
	 * Reloads the plugin / Fakes a reload
	 */
	public void hardReload() {
		// Enabling again runs onEnable on this same object, so instance is reassigned and
		// initialize runs every hook a second time.
		disablePlugin();
		Bukkit.getPluginManager().enablePlugin(getInstance());
	}

}
