/*
 * Value holding a plugin name, a version and that version's list of changes. ChangeLogManager
 * builds one from the changelog.yml entry whose key equals the version's text, and the list is
 * stored as the same reference it was given.
 */
package be.velledex.topcore.config;

import be.velledex.topcore.bungee.VersionInfo;

import java.util.List;

/**
 * Changes of one plugin version
 */
public class ChangeLog {
	private String pluginName = "";
	private VersionInfo version = null;
	private List<String> changes = null;

	public ChangeLog(String pluginName, VersionInfo version, List<String> changes) {
		this.pluginName = pluginName;
		this.version = version;
		this.changes = changes;
	}

	public String getPluginName() {
		return pluginName;
	}

	public VersionInfo getVersion() {
		return version;
	}

	public List<String> getChanges() {
		return changes;
	}
}
