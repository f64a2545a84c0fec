package be.velledex.topcore.timings;

/**
 * Timings record
 */
public class TimingsRecord implements Comparable<TimingsRecord> {
	/**
	 * The percent fields stay 0 until TimingsReport.generate sets them.
	 */
	protected long totalTime = 0;
	protected double pluginPercent = 0;
	protected double overallPercent = 0;
	protected String name = "";
	protected int count = 0;
	protected long average = 0L;

	/**
	 * Get the percentage of all plugins
	 * 
	 * @return Percentage
	 */
	public double getPluginPercent() {
		return pluginPercent;
	}

	/**
	 * Set the percentage of all plugins
	 * 
	 * @param percentage
	 *            Percentage
	 * @return Timings record
	 */
	public TimingsRecord setPluginPercent(double percentage) {
		this.pluginPercent = percentage;
		return this;
	}

	/**
	 * Get the overall percentage of all records
	 * 
	 * @return Percentage
	 */
	public double getOverallPercent() {
		return overallPercent;
	}

	/**
	 * Set the overall percentage of all records
	 * 
	 * @param percentage
	 *            Percentage
	 * @return Timings record
	 */
	public TimingsRecord setOverallPercent(double percentage) {
		this.overallPercent = percentage;
		return this;
	}

	/**
	 * Get the total measured time for this record
	 * 
	 * @return Total time
	 */
	public long getTotalTime() {
		return totalTime;
	}

	/**
	 * Get the name of this record
	 * 
	 * @return Name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Set the name of this record
	 * 
	 * @param name
	 *            name
	 * @return Timings record
	 */
	public TimingsRecord setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Compare total time taken for task (longest times sort first)
	 * 
	 * @return Negative when this record took longer than the compared one
	 */
	public int compareTimes(TimingsRecord t) {
		Long thisTime = this.getTotalTime();
		Long otherTime = t.getTotalTime();
		// Comparing otherTime to thisTime reverses the order, so a record with 50 sorts before one with 10;
		// equal times give 0.
		return otherTime.compareTo(thisTime);
	}

	@Override
	public int compareTo(TimingsRecord o) {
		return this.compareTimes(o);
	}
}
