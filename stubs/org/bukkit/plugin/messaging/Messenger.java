/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

/**
 * Keeps the plugin message channels that plugins registered
 */
public class Messenger {
	private final Set<String> outgoing = new HashSet<String>();
	private final Map<String, PluginMessageListener> incoming = new HashMap<String, PluginMessageListener>();

	public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(plugin.getName() + ":" + channel);
	}

	public synchronized void registerIncomingPluginChannel(Plugin plugin, String channel,
			PluginMessageListener listener) {
		incoming.put(plugin.getName() + ":" + channel, listener);
	}
}
