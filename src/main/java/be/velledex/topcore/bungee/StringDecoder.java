package be.velledex.topcore.bungee;

/**
 * Holds the hidden strings of this package. They stay hidden: no decoder is written, so a string
 * is handed back as it is given.
 */
class StringDecoder {
	static final String decode(String text) {
		return text;
	}
}
