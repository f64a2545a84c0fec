/*
 * Registers default message entries on a Messages instance: eight single-text defaults, the first
 * of which wraps the plugin's name from m.getPlugin(), plus one two-line list. Every key and text
 * comes from TopLiteStrings.decode, which keys its output on the calling class and method, so
 * these calls must stay inside addDefaults.
 */
package be.velledex.toplite;

import be.velledex.topcore.messages.Messages;

import java.util.ArrayList;
import java.util.List;

public class MessageDefaults {
	public static void addDefaults(Messages m) {
		// The default text is built around the owning plugin's name, so m must already be bound to
		// a plugin.
		m.addDefault(TopLiteStrings.decode(""),
				TopLiteStrings.decode("")
						+ m.getPlugin().getName() + TopLiteStrings.decode(""));
		m.addDefault(TopLiteStrings.decode(""),
				TopLiteStrings.decode(""));
		m.addDefault(TopLiteStrings.decode(""),
				TopLiteStrings.decode(""));
		m.addDefault(TopLiteStrings.decode(""),
				TopLiteStrings.decode(""));
		m.addDefault(TopLiteStrings.decode(""),
				TopLiteStrings.decode(""));
		m.addDefault(TopLiteStrings.decode(""),
				TopLiteStrings.decode(""));
		m.addDefault(TopLiteStrings.decode(""),
				TopLiteStrings.decode(""));
		m.addDefault(TopLiteStrings.decode(""),
				TopLiteStrings.decode(""));
		// The help entry is stored as a list of lines rather than a single string.
		List<String> help = new ArrayList<String>();
		help.add(TopLiteStrings.decode(""));
		help.add(TopLiteStrings.decode(""));
		m.addDefault(
				TopLiteStrings.decode(""),
				help);
	}
}
