/*
 * Selects records in TimingsReport.getTimings; WORLD and OTHER yield an empty list.
 */
package be.velledex.topcore.timings;

public enum ReportType {
	WORLD, PLUGIN, ALL, OTHER
}
