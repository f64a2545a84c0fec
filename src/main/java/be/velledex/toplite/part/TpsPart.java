/*
 * Builds one "tps" line with the one-minute TPS and the fifteen-minute average, each rounded to
 * two decimals and colored by its own value.
 */
package be.velledex.toplite.part;

import be.velledex.topcore.chat.ChatBuilder;
import be.velledex.topcore.chat.ChatMessage;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.monitor.MonitorManager;
import be.velledex.topcore.monitor.TpsTracker;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * TPS monitor
 */
public class TpsPart extends ReportPart {
	public TpsPart(Plugin plugin, MonitorManager manager) {
		super(plugin, manager);
		setName("tps");
		register(this);
	}

	@Override
	public void registerMessages(Messages messages) {
		messages.addDefault("top-part-tps-tps", "TPS: ");
		messages.addDefault("top-part-tps-averagetps", "  Average TPS: ");
	}

	@Override
	public ChatBuilder buildMessage(ArgumentParser args, CommandSender sender) {
		TpsTracker tpsMonitor = getManager().getTpsMonitor();
		// Rounding to two decimals: 19.876 becomes 1987.6, rounds to 1988, and divides back to
		// 19.88.
		double currentTps = Math.round(tpsMonitor.getTps1Min() * 100.0) / 100.0;
		double averageTps = Math.round(tpsMonitor.getTps15Min() * 100.0) / 100.0;

		ChatBuilder tpsMsg = new ChatMessage(Messages.get("top-part-tps-tps", sender))
				.setColor(ChatColor.DARK_GRAY);
		// Each value takes its own color, so a current 14 with an average of 19 shows RED and
		// GREEN.
		tpsMsg.newPart().addText(currentTps + "").setColor(tpsColor(currentTps));
		tpsMsg.newPart().addText(Messages.get("top-part-tps-averagetps", sender)).setColor(ChatColor.DARK_GRAY);
		tpsMsg.newPart().addText(averageTps + "").setColor(tpsColor(averageTps));
		return tpsMsg;
	}

	private ChatColor tpsColor(double tps) {
		// At or above 18.5 is GREEN, then 17 DARK_GREEN, 15 GOLD and 12 RED, with anything lower
		// DARK_RED; for example, 16.2 shows GOLD.
		if (tps >= 18.5)
			return ChatColor.GREEN;
		if (tps >= 17)
			return ChatColor.DARK_GREEN;
		if (tps >= 15)
			return ChatColor.GOLD;
		if (tps >= 12)
			return ChatColor.RED;
		if (tps >= 9)
			return ChatColor.DARK_RED;
		return ChatColor.DARK_RED;
	}

	@Override
	public List<ChatBuilder> buildMessages(ArgumentParser args, CommandSender sender) {
		// Not reached through collectMessages, since buildMessage always returns a message.
		return null;
	}
}
