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
}
