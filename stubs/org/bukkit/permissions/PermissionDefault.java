/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.permissions;

/**
 * Who holds a permission that nobody set
 */
public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	public boolean getValue(boolean op) {
		return this == TRUE || (this == OP && op) || (this == NOT_OP && !op);
	}
}
