/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.command;

import java.util.List;

/**
 * A command with its aliases
 */
public class Command {
	private final String name;
	private final List<String> aliases;

	protected Command(String name, List<String> aliases) {
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}
}
