/*
 * Copies one listener's total time, call count and multiple flag into a record.
 */
package be.velledex.topcore.timings;

import org.bukkit.event.Event;
import org.bukkit.plugin.TimedRegisteredListener;

public class ListenerTimings extends TimingsRecord {
	private Class<? extends Event> eventClass = null;
	private boolean multiple = false;

	public ListenerTimings(TimedRegisteredListener trl) {
		this.totalTime = trl.getTotalTime();
		this.count = trl.getCount();
		this.multiple = trl.hasMultiple();
		// At zero calls the average stays 0 and the name empty; e.g. 900 over 3 calls gives 300.
		if (count > 0) {
			this.average = totalTime / count;
			this.eventClass = trl.getEventClass();
			if (eventClass != null)
				this.name = eventClass.getSimpleName();
		}
	}
}
