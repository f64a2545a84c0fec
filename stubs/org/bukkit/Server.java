/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit;

import java.util.Collection;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A server hosting plugins
 */
public interface Server {
	public PluginManager getPluginManager();

	public BukkitScheduler getScheduler();

	public Messenger getMessenger();

	public void sendPluginMessage(Plugin source, String channel, byte[] message);

	public int getMaxPlayers();

	public Set<Player> getOperators();

	public Collection<? extends Player> getOnlinePlayers();

	public String getVersion();

	public CommandSender getConsoleSender();

	public Logger getLogger();
}
