/*
 * Estimates server ticks per second and keeps rolling averages over about 1, 5 and 15 minutes.
 * Each run measures the wall time since the previous run and turns it into a TPS sample. It pushes
 * that sample into three bounded lists, and their means go into tpsValues. On Paper, the getters
 * first read the server's own recentTps array by reflection, capped at 20, and fall back to
 * tpsValues when that read throws.
 */
package be.velledex.topcore.monitor;

import be.velledex.topcore.bungee.ServerInfo;
import be.velledex.topcore.chat.ConsoleMessenger;
import be.velledex.topcore.reflect.ReflectionUtils;
import be.velledex.topcore.reflect.ReflectionUtils.PackageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class TpsTracker implements Runnable {
	private TreeMap<Integer, List<Double>> timingsByWindow = new TreeMap<Integer, List<Double>>();
	private final double[] tpsValues = new double[3];
	public int tickCount = (int) (System.currentTimeMillis() / 50L);
	private long lastRunNanos = System.nanoTime();
	private long currentNanos;

	public TpsTracker() {
		// Until the first run, every average reads as the ideal 20 TPS.
		Arrays.fill(tpsValues, 20.0D);
		timingsByWindow.put(1, new ArrayList<Double>());
		timingsByWindow.put(5, new ArrayList<Double>());
		timingsByWindow.put(15, new ArrayList<Double>());
	}

	@Override
	public final void run() {

		this.currentNanos = System.nanoTime();
		// Ticks per second over the 100-tick interval between runs
		final double currentTps = 1E9D
				/ (this.currentNanos - this.lastRunNanos) * 100d;
		// Worked example: 100 ticks in 5,000,000,000 ns gives 1E9 / 5E9 * 100 = 20 TPS, while a
		// 10-second gap gives 10.
		this.tpsValues[0] = updateAverage(1, currentTps);
		this.tpsValues[1] = updateAverage(5, currentTps);
		this.tpsValues[2] = updateAverage(15, currentTps);
		this.lastRunNanos = this.currentNanos;
	}

	private double updateAverage(final int minutes, final double tps) {
		List<Double> timings = timingsByWindow.get(minutes);
		timings.add(tps);
		// Caps the lists at 12, 60 and 180 samples for 1, 5 and 15 minutes, with one sample per
		// 100-tick run, about 5 s at full speed; the oldest sample is dropped first.
		if (timings.size() > 60 * minutes / 5) {
			timings.remove(0);
		}
		double average = 0.0;
		for (double tpsTime : timings) {
			average += tpsTime;
		}
		timingsByWindow.put(minutes, timings);
		average /= timings.size();
		return average;
	}

	public double getTps1Min() {
		if (ServerInfo.isPaper()) {
			try {
				Class<?> server = ReflectionUtils.findClassOrNull(
						"MinecraftServer", PackageType.MINECRAFT_SERVER);
				Object serverInstance = ReflectionUtils.findAccessibleMethod(
						server, "getServer", new Class[0]).invoke(server);
				double[] tpsResults = (double[]) ReflectionUtils
						.getFieldValueOf("recentTps",
								serverInstance, serverInstance.getClass()
										.getSuperclass());
				if (tpsResults[0] > 20) {
					return 20;
				}
				return tpsResults[0];
			} catch (Exception ex) {
				ConsoleMessenger
						.error("Unable to fetch TPS results from spigot!");
			}
		}
		// Also reached when the reflective read throws; a tracker that MonitorManager left
		// unscheduled on Paper still holds its initial 20 here.
		return tpsValues[0];
	}

	public double getTps15Min() {
		if (ServerInfo.isPaper()) {
			try {
				Class<?> server = ReflectionUtils.findClassOrNull(
						"MinecraftServer", PackageType.MINECRAFT_SERVER);
				Object serverInstance = ReflectionUtils.findAccessibleMethod(
						server, "getServer", new Class[0]).invoke(server);
				double[] tpsResults = (double[]) ReflectionUtils
						.getFieldValueOf("recentTps",
								serverInstance, serverInstance.getClass()
										.getSuperclass());
				if (tpsResults[2] > 20) {
					return 20;
				}
				return tpsResults[2];
			} catch (Exception ex) {
				ConsoleMessenger
						.error("Unable to fetch TPS results from spigot!");
			}
		}
		return tpsValues[2];
	}

}
