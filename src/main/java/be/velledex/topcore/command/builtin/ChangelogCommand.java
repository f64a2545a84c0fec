/*
 * Shows the change log entry for the running plugin version, sending its plugin name, version and
 * each change line to the sender in order. The base execute runs first, and only its error results
 * stop the command.
 */
package be.velledex.topcore.command.builtin;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.config.ChangeLog;
import be.velledex.topcore.config.ChangeLogManager;
import be.velledex.topcore.messages.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Change log command
 */
public class ChangelogCommand extends CustomCommand {

	public ChangelogCommand(String command, String permission, String description) {
		super(command, permission, description);
	}

	@Override
	public void setupMessages(Messages messages) {
	}

	@Override
	public CommandResult execute(CommandSender sender, Command command, String label, ArgumentParser args) {
		CommandResult result = super.execute(sender, command, label, args);
		switch (result) {
		case ERROR_ARGUMENTS:
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return result;
		default:
			break;
		}

		// The version comes from the BasePlugin singleton, not from getParent().getPlugin() as in
		// the other built-in commands.
		ChangeLogManager manager = ChangeLogManager.getInstance();
		// With no change log manager nothing is sent at all, yet the command still reports
		// SUCCESS.
		if (manager != null) {
			// Look up the change log of the running version
			ChangeLog log = manager.getChangeLog(BasePlugin.getInstance().getPluginVersion());
			// A version with no entry gets a red not-found line instead of the listing.
			if (log != null) {
				MessageDispatcher.sendMessage("&8Plugin name: &7" + log.getPluginName(), sender);
				MessageDispatcher.sendMessage("&8Plugin version: &7" + log.getVersion().toString(), sender);
				MessageDispatcher.sendMessage("&8Changes:", sender);
				for (String line : log.getChanges()) {
					MessageDispatcher.sendMessage(line, sender);
				}
			} else {
				MessageDispatcher.sendMessage("&cChange log not found!", sender);
			}
		}
		return CommandResult.SUCCESS;
	}
}
