/*
 * Lists every permission declared in the parent plugin's description. A player gets one chat
 * message per permission, with a green check or red cross showing whether they hold it, plus its
 * description and default. The console only gets the names, written to the console log.
 */
package be.velledex.topcore.command.builtin;

import be.velledex.topcore.chat.ChatBuilder;
import be.velledex.topcore.chat.ChatMessage;
import be.velledex.topcore.chat.ConsoleMessenger;
import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.reflect.PermissionChecker;
import be.velledex.topcore.text.TextUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Permissions command
 */
public class PermissionsCommand extends CustomCommand {

	public PermissionsCommand(String command, String permission, String description) {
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

		// Decided once from the sender type and then used for every permission in the loop.
		boolean isPlayer = (toPlayer(sender) != null);
		PluginDescriptionFile desc = getParent().getPlugin().getDescription();
		MessageDispatcher.sendMessage(Messages.get("prefix") + "&7Permissions for " + desc.getName() + ":",
				toPlayer(sender));
		for (Permission perm : desc.getPermissions()) {
			if (isPlayer) {
				// Send permissions as chat message
				boolean has = PermissionChecker.hasPermission(perm.getName(), sender);
				// For example, a held permission 'x.use' renders as '✔ x.use' in green, and one
				// not held renders as '✖ x.use' in red.
				ChatBuilder message = new ChatMessage((has ? "✔" : "✖") + " " + perm.getName())
						.setColor(has ? ChatColor.GREEN : ChatColor.RED).addMultilineText(
								perm.getDescription() + "  " + TextUtil.cleanText("&aDefault: &f" + perm.getDefault()));
				message.send(toPlayer(sender));
			} else {
				// Console output goes through ConsoleMessenger rather than to the sender, so only
				// the name appears, without description or default.
				ConsoleMessenger.info(perm.getName());
			}

		}

		return CommandResult.SUCCESS;
	}
}
