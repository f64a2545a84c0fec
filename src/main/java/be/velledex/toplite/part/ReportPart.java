package be.velledex.toplite.part;

import be.velledex.topcore.chat.ChatBuilder;
import be.velledex.topcore.chat.ConsoleMessenger;
import be.velledex.topcore.command.ArgumentParser;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Report part
 */
public abstract class ReportPart {
	/**
	 * Monitor manager
	 */
	private MonitorManager manager = null;
	/**
	 * Name of the part
	 */
	private String name = "";

	private Plugin plugin = null;
	/**
	 * List of parts
	 */
	private static List<ReportPart> parts = new ArrayList<ReportPart>();

	public ReportPart(Plugin plugin, MonitorManager manager) {
		this.plugin = plugin;
		this.manager = manager;
		// This runs from the superclass constructor, before subclass fields are set and before
		// setName. registerMessages overrides must not rely on subclass state.
		registerMessages(Messages.getInstance());
	}

	/**
	 * @return the manager
	 */
	public MonitorManager getManager() {
		return manager;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Send a report part to a command sender
	 * 
	 * @param args
	 *            Report part arguments
	 * @param sender
	 *            Command sender
	 * @param parts
	 *            Parts
	 */
	public static void send(final ArgumentParser args, final CommandSender sender, String... parts) {
		// Runs on the caller's thread, which is a scheduler async thread when called from
		// TopCommand.
		List<ChatBuilder> messages = collectMessages(args, sender, parts);
		for (ChatBuilder message : messages) {
			// Players get the formatted message. Any other sender gets plain text on the console.
			if (sender instanceof Player)
				message.send((Player) sender);
			else
				ConsoleMessenger.send(message.getPlainText());
		}
	}

	/**
	 * Collect messages
	 * 
	 * @param args
	 *            Report part arguments
	 * @param sender
	 *            Command sender
	 * @param parts
	 *            Parts
	 */
	public static List<ChatBuilder> collectMessages(final ArgumentParser args, final CommandSender sender,
			String... parts) {
		List<ChatBuilder> messages = new ArrayList<ChatBuilder>();
		// Output follows the order of the requested names, not registration order. Every
		// registered part with a matching name contributes.
		for (String part : parts) {
			for (ReportPart tp : ReportPart.parts) {
				if (tp.getName().equalsIgnoreCase(part)) {
					// buildMessage takes priority. If it returns null, buildMessages is used, and
					// if both return null the part adds nothing.
					ChatBuilder singleMsg = tp.buildMessage(args, sender);
					if (singleMsg != null) {
						messages.add(singleMsg);
					} else {
						List<ChatBuilder> multiMsg = tp.buildMessages(args, sender);
						if (multiMsg != null) {
							messages.addAll(multiMsg);
						}
					}
				}
			}
		}
		return messages;
	}

	public static void register(ReportPart part) {
		// There is no duplicate check, so a part registered twice is sent twice.
		ReportPart.parts.add(part);
	}

	public abstract void registerMessages(Messages messages);

	public abstract ChatBuilder buildMessage(ArgumentParser args, CommandSender sender);

	public abstract List<ChatBuilder> buildMessages(ArgumentParser args, CommandSender sender);
}
