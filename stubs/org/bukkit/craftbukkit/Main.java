/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Example: plays the server's part for the plugin on the classpath. It loads plugin.yml, creates
 * and enables the plugin, then runs console command lines from standard input (such as
 * "top about") until "stop" or the end of input, which disables the plugin.
 */
public class Main {
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("target/server/plugins"));
		Bukkit.setServer(server);
		Plugin plugin = server.getPluginManager()
				.loadPlugin(new PluginDescriptionFile(Main.class.getResourceAsStream("/plugin.yml")));
		server.getPluginManager().enablePlugin(plugin);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.trim().isEmpty())
				server.dispatchCommand(server.getConsoleSender(), line);
		}
		server.getPluginManager().disablePlugin(plugin);
	}
}
