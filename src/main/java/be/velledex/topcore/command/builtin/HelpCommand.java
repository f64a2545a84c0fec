/*
 * Sends a fixed list of help lines to the sender, one message per line in list order, once the
 * base execute checks pass.
 */
package be.velledex.topcore.command.builtin;

import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.messages.Messages;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Help command
 */
public class HelpCommand extends CustomCommand {
	/**
	 * The constructor replaces this list. In registerBuiltins it is either the configured 'help'
	 * list or one generated line per sub command added before help itself, so help does not list
	 * itself.
	 */
	private List<String> helpLines = new ArrayList<String>();

	public HelpCommand(String command, String permission, String description, List<String> help) {
		super(command, permission, description);
		this.helpLines = help;
	}

	@Override
	public void setupMessages(Messages messages) {
	}

	public List<String> getHelpLines() {
		return helpLines;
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

		for (String line : getHelpLines()) {
			MessageDispatcher.sendMessage(line, sender);
		}
		return CommandResult.SUCCESS;
	}
}
