package be.velledex.topcore.reflect;

/**
 * Number utilities
 */
public class NumberUtils {
	/**
	 * Checks if a string is a number
	 * 
	 * @param s
	 *            String
	 * @return Is number
	 */
	public static boolean isNumber(String s) {
		return isNumber(s, 10);
	}

	/**
	 * Checks if a string is a number
	 * 
	 * @param s
	 *            Number
	 * @param radix
	 *            Radix
	 * @return Is number
	 */
	public static boolean isNumber(String s, int radix) {
		if (s.isEmpty())
			return false;
		for (int i = 0; i < s.length(); i++) {
			if (i == 0 && s.charAt(i) == '-') {
				if (s.length() == 1)
					return false;
				else
					continue;
			}
			if (Character.digit(s.charAt(i), radix) < 0)
				return false;
		}
		return true;
	}
}
