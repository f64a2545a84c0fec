/*
 * Resets the configuration through ConfigLoader, then confirms with the prefixed 'config-reset'
 * message once the base console, permission and argument checks pass.
 */
package be.velledex.topcore.command.builtin;

import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.config.ConfigLoader;
import be.velledex.topcore.messages.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Serves the reset configuration command
 */
public class ResetConfigCommand extends CustomCommand {

	public ResetConfigCommand(String command, String permission, String description) {
		super(command, permission, description);
	}

	@Override
	public void setupMessages(Messages messages) {
		// The base constructor calls this, so the default is in place before execute can send it.
		messages.addDefault("config-reset", "&cConfiguration has been reset!");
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

		// No confirming argument is needed, and an exception here skips the confirmation.
		ConfigLoader.reset();
		MessageDispatcher.sendMessage(Messages.get("prefix", sender) + Messages.get("config-reset", sender), sender);
		return CommandResult.SUCCESS;
	}
}
