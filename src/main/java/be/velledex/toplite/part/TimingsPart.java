/*
 * Builds the "timings" part as a header plus one line per timed record, up to a limit set by
 * flags. Each line is a 100-segment bar colored by the record's share, followed by its name.
 * Plugin records carry hover details and click commands; other records show their name in gold
 * italics. buildMessage always yields null through buildDetails, so collectMessages reaches
 * buildMessages.
 */
package be.velledex.toplite.part;

import be.velledex.topcore.chat.ChatBuilder;
import be.velledex.topcore.chat.ChatMessage;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.monitor.MonitorManager;
import be.velledex.topcore.reflect.FormatUtils;
import be.velledex.topcore.reflect.PermissionChecker;
import be.velledex.topcore.text.TextUtil;
import be.velledex.topcore.timings.PluginTimings;
import be.velledex.topcore.timings.ReportType;
import be.velledex.topcore.timings.TimingsFilter;
import be.velledex.topcore.timings.TimingsRecord;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Timings part
 */
public class TimingsPart extends ReportPart {
	public TimingsPart(Plugin plugin, MonitorManager manager) {
		super(plugin, manager);
		setName("timings");
		register(this);
	}

	@Override
	public void registerMessages(Messages messages) {
		messages.addDefault("top-part-timings-plugins", "plugins");
		messages.addDefault("top-part-timings-worlds", "worlds");
		messages.addDefault("top-part-timings-both", "plugins and worlds");
	}

	@Override
	public List<ChatBuilder> buildMessages(ArgumentParser args, CommandSender sender) {
		List<ChatBuilder> messages = new ArrayList<ChatBuilder>();
		// Build timings report
		ReportType type = ReportType.PLUGIN;
		// Flags are tested in the order -a, -worlds, -plugins. A flag without its permission is
		// skipped and the next one is tried, and PLUGIN stays the default.
		if (args.hasFlag("-a") && PermissionChecker.hasPermission("top.flag.all", sender))
			type = ReportType.ALL;
		else if (args.hasFlag("-worlds") && PermissionChecker.hasPermission("top.flag.worlds", sender))
			type = ReportType.WORLD;
		else if (args.hasFlag("-plugins") && PermissionChecker.hasPermission("top.flag.plugins", sender))
			type = ReportType.PLUGIN;

		// Check filters
		TimingsFilter filter = TimingsFilter.NONE;
		// The -filter value is turned into a TimingsFilter; without the flag, NONE is used.
		if (args.hasFlag("-filter")) {
			String value = args.getFlag("-filter").getValue();
			filter = TimingsFilter.fromFilterString(value);
		}

		// Checks the number of items to display
		int count = 5;
		// Five entries are shown by default; the -timings flag with its permission raises the
		// limit to 100.
		if (args.hasFlag("-timings") && PermissionChecker.hasPermission("top.flag.timings", sender)) {
			count = 100;
		}

		// Collect timings
		getManager().getTimingsReport().generate(filter);
		// generate runs on the shared report before its timings and elapsed time are read.
		// TimingsResetCommand clears this same report.
		List<TimingsRecord> timings = getManager().getTimingsReport().getTimings(type);
		ChatBuilder header = new ChatMessage("&8Timed &7" + timings.size() + "&8 "
				+ (type == ReportType.ALL ? Messages.get("top-part-timings-both")
						: type == ReportType.PLUGIN ? Messages.get("top-part-timings-plugins", sender)
								: Messages.get("top-part-timings-worlds", sender))
				+ " for &7" + FormatUtils.roundThousands(getManager().getTimingsReport().getElapsedTime()) + "s");
		messages.add(header);

		// Show the most active
		for (int i = 0; i < (timings.size() > count ? count : timings.size()); i++) {
			// Only the first min(size, count) records are shown: 3 records with a limit of 5 give
			// 3 lines, and 40 records give 5.
			TimingsRecord t = timings.get(i);
			// With ALL the share of overall time is used, otherwise the plugin share, rounded to a
			// whole number.
			int percentage = (int) Math.round(type == ReportType.ALL ? t.getOverallPercent() : t.getPluginPercent());
			String percentageBar = percentageColor(percentage) + "";
			// Each of the 100 segments is one pipe. Past the first percentage segments, every pipe
			// is preceded by a dark gray code, so 37 gives 37 dark green pipes followed by 63 gray
			// ones.
			for (int j = 1; j <= 100; j++) {
				if (j > percentage) {
					percentageBar += ChatColor.DARK_GRAY;
				}
				percentageBar += "|";
			}
			if (t instanceof PluginTimings) {
				Plugin plugin = ((PluginTimings) t).getPlugin();
				ChatBuilder pluginTimingsMsg = new ChatMessage(percentageBar).setColor(ChatColor.GRAY);
				// This click runs the plugin subcommand of /top.
				pluginTimingsMsg.setClickCommand("/top plugin " + t.getName());

				List<String> classInfo = new ArrayList<String>();
				classInfo.add("&9" + t.getName() + " Details");
				classInfo.add("&8Percentage: " + percentageColor(percentage) + percentage + "%");
				classInfo.add("&8CPU Time:&7 " + FormatUtils.roundBillions(t.getTotalTime()) + "s");
				classInfo.add("&f&oClick for details");

				pluginTimingsMsg.addLines(classInfo).newPart();
				pluginTimingsMsg.addText("  " + TextUtil.fit(t.getName(), 20));

				// The name part gets its own hover with the plugin version fit to 20 characters,
				// and it clicks to /help for that plugin.
				pluginTimingsMsg
						.addLines(t.getName(),
								"&8Version:&7 "
										+ TextUtil.fit(plugin.getDescription().getVersion(),
												20))
						.setClickCommand("/help " + t.getName());
				messages.add(pluginTimingsMsg);
			} else {
				ChatBuilder otherTimingsMsg = new ChatMessage(percentageBar).setColor(ChatColor.GRAY);

				List<String> classInfo = new ArrayList<String>();
				classInfo.add("&9" + t.getName() + " Details");
				classInfo.add("&8Percentage: " + percentageColor(percentage) + percentage + "%");
				classInfo.add("&8CPU Time:&7 " + FormatUtils.roundBillions(t.getTotalTime()) + "s");
				otherTimingsMsg.addLines(classInfo).newPart();

				otherTimingsMsg.addText("  " + TextUtil.fit(t.getName(), 20))
						.setStyles(new ChatColor[] { ChatColor.ITALIC }).setColor(ChatColor.GOLD);
				messages.add(otherTimingsMsg);
			}
		}
		return messages;
	}

	/**
	 * Always null, which makes buildMessage null too.
	 */
	public ChatMessage buildDetails(ArgumentParser args, CommandSender sender) {
		return null;
	}

	@Override
	public ChatBuilder buildMessage(ArgumentParser args, CommandSender sender) {
		return buildDetails(args, sender);
	}

	/**
	 * Calculate percentage color
	 * 
	 * @param percentage
	 *            Percentage (0-100)
	 * @return Color code
	 */
	private ChatColor percentageColor(double percentage) {
		// Bands: up to 30 is GREEN, up to 50 DARK_GREEN, up to 70 GOLD, up to 80 RED, and anything
		// above DARK_RED.
		if (percentage <= 30)
			return ChatColor.GREEN;
		if (percentage <= 50)
			return ChatColor.DARK_GREEN;
		if (percentage <= 70)
			return ChatColor.GOLD;
		if (percentage <= 80)
			return ChatColor.RED;
		if (percentage <= 95)
			return ChatColor.DARK_RED;
		return ChatColor.DARK_RED;
	}
}
