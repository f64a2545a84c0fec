/*
 * Holds one parsed token: its text, which toString returns for flag and sub command matching, and
 * an optional value taken from the next non-dash token.
 */
package be.velledex.topcore.command;

public class CommandArgument {
	private String name = "";
	private String value = "";
	private boolean hasValue = false;

	public CommandArgument(String argument, boolean flag) {
		this.name = argument;
		this.hasValue = flag;
	}

	public CommandArgument(String argument, String value) {
		this.hasValue = true;
		this.name = argument;
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public String toString() {
		return this.name;
	}
}
