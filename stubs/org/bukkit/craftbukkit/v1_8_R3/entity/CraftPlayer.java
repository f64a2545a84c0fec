/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;

/**
 * A player that prints what it is sent. A permission is held by its plugin.yml default; one that
 * no plugin declares is held by operators.
 */
public class CraftPlayer implements Player {
	private final String name;
	private boolean op = false;
	private GameMode gameMode = GameMode.SURVIVAL;

	public CraftPlayer(String name) {
		this.name = name;
	}

	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean hasPermission(String permission) {
		for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
			for (Permission declared : plugin.getDescription().getPermissions()) {
				if (declared.getName().equalsIgnoreCase(permission))
					return declared.getDefault().getValue(op);
			}
		}
		return op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}

	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		System.out.println("[to " + name + "] plugin message on '" + channel + "', " + message.length + " bytes");
	}
}
