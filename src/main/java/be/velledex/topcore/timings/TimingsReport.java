package be.velledex.topcore.timings;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.TimedRegisteredListener;

import be.velledex.topcore.reflect.ReflectionUtils;
import be.velledex.topcore.bungee.ServerInfo;

/**
 * This class makes it easy to take timings of performance issues
 */
public class TimingsReport {
	private List<PluginTimings> plugins = new ArrayList<PluginTimings>();
	private long pluginTotal = 0;
	private long serverTotal = 0;
	@SuppressWarnings("unused")
	private long worldTotal = 0;
	private long otherTotal = 0;
	@SuppressWarnings("unused")
	private Date lastUpdated = new Date();
	private Date resetTime = new Date();

	/**
	 * Enables timed listeners on the plugin manager; the cast requires it to be a
	 * SimplePluginManager.
	 */
	public TimingsReport() {
		((SimplePluginManager) Bukkit.getPluginManager()).useTimings(true);
		this.resetTime = new Date();
	}

	/**
	 * Generate the report
	 *
	 * @param filter
	 *            Filter to apply
	 */
	public void generate(TimingsFilter filter) {
		// Earlier results are cleared so each call reflects only the current counters.
		this.plugins.clear();
		this.pluginTotal = 0;
		this.serverTotal = 0;
		this.worldTotal = 0;
		for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
			PluginTimings pTimings = new PluginTimings(plugin, filter);
			pluginTotal += pTimings.getTotalTime();
			plugins.add(pTimings);
		}

		for (PluginTimings pTimings : plugins) {
			// E.g. pluginTotal 400 and a plugin total of 100 give (100 / 400.0) * 100 = 25.0. With
			// pluginTotal 0, nothing was recorded yet and each percent is 0.
			pTimings.setPluginPercent(pluginTotal == 0 ? 0 : ((double) 100 / pluginTotal)
					* pTimings.getTotalTime());
			// serverTotal and otherTotal stay 0 here, so overallPercent equals pluginPercent.
			pTimings.setOverallPercent(getTotal() == 0 ? 0 : ((double) 100 / getTotal())
					* pTimings.getTotalTime());
		}
		lastUpdated = new Date();
	}

	/**
	 * Reset all timings (hard reset)
	 */
	@SuppressWarnings("deprecation")
	public void reset() {
		// Clears the counters of every handler list, not only those of one plugin.
		for (HandlerList handlerList : HandlerList.getHandlerLists()) {
			for (RegisteredListener listener : handlerList
					.getRegisteredListeners()) {
				if (listener instanceof TimedRegisteredListener) {
					((TimedRegisteredListener) listener).reset();
				}
			}
		}
		if (ServerInfo.isPaper()) {
			// org.spigotmc.CustomTimingsHandler
			try {
				Class<?> customTimingsHandler = ReflectionUtils.loadClass(
						"CustomTimingsHandler",
						"org.spigotmc");
				Method resetMethod = ReflectionUtils.findMethod("reload",
						customTimingsHandler);
				// Invoked with a null receiver, so reload must be static.
				resetMethod.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		resetTime = new Date();
	}

	/**
	 * Get the elapsed time since start
	 * 
	 * @return Time ins milliseconds (since reset)
	 */
	public long getElapsedTime() {
		// Milliseconds since construction or the last reset call.
		return (new Date().getTime() - resetTime.getTime());
	}

	/**
	 * Get the timings
	 * 
	 * @param type
	 *            Report type
	 * @return List of timings
	 */
	public List<TimingsRecord> getTimings(ReportType type) {
		List<TimingsRecord> timings = new ArrayList<TimingsRecord>();
		// ALL and PLUGIN both give the plugin records; WORLD and OTHER give an empty list.
		if (type == ReportType.ALL) {
			timings.addAll(plugins);
		} else if (type == ReportType.PLUGIN) {
			timings.addAll(plugins);
		}
		// Longest total time first, through TimingsRecord.compareTo.
		Collections.sort(timings);
		return timings;
	}

	/**
	 * Return the total time used by all timings
	 * 
	 * @return Total time
	 */
	public long getTotal() {
		return pluginTotal + serverTotal + otherTotal;
	}
}
