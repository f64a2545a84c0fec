/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * A command that a plugin declares in its plugin.yml
 */
public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor = null;

	public PluginCommand(String name, List<String> aliases, Plugin plugin) {
		super(name, aliases);
		this.plugin = plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Run the command through its executor
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!plugin.isEnabled() || executor == null) {
			sender.sendMessage("Cannot run '" + label + "': " + plugin.getName() + " is not enabled");
			return false;
		}
		return executor.onCommand(sender, this, label, args);
	}
}
