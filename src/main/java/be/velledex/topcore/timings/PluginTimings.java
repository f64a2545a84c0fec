/*
 * Sums the time one plugin spent in its timed event listeners and, on Paper servers, in its
 * entries of the CustomTimingsHandler list, into totalTime. The constructor stores the plugin and
 * runs updateTimings once; each later call recomputes the sum from zero. A TimingsFilter other
 * than NONE keeps only entries whose derived event or task name contains one of its names,
 * ignoring case.
 */
package be.velledex.topcore.timings;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.TimedRegisteredListener;

import be.velledex.topcore.reflect.ReflectionUtils;
import be.velledex.topcore.bungee.ServerInfo;

public class PluginTimings extends TimingsRecord {
	private Plugin plugin = null;
	@SuppressWarnings("unused")
	private boolean multiple = false;
	@SuppressWarnings("unused")
	private long lastTime = 0L;

	/**
	 * Create a new timings entry for a plugin
	 * 
	 * @param plugin
	 *            Plugin with timings
	 * @param filter
	 *            Event search filter
	 */
	public PluginTimings(Plugin plugin, TimingsFilter filter) {
		this.plugin = plugin;
		this.setName(plugin.getName());
		updateTimings(filter);
	}

	/**
	 * Update the timings
	 * 
	 * @param filter
	 *            Filter to apply
	 */
	public void updateTimings(TimingsFilter filter) {
		// Reset first so repeated updates do not add to an earlier sum.
		totalTime = 0;
		pluginPercent = 0;
		for (RegisteredListener r : HandlerList
				.getRegisteredListeners(plugin)) {
			// Plain RegisteredListener instances carry no timing data and are skipped.
			if (r instanceof TimedRegisteredListener) {
				TimedRegisteredListener trl = (TimedRegisteredListener) r;
				long time = trl.getTotalTime();
				if (filter == TimingsFilter.NONE) {
					totalTime += time;
				} else {
					// The name is the event class's simple name, e.g. PlayerJoinEvent, which the
					// LOGIN filter matches through "join"; a listener never called has an empty
					// name and matches no filter.
					ListenerTimings listenerTimings = new ListenerTimings(trl);
					if (filter.matches(listenerTimings.getName())) {
						totalTime += time;
					}
				}
			}
		}
		if (ServerInfo.isPaper()) {
			String version = Bukkit.getServer().getClass().getPackage()
					.getName().split("\\.")[3];
			// Chooses between reading the HANDLERS queue and the BAKED_HANDLERS array of
			// CustomTimingsHandler.
			if (ServerInfo.getVersionNumber() >= 1544
					|| ServerInfo.getVersionNumber() == 1
					|| (ServerInfo.getMajorVersion() >= 1 && ServerInfo
							.getMinorVersion() >= 8)) {
				try {
					Class<?> customTimingsHandler = ReflectionUtils
							.loadClass("CustomTimingsHandler", "org.spigotmc");
					@SuppressWarnings("unchecked")
					ConcurrentLinkedQueue<Object> HANDLERS = (ConcurrentLinkedQueue<Object>) ReflectionUtils
							.getStaticFieldValue("HANDLERS",
									customTimingsHandler);
					// Each handler's totalTime and name fields are read reflectively; the space
					// after the plugin name in the prefix keeps a plugin from matching another
					// plugin whose name merely starts with it.
					for (Object timings : HANDLERS) {
						long time = (Long) ReflectionUtils.getFieldValue(
								"totalTime", timings);
						String name = (String) ReflectionUtils.getFieldValue(
								"name", timings);
						// Scheduled task
						if (name.startsWith("Task: "
								+ this.getPlugin().getName() + " ")) {
							String taskName = "";
							// Group 2 is the text between "Runnable: " and the last opening
							// parenthesis; e.g. "Task: Foo Runnable: com.example.MyTask
							// (interval:20)" gives "com.example.MyTask ", whose last dot-separated
							// segment "MyTask " becomes the task name.
							Pattern pattern = Pattern
									.compile("(Runnable: )(.*)(\\()(.*)(\\))");
							Matcher matcher = pattern.matcher(name);
							// Without a match the task name stays empty, which counts under NONE
							// but matches no other filter.
							if (matcher.find()) {
								String packageTreeStr = matcher.group(2);
								if (packageTreeStr.contains(".")) {
									String[] packageTree = packageTreeStr
											.split("\\.");
									taskName = packageTree[packageTree.length - 1];
								} else {
									taskName = packageTreeStr;
								}
							}
							if (taskName.startsWith("(")) {
								taskName = "Task: " + taskName;
							}
							if (filter == TimingsFilter.NONE) {
								totalTime += time;
							} else {
								if (filter.matches(taskName)) {
									totalTime += time;
								}
							}
						} else if (name.startsWith("Plugin: "
								+ this.getPlugin().getName() + " ")) {
							String simpleName = "";
							// Group 6 is the text inside the final parentheses; e.g. "Plugin: Foo
							// Event: com.example.Listener::onJoin(PlayerJoinEvent)" gives
							// "PlayerJoinEvent". Without a match it stays empty and only NONE
							// counts it.
							Pattern pattern = Pattern
									.compile("(Event: )(.*)(::)(.*)(\\()(.*)(\\))");
							Matcher matcher = pattern.matcher(name);
							if (matcher.find()) {
								simpleName = matcher.group(6);
							}
							if (filter == TimingsFilter.NONE) {
								totalTime += time;
							} else {
								if (filter.matches(simpleName)) {
									totalTime += time;
								}
							}
						}
					}
				} catch (Exception ex) {
					// A reflective failure is printed, and totalTime keeps whatever was added
					// before it.
					ex.printStackTrace();
				}
			} else {
				// This branch counts task entries only.
				try {
					Class<?> customTimingsHandler = ReflectionUtils
							.loadClass("CustomTimingsHandler", "org.spigotmc");
					Object[] BAKED_HANDLERS = (Object[]) ReflectionUtils
							.getStaticFieldValue("BAKED_HANDLERS",
									customTimingsHandler);
					for (Object timings : BAKED_HANDLERS) {
						long time = (Long) ReflectionUtils.getFieldValue(
								"totalTime", timings);
						String name = (String) ReflectionUtils.getFieldValue(
								"name", timings);
						if (name.startsWith("Task: "
								+ this.getPlugin().getName() + " ")) {
							String taskName = "";
							Pattern pattern = Pattern
									.compile("(Runnable: )(.*)(\\()(.*)(\\))");
							Matcher matcher = pattern.matcher(name);
							if (matcher.find()) {
								String packageTreeStr = matcher.group(2);
								if (packageTreeStr.contains(".")) {
									String[] packageTree = packageTreeStr
											.split("\\.");
									taskName = packageTree[packageTree.length - 1];
								} else {
									taskName = packageTreeStr;
								}
							}
							if (taskName.startsWith("(")) {
								taskName = "Task: " + taskName;
							}
							if (filter == TimingsFilter.NONE) {
								totalTime += time;
							} else {
								if (filter.matches(taskName)) {
									totalTime += time;
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Get the plugin
	 * 
	 * @return Plugin
	 */
	public Plugin getPlugin() {
		return this.plugin;
	}

	/**
	 * Read from the plugin on each call rather than from the stored name field.
	 */
	@Override
	public String getName() {
		return this.plugin.getName();
	}
}
