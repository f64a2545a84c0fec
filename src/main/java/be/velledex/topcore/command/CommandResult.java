/*
 * Outcome codes returned by execute: early errors, dispatch states, or SUCCESS.
 */
package be.velledex.topcore.command;

public enum CommandResult {
	ERROR_PERMISSION, ERROR_ARGUMENTS, ERROR_COOLDOWN, ERROR_CONSOLE, ERROR_COMPATIBILITY, ARGUMENTS, SUBCOMMAND, NOARGUMENTS, SUCCESS;
}
