/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.command;

/**
 * Anything that sends commands and reads messages
 */
public interface CommandSender {
	public void sendMessage(String message);
}
