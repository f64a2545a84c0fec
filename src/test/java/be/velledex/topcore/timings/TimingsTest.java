/*
 * Checks TimingsFilter and TimingsRecord. fromFilterString should accept short aliases and full
 * event class names in any case, and give null for unknown text. matches should test an event name
 * against a filter. TimingsRecord's natural order should put the longest total time first, so
 * sorting a list gives the slowest records at the top.
 */
package be.velledex.topcore.timings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimingsTest {
	@Test
	void filtersFromAliases() {
		// "Quit" is expected to map to LEAVE, not to a filter of the same name.
		assertEquals(TimingsFilter.LEAVE, TimingsFilter.fromFilterString("Quit"));
		assertEquals(TimingsFilter.MOVE, TimingsFilter.fromFilterString("PlayerMoveEvent"));
		assertEquals(TimingsFilter.NONE, TimingsFilter.fromFilterString("none"));
		assertNull(TimingsFilter.fromFilterString("unknown"));
	}

	@Test
	void filtersMatchEventNames() {
		assertTrue(TimingsFilter.MOVE.matches("PlayerMoveEvent"));
		// CHAT is expected to match the async chat event too.
		assertTrue(TimingsFilter.CHAT.matches("AsyncPlayerChatEvent"));
		assertFalse(TimingsFilter.LOGIN.matches("PlayerQuitEvent"));
	}

	TimingsRecord record(String name, long time) {
		// An anonymous subclass with an instance initializer sets totalTime directly, so the test
		// needs no setter. setName returns the record, so it can end the chain.
		TimingsRecord record = new TimingsRecord() {
			{
				totalTime = time;
			}
		};
		return record.setName(name);
	}

	@Test
	void recordsSortLongestFirst() {
		List<TimingsRecord> records = new ArrayList<TimingsRecord>(
				Arrays.asList(record("short", 10), record("long", 50), record("middle", 30)));
		// With times 10, 50 and 30, the sort must give long (50), middle (30), short (10).
		Collections.sort(records);
		assertEquals("long", records.get(0).getName());
		assertEquals("middle", records.get(1).getName());
		assertEquals("short", records.get(2).getName());
	}
}
