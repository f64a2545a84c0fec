/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit;

/**
 * Chat colors and styles, written as a section sign and a code
 */
public enum ChatColor {
	DARK_GREEN('2', false), DARK_RED('4', false), GOLD('6', false), GRAY('7', false), DARK_GRAY('8', false),
	GREEN('a', false), RED('c', false), MAGIC('k', true), UNDERLINE('n', true), ITALIC('o', true), RESET('r', false);

	private final char code;
	private final boolean format;

	ChatColor(char code, boolean format) {
		this.code = code;
		this.format = format;
	}

	public boolean isFormat() {
		return format;
	}

	public boolean isColor() {
		return !format && this != RESET;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Remove the color and style codes from a text
	 */
	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("(?i)\u00A7[0-9a-fk-or]", "");
	}
}
