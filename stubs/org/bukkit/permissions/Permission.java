/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.permissions;

/**
 * A permission declared in a plugin.yml
 */
public class Permission {
	private final String name;
	private final String description;
	private final PermissionDefault defaultValue;

	public Permission(String name, String description, PermissionDefault defaultValue) {
		this.name = name;
		this.description = description;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public PermissionDefault getDefault() {
		return defaultValue;
	}
}
