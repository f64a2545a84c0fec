/*
 * Reports facts about the running Bukkit server and smooths over API differences between server
 * versions. The static initializer first calls getVersion, which caches a version token read from
 * the server implementation's package name and derives majorVersion, minorVersion, useNewApi and
 * hasPlayerArray from it. It then resolves reflective handles through ReflectionUtils; any
 * exception is swallowed, so handles not yet assigned stay null. getOnlinePlayers depends on
 * hasPlayerArray and onlinePlayersMethod from that setup.
 */
package be.velledex.topcore.bungee;

import be.velledex.topcore.reflect.NumberUtils;
import be.velledex.topcore.reflect.ReflectionUtils;
import be.velledex.topcore.reflect.ReflectionUtils.PackageType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * Class that contains various server methods
 * 
 */
public class ServerInfo {

	/**
	 * An empty value means not yet computed; getVersion fills it once, and later calls return the
	 * cached value.
	 */
	private static String version = "";
	private static boolean useNewApi = true;
	private static boolean hasPlayerArray = false;
	private static Method onlinePlayersMethod = null;
	private static Class<?> serverClass = null;
	private static Class<?> nmsClass = null;
	private static Method nmsMethod = null;
	private static Class<?> profileClass = null;
	private static Constructor<?> profileConstructor = null;
	/**
	 * Stays -1 when the parsed parts are not numeric, because later getVersion calls return early
	 * without parsing again.
	 */
	private static int majorVersion = -1;
	private static int minorVersion = -1;
	static {
		// Runs first so that version is set before the contains checks below.
		getVersion();
		try {

			serverClass = ReflectionUtils.loadClass(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			onlinePlayersMethod = ReflectionUtils.findAccessibleMethod(serverClass,
					StringDecoder.decode(""),
					new Class[0]);
			// If this returns null, the next lookup throws on the null class, and the catch below
			// leaves nmsMethod and the profile fields null.
			nmsClass = ReflectionUtils.findClassOrNull(StringDecoder.decode(""),
					PackageType.MINECRAFT_SERVER);
			nmsMethod = ReflectionUtils.findAccessibleMethod(nmsClass, StringDecoder.decode(""),
					new Class[0]);
			if (version.contains(StringDecoder.decode(""))) {
				profileClass = ReflectionUtils.loadClass(StringDecoder.decode(""),
						StringDecoder.decode(""));
			} else if (version.contains(StringDecoder.decode(""))) {
				profileClass = ReflectionUtils.loadClass(StringDecoder.decode(""),
						StringDecoder.decode(""));
			}
			// profileClass is still null when neither version check matched, so no constructor
			// lookup happens.
			if (profileClass != null)
				profileConstructor = ReflectionUtils.findConstructor(profileClass, UUID.class, String.class);
		} catch (Exception ex) {
		}

	}

	/**
	 * Get the current bukkit version
	 * 
	 * @return Bukkit version
	 */
	public static String getVersion() {
		if (version.equals("")) {
			// Takes element 3 of the split package name, which throws if the split yields fewer
			// than four parts.
			version = Bukkit.getServer().getClass().getPackage().getName().split(StringDecoder.decode(""))[3];

			// The inner getVersion call returns the field just set, since it is no longer empty;
			// substring(1) drops the token's first character before splitting.
			String[] vs = getVersion().substring(1).split(StringDecoder.decode(""));

			// Both parts must be numeric, or the -1 defaults remain.
			if (NumberUtils.isNumber(vs[1]) && NumberUtils.isNumber(vs[0])) {
				minorVersion = Integer.parseInt(vs[1]);
				majorVersion = Integer.parseInt(vs[0]);
			}

			boolean is18 = false;

			// The two checks are independent: major 1 and minor 12 gives true, while major 1 and
			// minor 7 gives false unless the contains fallback below matches.
			if (getMajorVersion() >= 1 && getMinorVersion() >= 8)
				is18 = true;

			if (!is18
					&& (getVersion().contains(StringDecoder.decode("")) || getVersion().contains(StringDecoder
							.decode("")))) {
				is18 = true;
			}
			useNewApi = is18;

			// Either marker enables the reflective array path; only getOnlinePlayers ever clears
			// the flag.
			if (getVersion().contains(StringDecoder.decode("")))
				hasPlayerArray = true;
			if (getVersion().contains(StringDecoder.decode("")))
				hasPlayerArray = true;

		}
		return version;
	}

	/**
	 * Get the maximum amount of players
	 * 
	 * @return Max player count
	 */
	public static int getMaxPlayers() {
		return Bukkit.getMaxPlayers();
	}

	/**
	 * Get the amount of operators
	 * 
	 * @return Operator count
	 */
	public static int getOperatorCount() {
		return Bukkit.getOperators().size();
	}

	/**
	 * Count the amount of players in a certain gamemode (Survival / Creative
	 * etc.)
	 * 
	 * @param mode
	 *            GameMode
	 * @return Player count
	 */
	public static int countPlayersInMode(GameMode mode) {
		int count = 0;
		for (Player player : getOnlinePlayers())
			if (player.getGameMode() == mode)
				count++;
		return count;
	}

	/**
	 * Get a list of all online players
	 * 
	 * @return List of players
	 */
	public static Collection<? extends Player> getOnlinePlayers() {
		if (hasPlayerArray) {
			Player[] players = new Player[0];
			try {
				Object obj = onlinePlayersMethod.invoke(null);
				// Any return type other than Player[] clears the flag, so later calls go straight
				// to Bukkit.
				if (obj instanceof Player[]) {
					players = (Player[]) obj;
				} else {
					// this method has changed, retrieve using new one
					hasPlayerArray = false;
					return Bukkit.getOnlinePlayers();
				}
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				// On an invocation failure the empty array is kept, so an empty list is returned.
				e.printStackTrace();
			}
			return Arrays.asList(players);
		} else {
			return Bukkit.getOnlinePlayers();
		}
	}

	/**
	 * Get the bukkit version number
	 * 
	 * @return Bukkit version number
	 */
	public static int getVersionNumber() {
		String versionString = Bukkit.getVersion();
		Matcher m = Pattern
				.compile(StringDecoder.decode(""))
				.matcher(versionString);
		if (m.find()) {
			// Returns the second capture group as an int, or 0 when the pattern finds nothing.
			return Integer.parseInt(m.group(2));
		} else
			return 0;
	}

	/**
	 * Is the server a Paper Spigot server?
	 * 
	 * @return Is a paper spigot server
	 */
	public static boolean isPaper() {
		// The version string is lower-cased before each substring test.
		return (Bukkit.getVersion().toLowerCase().contains(StringDecoder.decode(""))
				|| Bukkit.getVersion().toLowerCase().contains(StringDecoder.decode("")));
	}

	public static int getMajorVersion() {
		if (majorVersion == -1)
			getVersion();
		return majorVersion;
	}

	public static int getMinorVersion() {
		if (minorVersion == -1)
			getVersion();
		return minorVersion;
	}

}
