package be.velledex.topcore.command;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.command.builtin.AboutCommand;
import be.velledex.topcore.command.builtin.ChangelogCommand;
import be.velledex.topcore.command.builtin.HelpCommand;
import be.velledex.topcore.command.builtin.PermissionsCommand;
import be.velledex.topcore.command.builtin.ReloadCommand;
import be.velledex.topcore.command.builtin.ResetConfigCommand;
import be.velledex.topcore.command.builtin.UploadConfigCommand;
import be.velledex.topcore.command.builtin.UploadLogCommand;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.chat.ConsoleMessenger;
import be.velledex.topcore.chat.MessageDispatcher;
import be.velledex.topcore.chat.MessageSender;
import be.velledex.topcore.scheduling.DelayedMethodCall;
import be.velledex.topcore.reflect.PermissionChecker;
import be.velledex.topcore.reflect.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Commands
 */
public abstract class CustomCommand implements CommandExecutor {
	private Plugin plugin = null;
	private TreeMap<String, CustomCommand> subCommands = new TreeMap<String, CustomCommand>();
	/**
	 * Shared by every instance and keyed by top-level command name. It is a TreeMap, so iteration
	 * follows name order.
	 */
	private static TreeMap<String, CustomCommand> registry = new TreeMap<String, CustomCommand>();
	private String name = "";
	private boolean acceptsArguments = false;
	private String permission = "";
	private boolean allowsConsole = true;
	private String description = "";
	private String prefix = "";
	private String usage = "";
	private boolean subcommand = false;
	private CustomCommand parent = null;
	/**
	 * -1 means no minimum, because the positional count is never negative.
	 */
	private int minArguments = -1;
	/**
	 * Compared against a difference of Date.getTime values, so the unit is milliseconds.
	 */
	private int cooldown = 0;
	private int warmup = 0;
	private String cooldownMessage = "";
	private String warmupMessage = "";
	private String cooldownBypassPermission = "";
	private String warmupBypassPermission = "";

	/**
	 * Maps a player's UUID string to the epoch-millisecond time of their last accepted use.
	 */
	private TreeMap<String, Long> lastUsed = new TreeMap<String, Long>();

	private boolean builtin = false;

	/**
	 * Create a command
	 * 
	 * @param command
	 *            Command name
	 * @param permission
	 *            Command permission
	 * @param description
	 *            Command description
	 */
	public CustomCommand(String command, String permission, String description) {
		// Passes a null plugin with subcommand set to true. Such commands are never registered and
		// get their plugin through their parent.
		this(null, command, permission, description, true);
	}

	/**
	 * Create a command
	 * 
	 * @param plugin
	 *            Plugin for the command
	 * @param command
	 *            Command name
	 * @param permission
	 *            Command permission
	 * @param description
	 *            Command description
	 */
	public CustomCommand(Plugin plugin, String command, String permission, String description) {
		this(plugin, command, permission, description, false);
	}

	/**
	 * Create a command
	 * 
	 * @param plugin
	 *            Plugin for the command
	 * @param command
	 *            Command name
	 * @param permission
	 *            Command permission
	 * @param description
	 *            Command description
	 * @param subcommand
	 *            Create a sub command
	 */
	public CustomCommand(Plugin plugin, String command, String permission, String description, boolean subcommand) {
		// Order matters here. The plugin must be set before register, which resolves the command
		// through getPlugin. setupMessages runs before subclass constructors finish, so overrides
		// must not rely on subclass fields.
		if (!subcommand)
			ConsoleMessenger.info("Adding command '" + command + "'");
		setName(command);
		setPermission(permission);
		this.plugin = plugin;
		setSubcommand(subcommand);

		// The name must be a command the plugin declares. Otherwise getCommand yields null and
		// registration fails.
		if (!subcommand)
			register(this);

		setDescription(description);
		setupMessages(Messages.getInstance());
	}

	/**
	 * Setup the default messages used by this command
	 * 
	 * @param messages
	 *            Messages class to use
	 */
	public abstract void setupMessages(Messages messages);

	/**
	 * Get the registered command that holds the built-in sub commands
	 * 
	 * @return Command or null if none registered them
	 */
	public static CustomCommand findBuiltin() {
		// Returns the first flagged command in registry name order.
		for (CustomCommand cmd : registry.values()) {
			if (cmd.builtin) {
				return cmd;
			}
		}
		return null;
	}

