/*
 * Submits the configuration text through ReportSubmitter under the name '<plugin>_CONFIG' and
 * sends the returned output to the sender. The submission runs as an asynchronous scheduler task,
 * so SUCCESS only means the task was scheduled.
 */
package be.velledex.topcore.command.builtin;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.config.ConfigLoader;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.reflect.ReportSubmitter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Serves the upload config command
 */
public class UploadConfigCommand extends CustomCommand {

	public UploadConfigCommand(String command, String permission, String description) {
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
						// For a plugin named Foo, the report is titled Foo_CONFIG. Whatever string
						// submitReport returns is appended to the message unchanged, and the
						// plugin is looked up through the parent again when the task runs.
						String output = ReportSubmitter.submitReport(getParent().getPlugin().getName() + "_CONFIG",
								ConfigLoader.getConfigText(), sender);
						MessageDispatcher.sendMessage(Messages.get("prefix") + "&7Config file uploaded to pastebin: &a"
								+ output, sender);
					}
				});
		return CommandResult.SUCCESS;
	}
}
