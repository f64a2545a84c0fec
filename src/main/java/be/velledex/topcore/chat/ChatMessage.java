/*
 * Forwards every call to a ChatBuilder created from defaultImpl; the list and multiline forms of
 * addLines are first turned into a string array here. Each method returns the delegate's own
 * return value, not this wrapper, so calls chained after the first go straight to the delegate.
 */
package be.velledex.topcore.chat;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Class for making chat messages. All calls are passed on to the default
 * {@link ChatBuilder} implementation.
 */
public class ChatMessage implements ChatBuilder {

	/**
	 * Instantiated through its no-argument constructor by both ChatMessage constructors.
	 */
	private static Class<? extends ChatBuilder> defaultImpl = JsonChatBuilder.class;

	private ChatBuilder delegate = null;

	/**
	 * Builds the delegate empty, then sets the first text; if either step throws, a
	 * JsonChatBuilder is built with the text directly.
	 */
	public ChatMessage(String firstPartText) {
		try {
			delegate = defaultImpl.newInstance();
			delegate.addText(firstPartText);
		} catch (Exception ex) {
			// Use default
			delegate = new JsonChatBuilder(firstPartText);
		}
	}

	public ChatMessage() {
		try {
			delegate = defaultImpl.newInstance();
		} catch (Exception ex) {
			// Use default
			delegate = new JsonChatBuilder();
		}
	}

	@Override
	public ChatBuilder addText(String text) {
		return delegate.addText(text);
	}

	@Override
	public ChatBuilder setColor(ChatColor color) {
		return delegate.setColor(color);
	}

	@Override
	public ChatBuilder setStyles(ChatColor... styles) {
		return delegate.setStyles(styles);
	}

	@Override
	public ChatBuilder setClickCommand(String command) {
		return delegate.setClickCommand(command);
	}

	@Override
	public ChatBuilder addMultilineText(String text) {
		// Splits on newlines, e.g. "Title" newline "Line" gives the two lines "Title" and "Line".
		return this.addLines(text.split("\\n"));
	}

	@Override
	public ChatBuilder addLines(List<String> lines) {
		return this.addLines(lines.toArray(new String[lines.size()]));
	}

	@Override
	public ChatBuilder addLines(String... lines) {
		return delegate.addLines(lines);
	}

	@Override
	public ChatBuilder newPart() {
		return delegate.newPart();
	}

	@Override
	public void send(Player player) {
		delegate.send(player);
	}

	@Override
	public String getPlainText() {
		return delegate.getPlainText();
	}
}
