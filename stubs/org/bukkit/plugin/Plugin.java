/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * A plugin hosted by the server
 */
public interface Plugin {
	public Server getServer();

	public File getDataFolder();

	public String getName();

	public PluginDescriptionFile getDescription();

	public Logger getLogger();

	public InputStream getResource(String filename);

	public boolean isEnabled();
}
