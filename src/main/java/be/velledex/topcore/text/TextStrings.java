package be.velledex.topcore.text;

/**
 * Holds the hidden strings of this package. They stay hidden: no decoder is written, so a string
 * is handed back as it is given.
 */
class TextStrings {
	static final String decode(String text) {
		return text;
	}
}
