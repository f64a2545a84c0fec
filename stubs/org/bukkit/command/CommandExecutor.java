/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.command;

public interface CommandExecutor {
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
