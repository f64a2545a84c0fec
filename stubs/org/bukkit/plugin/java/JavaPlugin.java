/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plugin written in Java; the server creates it with its main class and hands it its setting
 * with init
 */
public abstract class JavaPlugin implements Plugin {
	private Server server = null;
	private PluginDescriptionFile description = null;
	private File dataFolder = null;
	private Logger logger = null;
	private boolean enabled = false;
	private Map<String, PluginCommand> commands = new TreeMap<String, PluginCommand>();

	@SuppressWarnings("unchecked")
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = Logger.getLogger(description.getName());
		this.logger.setParent(server.getLogger());
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
			commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(),
					aliases == null ? new ArrayList<String>() : (List<String>) aliases, this));
		}
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enable or disable the plugin, calling onEnable or onDisable
	 */
	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	/**
	 * Get a command of this plugin by its name or one of its aliases
	 * 
	 * @return Command, or null when the plugin declares none of that name
	 */
	public PluginCommand getCommand(String name) {
		for (PluginCommand command : commands.values()) {
			if (command.getName().equalsIgnoreCase(name))
				return command;
			for (String alias : command.getAliases()) {
				if (alias.equalsIgnoreCase(name))
					return command;
			}
		}
		return null;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