	public void setCooldown(int cooldown, String cooldownMessage, String bypassPermission) {
		this.cooldown = cooldown;
		this.cooldownMessage = cooldownMessage;
		this.cooldownBypassPermission = bypassPermission;
	}

	public void setWarmup(int warmup, String warmupMessage, String bypassPermission) {
		this.warmup = warmup;
		this.warmupMessage = warmupMessage;
		this.warmupBypassPermission = bypassPermission;
	}

	public int getWarmup() {
		return warmup;
	}

	public int getCooldown() {
		return cooldown;
	}

	/**
	 * Get the minimum number of arguments that this command requires to
	 * function
	 * 
	 * @return Minimum number of arguments required by this command.
	 */
	public int getMinArguments() {
		return minArguments;
	}

	/**
	 * Set the minimum number of arguments that this command requires to
	 * function
	 * 
	 * @param arguments
	 *            Arguments required by this command.
	 */
	public void setMinArguments(int arguments) {
		this.minArguments = arguments;
	}

	/**
	 * Set this command as a sub command
	 * 
	 * @param subcommand
	 *            Is sub command
	 * @return Reference to this instance
	 */
	public CustomCommand setSubcommand(boolean subcommand) {
		this.subcommand = subcommand;
		return this;
	}

	/**
	 * Is this command a sub command
	 * 
	 * @return Command is sub command
	 */
	public boolean isSubcommand() {
		return this.subcommand;
	}

	/**
	 * Get all the commands registered
	 * 
	 * @return Registered commands
	 */
	public static List<CustomCommand> getAllCommands() {
		return new ArrayList<CustomCommand>(registry.values());
	}

	/**
	 * Get the usage of this command
	 * 
	 * @return Usage string
	 */
	public String getUsage() {
		// Every "<command>" placeholder is replaced with this command's name.
		return this.usage.replace("<command>", getName());
	}

	/**
	 * Set the usage of this command
	 * 
	 * @param commandUsage
	 *            Command usage string
	 * @return Reference to this instance
	 */
	public CustomCommand setUsage(String commandUsage) {
		this.usage = commandUsage;
		return this;
	}

	/**
	 * Get the message prefix
	 * 
	 * @return Message prefix
	 */
	public String getPrefix() {
		// Falls back to the shared "prefix" message while the field still holds its initial empty
		// value.
		if (this.prefix == "") {
			return Messages.get("prefix");
		}
		return this.prefix;
	}

