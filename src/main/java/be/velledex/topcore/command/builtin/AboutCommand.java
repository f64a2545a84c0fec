/*
 * Prints the plugin's name, version, framework version, author and website to the sender once the
 * shared checks in the base execute pass. Built as a sub command with no plugin of its own, it
 * reads everything through the parent that registerBuiltins attached.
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
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * About command
 */
public class AboutCommand extends CustomCommand {

	public AboutCommand(String command, String permission, String description) {
		super(command, permission, description);
	}

	@Override
	public void setupMessages(Messages messages) {
	}

	@Override
	public CommandResult execute(CommandSender sender, Command command, String label, ArgumentParser args) {
		CommandResult result = super.execute(sender, command, label, args);
		// Only the three error results stop here; SUBCOMMAND, ARGUMENTS and NOARGUMENTS fall
		// through. Arguments are not accepted by default, so an extra word such as 'about foo' has
		// already come back as ERROR_ARGUMENTS.
		switch (result) {
		case ERROR_ARGUMENTS:
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return result;
		default:
			break;
		}

		PluginDescriptionFile desc = getParent().getPlugin().getDescription();

		MessageDispatcher.sendMessage("&8&m=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=", sender);
		MessageDispatcher.sendMessage("&8Plugin Name: &7" + desc.getName(), sender);
		MessageDispatcher.sendMessage("&8Plugin Version: &7" + desc.getVersion(), sender);
		// The parent's plugin must be a BasePlugin for this cast to succeed.
		MessageDispatcher.sendMessage(
				"&8Framework Version: &7" + ((BasePlugin) getParent().getPlugin()).getFrameworkVersion(), sender);
		MessageDispatcher.sendMessage("&8Author: &7John Sample (jsample)", sender);
		MessageDispatcher.sendMessage("&8Site: &7" + desc.getWebsite(), sender);
		MessageDispatcher.sendMessage("&8&m=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=", sender);
		return CommandResult.SUCCESS;
	}
}
