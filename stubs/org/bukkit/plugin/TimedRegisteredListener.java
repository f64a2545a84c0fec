/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.plugin;

import org.bukkit.event.Event;

/**
 * A registered listener that counts its calls and the time they took; this stand-in calls no
 * listeners, so nothing is counted
 */
public class TimedRegisteredListener extends RegisteredListener {
	private int count = 0;
	private long totalTime = 0L;
	private Class<? extends Event> eventClass = null;
	private boolean multiple = false;

	public TimedRegisteredListener(Plugin plugin) {
		super(plugin);
	}

	public synchronized void reset() {
		count = 0;
		totalTime = 0L;
	}

	public synchronized int getCount() {
		return count;
	}

	public synchronized long getTotalTime() {
		return totalTime;
	}

	public synchronized Class<? extends Event> getEventClass() {
		return eventClass;
	}

	public synchronized boolean hasMultiple() {
		return multiple;
	}
}
