/*
 * Builds two messages for the "server" part: a header line, then a status line with the last
 * restart time and the online and maximum player counts. Hover lines on the online count break
 * players down by game mode and give the operator count.
 */
package be.velledex.toplite.part;

import be.velledex.topcore.config.ConfigLoader;
import be.velledex.topcore.bungee.ServerInfo;
import be.velledex.topcore.chat.ChatBuilder;
import be.velledex.topcore.chat.ChatMessage;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.monitor.MonitorManager;
import be.velledex.topcore.monitor.Uptime;
import be.velledex.topcore.reflect.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Basic server information part.
 */
public class ServerPart extends ReportPart {
	public ServerPart(Plugin plugin, MonitorManager manager) {
		super(plugin, manager);
		setName("server");
		register(this);
	}

	@Override
	public void registerMessages(Messages messages) {
		messages.addDefault("top-part-server-header", "&8&m==================&8[ &9Server Status &8]&m==================");
	}

	@Override
	public ChatBuilder buildMessage(ArgumentParser args, CommandSender sender) {
		// Returning null makes collectMessages fall back to buildMessages.
		return null;
	}

	@Override
	public List<ChatBuilder> buildMessages(ArgumentParser args, CommandSender sender) {
		List<ChatBuilder> messages = new ArrayList<ChatBuilder>();
		ChatBuilder header = new ChatMessage(Messages.get("top-part-server-header", sender));
		messages.add(header);

		// Get server start date
		Uptime restartMonitor = getManager().getUptime();
		// The start time is passed to Date as milliseconds since the epoch.
		Date startDate = new Date(restartMonitor.getStartTime());

		ChatBuilder serverMsg = new ChatMessage("Last restart: ").setColor(ChatColor.DARK_GRAY);
		// The date pattern is read from the dateFormat config key on every call.
		serverMsg.newPart()
				.addText(FormatUtils.formatDate(startDate, ConfigLoader.getConfig().getString("dateFormat")))
				.setColor(ChatColor.GRAY);
		serverMsg.newPart().addText("  Players: ").setColor(ChatColor.DARK_GRAY);
		serverMsg.newPart().addText(ServerInfo.getOnlinePlayers().size() + "").setColor(ChatColor.GRAY);
		// These lines are added before the " / max" part is created, so they attach to the
		// online-count part.
		serverMsg.addLines("&9Player types", "&6Survival: &f" + ServerInfo.countPlayersInMode(GameMode.SURVIVAL),
				"&6Creative: &f" + ServerInfo.countPlayersInMode(GameMode.CREATIVE),
				"&6Adventure: &f" + ServerInfo.countPlayersInMode(GameMode.ADVENTURE),
				"&6Operators: &f" + ServerInfo.getOperatorCount());
		serverMsg.newPart().addText(" / " + ServerInfo.getMaxPlayers()).setColor(ChatColor.DARK_GRAY);

		// The header was added first, so it prints above this status line.
		messages.add(serverMsg);

		return messages;
	}
}
