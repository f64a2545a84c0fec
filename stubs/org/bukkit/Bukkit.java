/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit;

import java.util.Collection;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the running server
 */
public final class Bukkit {
	private static Server server = null;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static int getMaxPlayers() {
		return server.getMaxPlayers();
	}

	public static Set<Player> getOperators() {
		return server.getOperators();
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static String getVersion() {
		return server.getVersion();
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}
}
