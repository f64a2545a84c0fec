/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The listeners of one event type; every list made is known to all. This stand-in calls no
 * listeners, so none are registered.
 */
public class HandlerList {
	private static final List<HandlerList> allLists = new ArrayList<HandlerList>();
	private final List<RegisteredListener> listeners = new ArrayList<RegisteredListener>();

	public HandlerList() {
		synchronized (allLists) {
			allLists.add(this);
		}
	}

	public synchronized RegisteredListener[] getRegisteredListeners() {
		return listeners.toArray(new RegisteredListener[0]);
	}

	public static ArrayList<HandlerList> getHandlerLists() {
		synchronized (allLists) {
			return new ArrayList<HandlerList>(allLists);
		}
	}

	/**
	 * Get the listeners that a plugin registered, over all handler lists
	 */
	public static ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
		ArrayList<RegisteredListener> result = new ArrayList<RegisteredListener>();
		for (HandlerList list : getHandlerLists()) {
			for (RegisteredListener listener : list.getRegisteredListeners()) {
				if (listener.getPlugin() == plugin)
					result.add(listener);
			}
		}
		return result;
	}
}
