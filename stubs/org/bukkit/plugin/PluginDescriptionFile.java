/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/**
 * The contents of a plugin.yml
 */
public class PluginDescriptionFile {
	private final Map<String, Object> map;
	private final List<Permission> permissions = new ArrayList<Permission>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		map = new Yaml().load(stream);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) map.get("permissions");
		if (declared == null)
			return;
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Object value = entry.getValue().get("default");
			permissions.add(new Permission(entry.getKey(), (String) entry.getValue().get("description"),
					value == null ? PermissionDefault.OP
							: PermissionDefault.valueOf(value.toString().toUpperCase().replace(' ', '_'))));
		}
	}

	public String getName() {
		return (String) map.get("name");
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}

	public String getMain() {
		return (String) map.get("main");
	}

	public String getWebsite() {
		return (String) map.get("website");
	}

	/**
	 * Commands by name, each with its settings such as aliases
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) map.get("commands");
		return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : commands;
	}

	public List<Permission> getPermissions() {
		return permissions;
	}
}
