/*
 * Checks how ArgumentParser splits tokens into flags and positionals.
 */
package be.velledex.topcore.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ArgumentParserTest {
	@Test
	void flagsTakeTheNextTokenUnlessItIsAFlag() {
		// From "first -filter move second -a -timings", -filter takes "move". -a is followed by
		// another flag, and -timings by nothing, so both get an empty value, leaving two
		// positionals.
		ArgumentParser args = new ArgumentParser("first -filter move second -a -timings".split(" "));
		// Flag lookup is expected to ignore case.
		assertEquals("move", args.getFlag("-FILTER").getValue());
		assertTrue(args.hasFlag("-a"));
		assertEquals("", args.getFlag("-a").getValue());
		assertEquals("", args.getFlag("-timings").getValue());
		assertEquals(2, args.getPositionalCount());
		assertEquals("first", args.getPositional(0).toString());
		assertEquals("second", args.getPositional(1).toString());
		// Asking past the last positional gives null, not an exception.
		assertNull(args.getPositional(2));
	}
}
