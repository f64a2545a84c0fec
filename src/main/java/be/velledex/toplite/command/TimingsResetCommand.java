package be.velledex.toplite.command;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.command.CommandResult;
import be.velledex.topcore.command.CustomCommand;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.timings.TimingsReport;
import be.velledex.toplite.TopLite;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Reset timings
 */
public class TimingsResetCommand extends CustomCommand {

    /**
     * Construct a new instance of a command.
     *
     * @param command Command
     * @param permission Permission
     * @param description Description
     */
    public TimingsResetCommand(String command, String permission, String description) {
        super(command, permission, description);
    }

    /**
     * The "prefix" message is prepended to this one when it is sent.
     */
    @Override
    public void setupMessages(Messages messages) {
        messages.addDefault("timings-reset", "&aPlugin timings have been reset!");
    }

    /**
     * Reset the plugin timings
     */
    @Override
    public CommandResult execute(CommandSender sender, Command command, String label, ArgumentParser args) {
        // An empty default leaves the switch, so every result other than the three errors goes on
        // to the reset.
        CommandResult result = super.execute(sender, command, label, args);
        switch (result) {
            case ERROR_ARGUMENTS:
            case ERROR_PERMISSION:
            case ERROR_CONSOLE:
                return result;
            default:
        }
        // The cast requires the running BasePlugin instance to be TopLite, otherwise a
        // ClassCastException is thrown.
        TimingsReport timingsReport = ((TopLite) BasePlugin.getInstance()).getMonitorManager().getTimingsReport();
        // This clears the same report that TimingsPart reads, so the next report starts from the
        // reset.
        timingsReport.reset();
        MessageDispatcher.sendMessage(Messages.get("prefix") + Messages.get("timings-reset"), sender);
        return CommandResult.SUCCESS;
    }
}
