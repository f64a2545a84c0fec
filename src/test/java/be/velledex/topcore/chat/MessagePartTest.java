/*
 * Checks the chat JSON that a MessagePart writes. A part with text, colour, styles and both events
 * gives quotes escaped in the text, the colour by name, each style as a true flag and click and
 * hover objects of action and value. A part with no colour and only half of each event gives just
 * its text.
 */
package be.velledex.topcore.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

import com.google.gson.stream.JsonWriter;

class MessagePartTest {
	String json(MessagePart part) {
		StringWriter out = new StringWriter();
		part.writeJson(new JsonWriter(out));
		return out.toString();
	}

	@Test
	void colourStylesAndEvents() {
		MessagePart part = new MessagePart("Say \"hi\"");
		part.color = ChatColor.GREEN;
		part.styles.add(ChatColor.ITALIC);
		part.styles.add(ChatColor.MAGIC);
		part.styles.add(ChatColor.UNDERLINE);
		part.clickAction = "run_command";
		part.clickValue = "/top plugin Foo";
		part.hoverAction = "show_text";
		part.hoverValue = "Details";
		assertEquals("{\"text\":\"Say \\\"hi\\\"\",\"color\":\"green\",\"italic\":true,\"obfuscated\":true,"
				+ "\"underlined\":true,\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/top plugin Foo\"},"
				+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Details\"}}", json(part));
	}

	@Test
	void resetColourAndHalfEventsAreLeftOut() {
		MessagePart part = new MessagePart("plain");
		// Only the click action and only the hover value are set, so the expected JSON has neither
		// event.
		part.clickAction = "run_command";
		part.hoverValue = "Details";
		assertEquals("{\"text\":\"plain\"}", json(part));
	}
}
