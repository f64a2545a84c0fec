package be.velledex.topcore.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Command line argument parser
 */
public class ArgumentParser {
	private List<CommandArgument> positionals = new ArrayList<CommandArgument>();
	private List<CommandArgument> flags = new ArrayList<CommandArgument>();

	private String[] rawArgs = null;

	/**
	 * Tokens starting with "-" become flags and all other tokens become positionals, kept in input
	 * order.
	 */
	public ArgumentParser(String args[]) {
		rawArgs = args;

		for (int i = 0; i < args.length; i++) {
			String arg = args[i];

			if (arg.startsWith("-")) {
				CommandArgument cmdArg = new CommandArgument(arg, true);

				// A flag takes the next token as its value only if that token exists and does not
				// start with "-". The value is then consumed. Example: "-f x y" gives flag -f with
				// value x, and positional y.
				if ((i + 1) < args.length) {
					String argNext = args[i + 1];
					if (!argNext.startsWith("-")) {
						cmdArg = new CommandArgument(arg, argNext);
						i++;
					}
				}
				flags.add(cmdArg);
			} else {
				positionals.add(new CommandArgument(arg, false));
			}
		}
	}

	/**
	 * Get a positional argument
	 * 
	 * @param idx
	 *            Index of the argument
	 * @return Command argument
	 */
	public CommandArgument getPositional(int idx) {
		// An out-of-range index, negative or too large, returns null instead of throwing.
		if (idx < 0 || idx >= positionals.size())
			return null;
		return positionals.get(idx);
	}

	public boolean hasFlag(String flag) {
		for (CommandArgument arg : flags) {
			// Matching ignores case but includes the dash, so callers pass "-f", not "f".
			if (arg.toString().equalsIgnoreCase(flag)) {
				return true;
			}
		}
		return false;
	}

	public CommandArgument getFlag(String flag) {
		for (CommandArgument arg : flags) {
			if (arg.toString().equalsIgnoreCase(flag)) {
				return arg;
			}
		}
		return null;
	}

	/**
	 * Get all positional arguments
	 * 
	 * @return Positional arguments
	 */
	public List<CommandArgument> getPositionals() {
		// Returns the live list, so removing from it changes later getPositional and
		// getPositionalCount results.
		return positionals;
	}

	/**
	 * Get the number of positional arguments
	 * 
	 * @return Size of positional arguments
	 */
	public int getPositionalCount() {
		return positionals.size();
	}
}
