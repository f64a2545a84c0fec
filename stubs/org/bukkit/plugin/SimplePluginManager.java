/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads, enables and disables the server's plugins
 */
public class SimplePluginManager implements PluginManager {
	private final Server server;
	private final File pluginFolder;
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private boolean useTimings = false;

	public SimplePluginManager(Server server, File pluginFolder) {
		this.server = server;
		this.pluginFolder = pluginFolder;
	}

	/**
	 * Create a plugin from its description's main class, with its data folder in the plugin folder
	 */
	public synchronized Plugin loadPlugin(PluginDescriptionFile description) throws Exception {
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(server, description, new File(pluginFolder, description.getName()));
		plugins.add(plugin);
		return plugin;
	}

	@Override
	public synchronized Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	/**
	 * Enable a plugin; one that throws while enabling is logged and disabled
	 */
	@Override
	public void enablePlugin(Plugin plugin) {
		server.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
			disablePlugin(plugin);
		}
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled())
			return;
		server.getLogger().info("Disabling " + plugin.getName());
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), ex);
		}
	}

	/**
	 * Time the listeners registered from now on
	 */
	public void useTimings(boolean use) {
		this.useTimings = use;
	}
}
