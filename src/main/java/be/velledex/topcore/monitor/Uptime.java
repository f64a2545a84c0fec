/*
 * Captures System.currentTimeMillis at construction and reports it unchanged as the start time.
 */
package be.velledex.topcore.monitor;

public class Uptime {

	private long startTime = 0L;

	public Uptime() {
		startTime = currentTime();
	}

	private long currentTime() {
		return System.currentTimeMillis();
	}

	public final long getStartTime() {
		return startTime;
	}

}
