package be.velledex.topcore.config;

import be.velledex.topcore.bungee.VersionInfo;

import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Change logs of the plugin, read from the changelog.yml in the jar (version: list of changes)
 */
public class ChangeLogManager {
	private static ChangeLogManager instance = null;
	private Plugin plugin = null;
	private Map<String, List<String>> changeLogs = null;

	public ChangeLogManager(Plugin plugin) {
		this.plugin = plugin;
		this.changeLogs = new Yaml().load(plugin.getResource("changelog.yml"));
		instance = this;
	}

	public static ChangeLogManager getInstance() {
		return instance;
	}

	/**
	 * Get the change log of a plugin version
	 * 
	 * @param version
	 *            Plugin version
	 * @return Change log, or null when there is none
	 */
	public ChangeLog getChangeLog(VersionInfo version) {
		List<String> changes = changeLogs.get(version.toString());
		if (changes == null)
			return null;
		return new ChangeLog(plugin.getName(), version, changes);
	}
}
