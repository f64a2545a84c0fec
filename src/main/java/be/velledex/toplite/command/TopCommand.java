/*
 * Root command of the plugin. It adds the reset and plugin subcommands. When called with no
 * arguments by a sender holding top.use, it sends the server, tps, ram and timings report parts on
 * an asynchronous task. Every result other than the three error codes ends as SUCCESS.
 */
package be.velledex.toplite.command;

import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.reflect.PermissionChecker;
import be.velledex.toplite.part.ReportPart;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Main base command.
 */
public class TopCommand extends CustomCommand {

	/**
	 * Construct a new instance of a command.
	 * 
	 * @param plugin
	 *            Plugin
	 * @param command
	 *            Command
	 * @param permission
	 *            Permission
	 * @param description
	 *            Description
	 * @param subcommand
	 *            Subcommand
	 */
	public TopCommand(Plugin plugin, String command, String permission, String description, boolean subcommand) {
		super(plugin, command, permission, description, subcommand);
		addSubCommand(new TimingsResetCommand("reset", "toplite.reset", ""));
		// Clickable plugin lines built by TimingsPart run "/top plugin <name>", which lands on
		// this subcommand.
		addSubCommand(new LockedFeatureCommand("plugin", "", ""));

		registerBuiltins("toplite");
		setAllowConsole(true);
		setAcceptsArguments(true);
	}

	@Override
	public void setupMessages(Messages messages) {
		messages.addDefault("top-flag-monitor-on", "&aMonitor mode has been turned on!");
		messages.addDefault("top-flag-monitor-off", "&aMonitor mode has been turned off!");
	}

	/**
	 * Send the full report when no arguments are given
	 */
	@Override
	public CommandResult execute(CommandSender sender, Command command, String label, ArgumentParser args) {
		CommandResult result = super.execute(sender, command, label, args);
		switch (result) {
		case ERROR_ARGUMENTS:
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return result;
		case NOARGUMENTS:
			// Checked here because only the bare command sends the report; on refusal the sender
			// gets a message and ERROR_PERMISSION is returned.
			if (!PermissionChecker.hasPermission("top.use", sender)) {
				MessageDispatcher.sendMessage("&cYou do not have permissions!", sender);
				return CommandResult.ERROR_PERMISSION;
			}
			// The report is built off the main server thread. The parts arrive in the order named,
			// because collectMessages walks the names in its outer loop.
			getPlugin().getServer().getScheduler().runTaskAsynchronously(getPlugin(), new Runnable() {
				@Override
				public void run() {
					ReportPart.send(args, sender,"server","tps","ram","timings");
				}
			});
		// NOARGUMENTS falls through to here, so SUCCESS is returned before the scheduled report
		// has been sent.
		default:
			return CommandResult.SUCCESS;
		}
	}
}
