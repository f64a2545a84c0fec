/*
 * Creates one TPS tracker, uptime clock, memory reader and timings report, exposes them through
 * getters, and stores itself in the static instance field when constructed.
 */
package be.velledex.topcore.monitor;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.bungee.ServerInfo;
import be.velledex.topcore.config.ConfigLoader;
import be.velledex.topcore.timings.TimingsReport;

import org.bukkit.plugin.Plugin;

public class MonitorManager {
	private Plugin plugin = null;
	private TpsTracker tpsMonitor = null;
	private Uptime uptime = null;
	private MemoryUsage memoryMonitor = null;
	private TimingsReport timingsReport = null;
	private static MonitorManager instance = null;
	private ConfigLoader configStore = null;

	public MonitorManager(Plugin plugin) {
		instance = this;
		this.tpsMonitor = new TpsTracker();
		// Uptime records its start time when it is built, so uptime counts from the construction
		// of this manager.
		this.uptime = new Uptime();
		this.memoryMonitor = new MemoryUsage();
		this.timingsReport = new TimingsReport();
		// Runs the tracker on the main thread every 100 ticks, after a 100-tick delay, which is
		// the interval its TPS formula assumes; on Paper it stays unscheduled.
		if (!ServerInfo.isPaper()) {
			BasePlugin.getInstance().getServer().getScheduler()
					.runTaskTimer(plugin, tpsMonitor, 100L, 100L);
		}
	}

	public TpsTracker getTpsMonitor() {
		return tpsMonitor;
	}

	public MemoryUsage getMemoryMonitor() {
		return memoryMonitor;
	}

	public Uptime getUptime() {
		return uptime;
	}

	public TimingsReport getTimingsReport() {
		return timingsReport;
	}

}
