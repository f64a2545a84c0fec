/*
 * Reloads the plugin's configuration and messages, or with the -f flag first tries a full hard
 * reload. Either path ends by sending the prefixed 'config-reload' message, whose default text is
 * registered when the command is constructed.
 */
package be.velledex.topcore.command.builtin;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.messages.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Serves the reload command
 */
public class ReloadCommand extends CustomCommand {

	public ReloadCommand(String command, String permission, String description) {
		super(command, permission, description);
	}

	@Override
	public void setupMessages(Messages messages) {
		messages.addDefault("config-reload", "&aConfiguration reloaded!");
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

		// Check for hard reload flag
		if (args.hasFlag("-f")) {
			// Force reload of the overall plugin
			try {
				// Flags keep their leading dash and match case-insensitively, so -F works too. If
				// hardReload throws, the empty catch drops through to the normal reload below.
				BasePlugin.getInstance().hardReload();
				MessageDispatcher.sendMessage(
						Messages.get("prefix", sender) + Messages.get("config-reload", sender), sender);
				return CommandResult.SUCCESS;
			} catch (Exception ex) {
				// Fall back to a normal reload
			}
		}

		// Any exception from loading the configuration skips the message reload and the
		// confirmation. It is only printed, and the command still returns SUCCESS.
		try {
			((BasePlugin) getParent().getPlugin()).loadConfiguration();
			Messages.reload();
			MessageDispatcher.sendMessage(Messages.get("prefix", sender) + Messages.get("config-reload", sender),
					sender);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return CommandResult.SUCCESS;
	}
}
