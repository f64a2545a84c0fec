/*
 * Stand-in of the Bukkit API, written for building and trying TopLite without a server. It holds
 * only what TopLite and the example server call; it is not Bukkit's code.
 */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Display name and lore of an item
 */
public class ItemMeta {
	private String displayName = null;
	private List<String> lore = new ArrayList<String>();

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public void setLore(List<String> lore) {
		this.lore = new ArrayList<String>(lore);
	}
}
