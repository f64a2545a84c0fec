/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * Runs plugin tasks: synchronous ones on one server thread, asynchronous ones on other threads. A
 * tick is 50 ms.
 */
public class BukkitScheduler {
	/**
	 * Synchronous tasks run here, not on the thread that dispatches console commands, unlike
	 * Bukkit, where both use the main server thread.
	 */
	private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(daemon("Server thread"));
	private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4, daemon("Async task"));
	private final Map<Plugin, List<Future<?>>> tasks = new HashMap<Plugin, List<Future<?>>>();

	/**
	 * These methods return nothing and accept tasks of a disabled plugin, unlike Bukkit, which
	 * returns a BukkitTask and throws IllegalPluginAccessException.
	 */
	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		keep(plugin, async.submit(logged(plugin, task)));
	}

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		keep(plugin, main.schedule(logged(plugin, task), delay * 50, TimeUnit.MILLISECONDS));
	}

	public void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		keep(plugin, async.schedule(logged(plugin, task), delay * 50, TimeUnit.MILLISECONDS));
	}

	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		keep(plugin, main.scheduleAtFixedRate(logged(plugin, task), delay * 50, period * 50, TimeUnit.MILLISECONDS));
	}

	public synchronized void cancelTasks(Plugin plugin) {
		if (tasks.containsKey(plugin))
			for (Future<?> task : tasks.remove(plugin))
				task.cancel(false);
	}

	private synchronized void keep(Plugin plugin, Future<?> task) {
		if (!tasks.containsKey(plugin))
			tasks.put(plugin, new ArrayList<Future<?>>());
		tasks.get(plugin).add(task);
	}

	private static Runnable logged(final Plugin plugin, final Runnable task) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (Throwable ex) {
					plugin.getServer().getLogger().log(Level.WARNING,
							"Task of " + plugin.getName() + " threw an exception", ex);
				}
			}
		};
	}

	private static ThreadFactory daemon(final String name) {
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, name);
				thread.setDaemon(true);
				return thread;
			}
		};
	}
}
