/*
 * Builds a CraftServer on folder/plugins and sets it as Bukkit's static server, replacing any
 * earlier one. It then loads TopLite from the test plugin.yml, enables it and returns it. Tests
 * call this first.
 */
package be.velledex.toplite;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Starts the stand-in server with TopLite, as the example server does
 */
public class TestServer {
	public static TopLite start(File folder) throws Exception {
		CraftServer server = new CraftServer(new File(folder, "plugins"));
		Bukkit.setServer(server);
		TopLite plugin = (TopLite) server.getPluginManager()
				.loadPlugin(new PluginDescriptionFile(TestServer.class.getResourceAsStream("/plugin.yml")));
		server.getPluginManager().enablePlugin(plugin);
		return plugin;
	}
}
