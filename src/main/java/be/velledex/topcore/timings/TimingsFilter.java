package be.velledex.topcore.timings;

public enum TimingsFilter {
	/**
	 * PluginTimings tests NONE by identity and skips matching for it.
	 */
	NONE("none", "none"),
	LOGIN("PlayerJoinEvent", "join", "playerjoin", "playerjoinevent", "login"),
	LEAVE("PlayerQuitEvent", "leave", "quit", "playerleave", "playerquit", "playerquitevent"),
	MOVE("PlayerMoveEvent", "move", "playermove", "playermoveevent"),
	CHAT("AsyncPlayerChatEvent", "chat", "message", "asyncplayerchatevent", "chatevent", "playerchat");

	private String eventName = "";
	private String[] filterNames = null;

	TimingsFilter(String eventName, String... filterNames) {
		this.eventName = eventName;
		this.filterNames = filterNames;
	}

	/**
	 * Get the matching filter names
	 * 
	 * @return Filter names
	 */
	public String[] getFilterNames() {
		return this.filterNames;
	}

	/**
	 * Check if this string matches a filter
	 * 
	 * @param input
	 *            Input
	 * @return Matches filter
	 */
	public boolean matches(String input) {
		for (String filter : filterNames) {
			// Case-insensitive substring match, e.g. "move" matches "PlayerMoveEvent". eventName
			// is never tested, and null input throws.
			if (input.toLowerCase().contains(filter.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the timingsfilter from a string
	 * 
	 * @param filterString
	 *            Filter value
	 * @return Timings filter
	 */
	public static TimingsFilter fromFilterString(String filterString) {
		// Loop through all filters
		for (TimingsFilter val : values()) {
			for (String filter : val.getFilterNames()) {
				// Only exact alias matches, ignoring case; an unknown string gives null, and
				// "none" gives NONE.
				if (filterString.equalsIgnoreCase(filter)) {
					return val;
				}
			}
		}
		return null;
	}
}
