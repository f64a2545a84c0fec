package be.velledex.topcore.bungee;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plugin version, such as 1.2.0, 1.2.0-SNAPSHOT (development build) or 1.2.0-beta1 (pre-release)
 */
public class VersionInfo {
	private static final Pattern FORM = Pattern.compile("\\d+(\\.\\d+)*(-([A-Za-z0-9.]+))?");
	private String version = "";
	private String qualifier = null;

	/**
	 * Read a version
	 * 
	 * @param version
	 *            Version string
	 * @throws IllegalArgumentException
	 *             When the version can not be read
	 */
	public VersionInfo(String version) {
		Matcher matcher = FORM.matcher(version);
		if (!matcher.matches())
			throw new IllegalArgumentException("Unreadable version '" + version + "'");
		this.version = version;
		this.qualifier = matcher.group(3);
	}

	public boolean isDevelopmentBuild() {
		return qualifier != null && qualifier.equalsIgnoreCase("SNAPSHOT");
	}

	public boolean isPreRelease() {
		return qualifier != null && !isDevelopmentBuild();
	}

	@Override
	public String toString() {
		return version;
	}
}
