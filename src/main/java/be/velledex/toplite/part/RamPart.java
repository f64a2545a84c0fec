/*
 * Builds a single chat message showing used memory, colored by headroom, followed by the maximum
 * and the allocated memory, with hover lines. The part registers under "ram" and always returns a
 * message from buildMessage, so collectMessages never reaches buildMessages for it.
 */
package be.velledex.toplite.part;

import be.velledex.topcore.chat.ChatBuilder;
import be.velledex.topcore.chat.ChatMessage;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.monitor.MemoryUsage;
import be.velledex.topcore.monitor.MonitorManager;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Memory monitor
 */
public class RamPart extends ReportPart {

	public RamPart(Plugin plugin, MonitorManager manager) {
		super(plugin, manager);
		setName("ram");
		register(this);
	}

	@Override
	public void registerMessages(Messages messages) {
		// Called from the ReportPart constructor, so these defaults exist before setName and
		// register run.
		messages.addDefault("top-part-ram-memoryusage", "Memory usage: ");
		messages.addDefault("top-part-ram-info-low", new String[] { "&9Used Ram information",
				"&fYou do not have enough RAM available to", "&fsupport more plugins or players." });
		messages.addDefault("top-part-ram-info-critical", new String[] { "&9Used Ram information",
				"&fYou are critically low on RAM", "&frestart now to prevent word corruption." });
		messages.addDefault("top-part-ram-allocated", "allocated");
		messages.addDefault("top-part-ram-info-allocated", new String[] { "&9Allocated memory",
				"&fIf you are using the -Xms parameter", "&fthe maximum RAM will be dynamically",
				"&fincreased based on the usage." });
	}

	@Override
	public ChatBuilder buildMessage(ArgumentParser args, CommandSender sender) {
		// Get current Ram state
		MemoryUsage memoryMonitor = getManager().getMemoryMonitor();
		int usedRam = memoryMonitor.getUsedMemory();
		int totalRam = memoryMonitor.getMaxMemory();
		int freeRam = memoryMonitor.getFreeMemory();

		ChatBuilder memoryMsg = new ChatMessage(Messages.get("top-part-ram-memoryusage", sender))
				.setColor(ChatColor.DARK_GRAY);
		memoryMsg.newPart().addText(usedRam + " MB").setColor(ramColor(usedRam, totalRam));
		// The hint uses the monitor's free-memory figure and is added while the used-memory part
		// is current. The critical test comes first, so 100 MB free shows the critical text, 200
		// MB shows the low text, and anything over 256 MB shows none.
		if (freeRam <= 128)
			memoryMsg.addLines(Messages.getList("top-part-ram-info-critical", sender));
		else if (freeRam <= 256)
			memoryMsg.addLines(Messages.getList("top-part-ram-info-low", sender));
		memoryMsg.newPart().addText(" / " + totalRam + " MB").setColor(ChatColor.DARK_GRAY);
		// Allocated memory comes from getTotalMemory, shown apart from the maximum printed just
		// before it.
		memoryMsg.newPart()
				.addText(" (" + memoryMonitor.getTotalMemory() + " MB "
						+ Messages.get("top-part-ram-allocated", sender) + ")")
				.setColor(ChatColor.GRAY).setStyles(new ChatColor[] { ChatColor.ITALIC });
		memoryMsg.addLines(Messages.getList("top-part-ram-info-allocated", sender));
		return memoryMsg;
	}

	/**
	 * Calculate the RAM color code
	 * 
	 * @param usedRam
	 *            Used RAM in MB
	 * @param totalRam
	 *            Total RAM in MB
	 * @return Color code
	 */
	private ChatColor ramColor(int usedRam, int totalRam) {
		// Headroom here is maximum minus used, not the free figure used for the hint. With 2048 MB
		// maximum and 1900 MB used, 148 MB is over 128 but within 256, giving GOLD.
		int freeRam = totalRam - usedRam;
		if (freeRam <= 64)
			return ChatColor.DARK_RED;
		if (freeRam <= 128)
			return ChatColor.RED;
		if (freeRam <= 256)
			return ChatColor.GOLD;
		if (freeRam <= 512)
			return ChatColor.DARK_GREEN;
		if (freeRam <= 1024)
			return ChatColor.GREEN;
		return ChatColor.GREEN;
	}

	@Override
	public List<ChatBuilder> buildMessages(ArgumentParser args, CommandSender sender) {
		return null;
	}
}
