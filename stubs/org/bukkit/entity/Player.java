/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * An online player
 */
public interface Player extends CommandSender {
	public UUID getUniqueId();

	public GameMode getGameMode();

	public boolean isOp();

	public boolean hasPermission(String name);

	public void sendPluginMessage(Plugin source, String channel, byte[] message);
}
