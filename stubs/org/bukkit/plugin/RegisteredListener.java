/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.plugin;

/**
 * A listener registered by a plugin
 */
public class RegisteredListener {
	private final Plugin plugin;

	public RegisteredListener(Plugin plugin) {
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
