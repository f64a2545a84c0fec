/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A server that hosts plugins, logs to standard output and runs console commands; no player
 * joins it. Its package names the server version, as a real server's does.
 */
public class CraftServer implements Server {
	private final Logger logger = Logger.getLogger("Minecraft");
	private final SimplePluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Messenger messenger = new Messenger();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(ChatColor.stripColor(message));
		}
	};

	/**
	 * @param pluginFolder
	 *            Folder that holds the data folder of each plugin
	 */
	public CraftServer(File pluginFolder) {
		pluginManager = new SimplePluginManager(this, pluginFolder);
		logger.setUseParentHandlers(false);
		for (Handler handler : logger.getHandlers())
			logger.removeHandler(handler);
		Handler handler = new StreamHandler(System.out, new Formatter() {
			@Override
			public String format(LogRecord record) {
				String source = record.getLoggerName().equals("Minecraft") ? "" : "[" + record.getLoggerName() + "] ";
				StringWriter text = new StringWriter();
				text.append("[" + record.getLevel() + "] " + source + formatMessage(record) + "\n");
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(new PrintWriter(text));
				return text.toString();
			}
		}) {
			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		};
		logger.addHandler(handler);
	}

	/**
	 * Run a command line as the sender, as a server console does
	 */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		for (Plugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], args);
				return;
			}
		}
		sender.sendMessage("Unknown command '" + words[0] + "'");
	}

	@Override
	public SimplePluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Messenger getMessenger() {
		return messenger;
	}

	/**
	 * Sends through an online player; nobody joins this stand-in, so the message is dropped
	 */
	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
	}

	@Override
	public int getMaxPlayers() {
		return 20;
	}

	@Override
	public Set<Player> getOperators() {
		return new HashSet<Player>();
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Player>();
	}

	@Override
	public String getVersion() {
		return "git-Bukkit-stand-in (MC: 1.8.8)";
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}
}
