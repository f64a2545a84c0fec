/*
 * Submits the console log content through ReportSubmitter under the name '<plugin>_LOG' and sends
 * the returned output to the sender. The submission runs as an asynchronous scheduler task, so
 * SUCCESS only means the task was scheduled.
 */
package be.velledex.topcore.command.builtin;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.chat.ConsoleMessenger;
import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.reflect.ReportSubmitter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Serves the upload log command
 */
public class UploadLogCommand extends CustomCommand {

	public UploadLogCommand(String command, String permission, String description) {
		super(command, permission, description);
	}

	@Override
	public void setupMessages(Messages messages) {
	}

	/**
	 * The sender is final so that the anonymous Runnable below can capture it.
	 */
	@Override
	public CommandResult execute(final CommandSender sender, Command command, String label, ArgumentParser args) {
		CommandResult result = super.execute(sender, command, label, args);
		switch (result) {
		case ERROR_ARGUMENTS:
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return result;
		default:
			break;
		}

		BasePlugin.getInstance().getServer().getScheduler().runTaskAsynchronously(getParent().getPlugin(),
				new Runnable() {
					public void run() {
						// For a plugin named Foo, the report is titled Foo_LOG. The log content is
						// read when the task runs, not when the command was issued, and the
						// returned string is appended to the message unchanged.
						String output = ReportSubmitter.submitReport(getParent().getPlugin().getName() + "_LOG",
								ConsoleMessenger.getLog().getContent(), sender);
						MessageDispatcher.sendMessage(
								Messages.get("prefix") + "&7Log file uploaded to pastebin: &a" + output, sender);
					}
				});
		return CommandResult.SUCCESS;
	}
}
