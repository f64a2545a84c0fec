package be.velledex.toplite.command;

import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.messages.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Notification for top plugin usage
 */
public class LockedFeatureCommand extends CustomCommand {

	/**
	 * Construct a new instance of a command.
	 * 
	 * @param command
	 *            Command
	 * @param permission
	 *            Permission
	 * @param description
	 *            Description
	 */
	public LockedFeatureCommand(String command, String permission, String description) {
		// Arguments are accepted so that the trailing plugin name in "/top plugin <name>" reaches
		// this command.
		super(command, permission, description);
		setAllowConsole(true);
		setAcceptsArguments(true);
	}

	@Override
	public void setupMessages(Messages messages) {

	}

	/**
	 * Tell the sender this feature is not in the lite version
	 */
	@Override
	public CommandResult execute(CommandSender sender, Command command, String label, ArgumentParser args) {
		// Only the base class errors are passed through. Every other result, whatever the
		// arguments, ends in the notice below.
		CommandResult result = super.execute(sender, command, label, args);
		switch (result) {
		case ERROR_ARGUMENTS:
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return result;
		default:
			MessageDispatcher.sendMessage("&cThis feature is not available in the lite version!", sender);
			MessageDispatcher.sendMessage("&cBuy Top for less than a coffee at: &4http://www.plugin-shop.example/downloads/top/", sender);
			return CommandResult.SUCCESS;
		}
	}
}
