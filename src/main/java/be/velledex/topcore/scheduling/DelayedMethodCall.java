package be.velledex.topcore.scheduling;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class DelayedMethodCall implements Runnable {
	private Method method = null;
	private Object[] args = null;
	private Object target = null;

	/**
	 * Call a method after a delay
	 * 
	 * @param delay
	 *            Delay in seconds
	 * @param clazz
	 *            Target source class
	 * @param method
	 *            Method
	 * @param async
	 *            Asynchronously
	 * @param args
	 *            Arguments
	 */
	public DelayedMethodCall(Plugin plugin, int delay, Object clazz,
			Method method, boolean async, Object... args) {
		this.args = args;
		this.method = method;
		this.target = clazz;
		// Fields are set before scheduling so the task sees them. The delay is in seconds at 20
		// ticks each: 3 gives 60 ticks.
		if (!async) {
			Bukkit.getScheduler().runTaskLater(plugin, this, 20L * delay);
		} else {
			// This runs off the main server thread, so the invoked method must not depend on it.
			Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, this,
					20L * delay);
		}

	}

	@Override
	public void run() {
		try {
			method.invoke(target, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