	/**
	 * Set the message prefix
	 * 
	 * @param messagePrefix
	 *            New message prefix
	 * @return Reference to this instance
	 */
	public CustomCommand setPrefix(String messagePrefix) {
		this.prefix = messagePrefix;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAllowConsole() {
		return allowsConsole;
	}

	public void setAllowConsole(boolean allowed) {
		this.allowsConsole = allowed;
	}

	/**
	 * Register the built-in commands
	 * 
	 * @param permissionPrefix
	 *            Permission prefix for these sub commands
	 */
	public void registerBuiltins(String permissionPrefix) {
		try {
			// Set first so findBuiltin can locate this command even if a later step throws.
			this.builtin = true;
			// Add plugin commands
			addSubCommand(new ReloadCommand("reload", permissionPrefix + ".reload", "Reload the plugin"));
			addSubCommand(new UploadLogCommand("uploadlog", permissionPrefix + ".uploadlog",
					"Upload log to pastebin"));
			addSubCommand(new UploadConfigCommand("uploadconfig", permissionPrefix + ".uploadconfig",
					"Upload config to pastebin"));

			addSubCommand(new PermissionsCommand("permissions", permissionPrefix + ".permissions",
					"Show the permissions of the plugin"));
			addSubCommand(new AboutCommand("about", permissionPrefix + ".about", "About the plugin"));

			addSubCommand(new ResetConfigCommand("resetconfig", permissionPrefix + ".resetconfig",
					"Reset the configuration"));

			addSubCommand(new ChangelogCommand("changelog", permissionPrefix + ".changelog",
					"View the plugin change log"));

			// Create help messages
			List<String> help = new ArrayList<String>();
			// A configured "help" list wins. Otherwise one line is generated per sub command
			// already added, using this command's first alias, so help never lists itself. With no
			// aliases, get(0) throws and help is not added.
			if (Messages.getList("help") == null || Messages.getList("help").size() == 0) {
				// Generate help message
				for (CustomCommand sub : subCommands.values()) {
					help.add("&8/&a" + getAliases().get(0) + " " + sub.getName() + " &f- " + sub.getDescription());
				}
			} else {
				help = Messages.getList("help");
			}
			addSubCommand(new HelpCommand("help", permissionPrefix + ".help", "Show help", help));
		} catch (Exception ex) {
			ConsoleMessenger.error(ex.toString());
		}
	}

	public CustomCommand getParent() {
		return parent;
	}

	public void setParent(CustomCommand command) {
		this.parent = command;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public void setName(String command) {
		this.name = command;
	}

	public String getName() {
		return this.name;
	}

	public boolean acceptsArguments() {
		return acceptsArguments;
	}

	public void setAcceptsArguments(boolean arguments) {
		this.acceptsArguments = arguments;
	}

	public List<String> getAliases() {
		return BasePlugin.getInstance().getCommand(getName()).getAliases();
	}

	public static List<String> getAliasesFor(String command) {
		return BasePlugin.getInstance().getCommand(command).getAliases();
	}

	public void addSubCommand(CustomCommand command) {
		command.setParent(this);
		ConsoleMessenger.debug("\tAdding sub command '" + command.getName() + "'");
		// Keys are lower-cased so lookup ignores case. A later sub command with the same name
		// replaces the earlier one.
		subCommands.put(command.getName().toLowerCase(), command);
	}

	/**
	 * Register a command
	 * 
	 * @param command
	 *            Command to register
	 */
	public void register(CustomCommand command) {
		((JavaPlugin) getPlugin()).getCommand(command.getName()).setExecutor(command);

		// Keyed by exact name, so registering the same name again replaces the previous entry.
		registry.put(command.getName(), command);
	}

	/**
	 * Convert a command sender to a player object
	 * 
	 * @param sender
	 *            Command sender
	 * @return Player object if sender is a player
	 */
	public Player toPlayer(Object sender) {
		if (sender instanceof Player) {
			return (Player) sender;
		} else {
			return null;
		}
	}

	/**
	 * "*" is a catch-all. An exact match, ignoring case, takes precedence over it.
	 */
	public CustomCommand getSubCommand(String command) {
		CustomCommand scmd = null;
		if (subCommands.containsKey("*")) {
			scmd = subCommands.get("*");
		}
		if (subCommands.containsKey(command.toLowerCase())) {
			scmd = subCommands.get(command.toLowerCase());
		}
		return scmd;
	}

	public CustomCommand getSubCommandFor(CommandArgument command) {
		return getSubCommand(command.toString());
	}

	/**
	 * Get the plugin this command belongs to
	 * 
	 * @return Plugin instance
	 */
	public Plugin getPlugin() {
		// Sub commands resolve the plugin up the parent chain. A top-level command with no plugin
		// yields null.
		if (plugin != null) {
			return plugin;
		} else {
			if (isSubcommand()) {
				return this.getParent().getPlugin();
			} else {
				return null;
			}
		}
	}

	/**
	 * Sub commands
	 * 
	 * @return List of custom commands
	 */
	public List<CustomCommand> getSubCommands() {
		return new ArrayList<CustomCommand>(subCommands.values());
	}

	public void sendHelp(String command, Object sender) {
		for (CustomCommand cmd : getSubCommands()) {
			String message = Messages.get("help-commandline");
			message = message.replace("{COMMAND}", command);
			message = message.replace("{SUBCOMMAND}", cmd.getName());
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Cooldown applies only to players without the bypass permission. Console senders are
		// never limited.
		if (getCooldown() != 0) {
			if (sender instanceof Player) { // Needed for cache
				// Check if we have permission
				if (!PermissionChecker.hasPermission(this.cooldownBypassPermission, sender)) {
					String uuidStr = toPlayer(sender).getUniqueId().toString();

					// Check cooldown
					if (lastUsed.containsKey(uuidStr)) {
						long lastUsedTime = lastUsed.get(uuidStr);
						long curDate = new Date().getTime();
						// Example: with a cooldown of 3000 and a last use 1200 ms ago, the
						// difference is below 3000, so the call is rejected.
						long difference = (curDate - lastUsedTime);
						if (difference < getCooldown()) {
							// Cooldown is holding
							MessageDispatcher.sendMessage(this.cooldownMessage, sender);
							// A rejected attempt does not refresh the stored time, so the cooldown
							// counts from the last accepted use. Returning false lets Bukkit show
							// the command's usage text.
							return false;
						}
					}

					// Cooldown was passed, store current time
					lastUsed.put(uuidStr, new Date().getTime());
				}
			}
		}

		// Without the bypass permission, execute is looked up by reflection and invoked on this
		// command after the warmup. With the bypass, execution happens immediately.
		if (getWarmup() != 0) {
			if (!PermissionChecker.hasPermission(this.warmupBypassPermission, sender)) {
				// Delay the event
				Method commandMethod = ReflectionUtils.findMethod("execute", this.getClass(), CommandSender.class,
						Command.class, String.class, ArgumentParser.class);

				// The warmup message is sent right away, before the delay starts.
				MessageDispatcher.sendMessage(this.warmupMessage, sender);

				new DelayedMethodCall(BasePlugin.getInstance(), getWarmup(), this, commandMethod, false, sender,
						cmd, label, new ArgumentParser(args));
			} else {
				execute(sender, cmd, label, new ArgumentParser(args));
			}
		} else {
			execute(sender, cmd, label, new ArgumentParser(args));
		}
		// Always true once past the cooldown, whatever execute returned, so Bukkit never shows
		// usage for those results.
		return true;
	}

	/**
	 * Defines what happens when the command is executed
	 * 
	 * @return Result of the command
	 */
	public CommandResult execute(CommandSender sender, Command command, String label, ArgumentParser args) {
		// Check for player
		Player player = toPlayer(sender);

		// Checks run in this order: console, permission, minimum arguments, then sub command
		// dispatch. The console warning goes to the server log, not to the sender.
		if (player == null && !isAllowConsole()) {
			// Only players are allowed
			ConsoleMessenger.warning("This command can only be used ingame!");
			return CommandResult.ERROR_CONSOLE;
		}

		// Check if we have the permission to use this command
		if (player != null && getPermission() != "") {
			// Check if we have the permission to continue
			if (!PermissionChecker.hasPermission(getPermission(), player)) {
				// No permission
				String message = Messages.get("no-permission");
				// A literal text is used when the "no-permission" message is missing.
				MessageSender.sendMessage(message == null ? "&cYou do not have permission!" : message, player);
				return CommandResult.ERROR_PERMISSION;
			}
		}

		// Check valid arguments
		if (args.getPositionalCount() < getMinArguments()) {
			// Only positionals count toward the minimum. Flags do not.
			MessageDispatcher.sendMessage(Messages.get("prefix") + Messages.get("invalid-arguments"), sender);
			return CommandResult.ERROR_ARGUMENTS;
		}

		// Check for sub commands
		if (args.getPositionalCount() >= 1) {
			// The first positional is tried as a sub command name.
			CustomCommand subCommand = getSubCommandFor(args.getPositional(0));
			if (subCommand != null) {
				// Removed so the sub command sees the remaining arguments shifted by one. This
				// changes the shared parser.
				args.getPositionals().remove(0);
				subCommand.execute(sender, command, label, args);
				// The sub command's own result is dropped. Callers that only stop on ERROR_
				// results still run their own body afterwards.
				return CommandResult.SUBCOMMAND;
			} else {
				// Check if arguments are allowed
				if (acceptsArguments()) {
					// Arguments allowed => continue
					return CommandResult.ARGUMENTS;
				} else {
					// Positionals that are not a sub command are rejected unless this command
					// accepts arguments.
					MessageDispatcher.sendMessage(Messages.get("prefix") + Messages.get("invalid-arguments"), sender);
					return CommandResult.ERROR_ARGUMENTS;
				}
			}
		} else {
			return CommandResult.NOARGUMENTS;
		}
	}
}
