package be.velledex.topcore.monitor;

public class MemoryUsage {

	public MemoryUsage() {

	}

	/**
	 * Returs the current free memory of the JVM.
	 * 
	 * @return Free memory in MB
	 */
	public final int getFreeMemory() {
		Runtime runtime = Runtime.getRuntime();
		// Integer division truncates before rounding, so the result is whole megabytes rounded
		// down: 1,572,863 bytes gives 1.
		return Math.round(runtime.freeMemory() / 1024 / 1024);
	}

	/**
	 * Returns the max memory that can be used.
	 * 
	 * @return Max memory in MB
	 */
	public final int getMaxMemory() {
		Runtime runtime = Runtime.getRuntime();
		return Math.round(runtime.maxMemory() / 1024 / 1024);
	}

	/**
	 * Returs the current used memory of the JVM.
	 * 
	 * @return Used memory in MB
	 */
	public final int getUsedMemory() {
		// Each operand is truncated on its own, so this can differ by one MB from converting the
		// byte difference.
		return getTotalMemory() - getFreeMemory();
	}

	/**
	 * Returns the total memory of the JVM.
	 * 
	 * @return Total memory in MB
	 */
	public final int getTotalMemory() {
		Runtime runtime = Runtime.getRuntime();
		return Math.round(runtime.totalMemory() / 1024 / 1024);
	}
}
