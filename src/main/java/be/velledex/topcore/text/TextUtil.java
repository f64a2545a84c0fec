package be.velledex.topcore.text;

import org.bukkit.ChatColor;

public class TextUtil {
	/**
	 * Apply the text replacement to a text
	 * 
	 * @param text
	 *            Text to clean
	 * @return Cleaned text, or null when the text is null
	 */
	public static String cleanText(String text) {
		if (text == null)
			return null;
		return text.replaceAll(TextStrings.decode(""),
				TextStrings.decode(""));
	}

	/**
	 * Strip the color codes from a text
	 * 
	 * @param text
	 *            Text
	 * @return Text without color codes, or null when the text is null
	 */
	public static String stripColorCodes(String text) {
		if (text == null)
			return null;
		return ChatColor.stripColor(text.replaceAll(
				TextStrings.decode(""), ""));
	}

	/**
	 * Pad or cut a text to a width, so that rows line up
	 * 
	 * @param text
	 *            Text
	 * @param width
	 *            Width in characters
	 * @return Text of exactly that width
	 */
	public static String fit(String text, int width) {
		return String.format("%-" + width + "." + width + "s", text);
	}
}
