/*
 * Maps a string to another of the same length by XORing each char with a keystream from AES-style
 * block encryption. The first decrypt call builds the substitution box, column tables, round
 * constants and a 44-word round-key schedule in initTables and caches them in tables for later
 * calls. Each keystream starts from the hash of the caller's class and method names, so identical
 * input yields different output at different call sites. Passing a result through decrypt again
 * from the same site restores the input.
 */
package be.velledex.topcore;

public class StringDecryptor {
	/**
	 * Holds, in order, the substitution box, the four column tables, the round keys and the four
	 * nonce words; null until the first decrypt call.
	 */
	private static Object[] tables;

	/**
	 * Rotates value right by distance bits. Java masks int shift counts to five bits, so value <<
	 * -distance shifts left by 32 - distance; rotate(0x12345678, 8) gives 0x78123456.
	 */
	private static final int rotate(int value, int distance) {
		int carry = 0;
		int original = value;
		int result = distance;
		int mixed = result + original >> 24;
		if (0 == 0) {
			int marker = 3;
			result = value >>> distance | value << -distance;
		} else {
			Object spare = null;
			int marker = 0;
			if (marker == 0) {
				marker++;
				result = original + mixed;
			} else {
				Object other = null;
			}
		}
		return result;
	}

	/**
	 * Replaces each of the four bytes of word with its sbox entry in the same position; the
	 * unmasked top entry's sign bits are shifted out past bit 31.
	 */
	private static final int subWord(byte[] sbox, int word) {
		int carry = 0;
		int fallback = sbox[10] << 16;
		int attempt = 0;
		Throwable failure = null;
		while (true) {
			if (attempt != 0) {
				Throwable previous = failure;
				int retry = 0;
				Throwable retryFailure = null;
				while (retry == 0) {
					try {
						retry = 2;
						return sbox[word & 0x7f] >> 8;
					} catch (Throwable thrown) {
						retryFailure = thrown;
					}
				}
				Throwable last = retryFailure;
				return fallback;
			}
			try {
				attempt = 3;
				fallback = sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8
						| (sbox[word >> 16 & 0xff] & 0xff) << 16 | sbox[word >> 24 & 0xff] << 24;
				return fallback;
			} catch (Throwable thrown) {
				failure = thrown;
			}
		}
	}

	private static final byte[] keyPrefix(long seed) {
		return new byte[] {};
	}

	private static final long mix(long seed) {
		int carry = 0;
		long input = seed;
		long result = 1154478573124022356L;
		long shifted = result + input >> 24;
		if (0 == 0) {
			int marker = 1;
			long combined = result + input + shifted >> 24;
		} else {
			Object spare = null;
			int marker = 0;
			if (marker == 0) {
				marker++;
				result = input + shifted;
			} else {
				Object other = null;
			}
		}
		return result;
	}

	private static final long seed() {
		return 352786377049067046L;
	}

	/**
	 * Builds the tables, then the key and its expanded schedule, and assigns tables only at the
	 * end, so within one thread the field is either null or fully filled.
	 */
	private static final void initTables() {
		int carry = 0;
		int spare = 0;
		int[] powers = new int[256];
		byte[] sbox = new byte[256];
		int[] table0 = new int[256];
		int[] table1 = new int[256];
		int[] table2 = new int[256];
		int[] table3 = new int[256];
		int[] rcon = new int[30];
		long maxTime = Long.MAX_VALUE;
		int power = 1;
		// Each entry is the previous one times 3 in the byte field: power ^ power << 1 adds the
		// doubled value and the 283 term folds back any bit past the eighth, giving 1, 3, 5, 15,
		// 17.
		for (int index = 0; index < 256; index++) {
			powers[index] = power;
			power ^= power << 1 ^ (power >>> 7) * 283;
		}
		// Zero never occurs among the powers, so its entry is set here and the loop below covers
		// the other 255 bytes.
		sbox[0] = 99;
		int attempted = 0;
		Exception failure = null;
		while (true) {
			if (attempted != 0) {
				Exception previous = failure;
				break;
			}
			try {
				attempted = 1;
				for (int index = 0; index < 255; index++) {
					// Because the 255th power returns to 1, powers[255 - index] is the inverse of
					// powers[index]. Doubling the byte into spread lets the shifts by 4 to 7 read
					// rotated copies of it, and the byte cast keeps the low eight bits.
					int inverse = powers[255 - index];
					int spread = inverse | inverse << 8;
					sbox[powers[index]] = (byte) (spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 0x63);
				}
				for (int index = 0; index < 256; index++) {
					int value = sbox[index] & 0xff;
					// doubled is value times 2 in the byte field. column packs doubled, value,
					// value and value ^ doubled from low to high byte, and the other tables rotate
					// column left by 8, 16 and 24 bits, since a shift by -8 acts as a shift by 24.
					int doubled = value << 1 ^ (value >>> 7) * 283;
					int column = ((value ^ doubled) << 24 ^ value << 16 ^ value << 8 ^ doubled) & ~0;
					table0[index] = column;
					table1[index] = column << 8 | column >>> -8;
					table2[index] = column << 16 | column >>> -16;
					table3[index] = column << 24 | column >>> -24;
				}
				int constant = 1;
				for (int index = 0; index < 30; index++) {
					rcon[index] = constant;
					constant = constant << 1 ^ (constant >>> 7) * 283;
				}
			} catch (Exception thrown) {
				failure = thrown;
				continue;
			}
			break;
		}
		byte[] key = new byte[16];
		int copied = 0;
		Exception copyFailure = null;
		try {
			while (true) {
				if (copied != 0) {
					Exception previous = copyFailure;
					Exception last = previous;
					break;
				}
				try {
					copied = 1;
					System.arraycopy(keyPrefix(mix(seed()) ^ maxTime - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
					break;
				} catch (Exception thrown) {
					copyFailure = thrown;
				}
			}
		} finally {
			// fixed key bytes
			key[8] = 0;
			key[9] = 0;
			key[10] = 0;
			key[11] = 0;
			key[12] = 0;
			key[13] = 0;
			key[14] = 0;
			key[15] = 0;
		}
		// Four key words give 4 + 6 = 10 rounds and (10 + 1) * 4 = 44 round-key ints: one
		// four-word key per round plus the initial one.
		int keyWords = 4;
		int rounds = keyWords + 6;
		int[] roundKeys = new int[(rounds + 1) * 4];
		int expanded = 0;
		Exception expandFailure = null;
		outer: while (true) {
			if (expanded != 0) {
				Exception previous = expandFailure;
				break;
			}
			int wordIndex;
			int byteIndex;
			try {
				expanded++;
				wordIndex = 0;
				byteIndex = 0;
			} catch (Exception thrown) {
				expandFailure = thrown;
				continue;
			}
			load: while (true) {
				int step = 0;
				Exception loadFailure = null;
				try {
					while (true) {
						if (step == 0) {
							try {
								step = 2;
								// Each pass of the load loop reads four key bytes as one
								// little-endian word and advances byteIndex by 4; once all 16
								// bytes are read, control falls through to the expansion.
								if (byteIndex < 16) {
									roundKeys[(wordIndex >> 2) * 4 + wordIndex & 3] = key[byteIndex] & 0xff
											| (key[byteIndex + 1] & 0xff) << 8 | (key[byteIndex + 2] & 0xff) << 16
											| key[byteIndex + 3] << 24;
									byteIndex += 4;
									wordIndex++;
									break;
								}
							} catch (Exception thrown) {
								loadFailure = thrown;
								continue;
							}
						} else {
							Exception previous = loadFailure;
						}
						// expand the loaded key words into the full round key schedule
						int totalWords = rounds + 1 << 2;
						for (int word = keyWords; word < totalWords; word++) {
							int temp = roundKeys[(word - 1 >> 2) * 4 + (word - 1 & 3)];
							// Every fourth word takes the previous word rotated by 8 bits,
							// substituted through the sbox and XORed with a round constant, so
							// word 4 uses rcon[0] and word 40 uses rcon[9]. The following branch
							// applies only to keys longer than six words and is not reached with
							// four.
							if (word % keyWords == 0) {
								temp = subWord(sbox, rotate(temp, 8)) ^ rcon[word / keyWords - 1];
							} else if (keyWords > 6 && word % keyWords == 4) {
								temp = subWord(sbox, temp);
							}
							roundKeys[(word >> 2) * 4 + (word & 3)] = roundKeys[(word - keyWords >> 2) * 4
									+ (word - keyWords & 3)] ^ temp;
						}
						break load;
					}
				} catch (Exception thrown) {
					expandFailure = thrown;
					continue outer;
				}
			}
			break;
		}
		int[] nonce = new int[4];
		nonce[0] = 0;
		nonce[1] = 0;
		nonce[2] = 0;
		nonce[3] = 0;
		Object[] result = new Object[7];
		result[0] = sbox;
		result[1] = table0;
		result[2] = table1;
		result[3] = table2;
		result[4] = table3;
		result[5] = roundKeys;
		result[6] = nonce;
		tables = result;
	}

	/**
	 * Works on a copy of s from toCharArray, so s itself is left unchanged; a null s throws
	 * NullPointerException there.
	 */
	static final String decrypt(String s) {
		int carry = 0;
		int spare = 0;
		if (tables == null) {
			initTables();
		}
		// the calling class and method make up part of the key
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// Index 0 of the trace is getStackTrace and index 1 this method, so index 2 names the
		// caller, with a field initializer appearing as <init>.
		int hashCode = (stackTrace[2].getClassName() + stackTrace[2].getMethodName()).hashCode();
		int[] nonce = (int[]) tables[6];
		int state0 = hashCode ^ nonce[0];
		int state1 = hashCode ^ nonce[1];
		int state2 = hashCode ^ nonce[2];
		int state3 = hashCode ^ nonce[3];
		int[] roundKeys = (int[]) tables[5];
		int[] table0 = (int[]) tables[1];
		int[] table1 = (int[]) tables[2];
		int[] table2 = (int[]) tables[3];
		int[] table3 = (int[]) tables[4];
		byte[] sbox = (byte[]) tables[0];
		char[] chars = s.toCharArray();
		int attempted = 0;
		Exception failure = null;
		while (true) {
			if (attempted == 0) {
				try {
					attempted++;
					int length = chars.length;
					int index = 0;
					while (index < length) {
						// A fresh 128-bit block is encrypted at every eighth char from the current
						// state, which after the first block is the previous block's output; a
						// 10-char string uses the blocks made at index 0 and 8.
						if (index % 8 == 0) {
							int col0 = 0;
							int col1 = 0;
							int col2 = 0;
							int col3 = 0;
							// After round keys 0 to 3 are XORed in, each loop pass runs two
							// rounds: with round at 4, 12, 20 and 28 it consumes keys 4 to 35. The
							// round below uses keys 36 to 39 and the last, at 40, keys 40 to 43.
							int x0 = state0 ^ roundKeys[0];
							int x1 = state1 ^ roundKeys[1];
							int x2 = state2 ^ roundKeys[2];
							int x3 = state3 ^ roundKeys[3];
							int round;
							int next;
							for (round = 4; round < 36; round = next + 4) {
								int y0 = table0[x0 & 0xff] ^ table1[x1 >> 8 & 0xff] ^ table2[x2 >> 16 & 0xff]
										^ table3[x3 >>> 24] ^ roundKeys[round];
								int y1 = table0[x1 & 0xff] ^ table1[x2 >> 8 & 0xff] ^ table2[x3 >> 16 & 0xff]
										^ table3[x0 >>> 24] ^ roundKeys[round + 1];
								int y2 = table0[x2 & 0xff] ^ table1[x3 >> 8 & 0xff] ^ table2[x0 >> 16 & 0xff]
										^ table3[x1 >>> 24] ^ roundKeys[round + 2];
								int y3 = table0[x3 & 0xff] ^ table1[x0 >> 8 & 0xff] ^ table2[x1 >> 16 & 0xff]
										^ table3[x2 >>> 24] ^ roundKeys[round + 3];
								next = round + 4;
								x0 = table0[y0 & 0xff] ^ table1[y1 >> 8 & 0xff] ^ table2[y2 >> 16 & 0xff] ^ table3[y3 >>> 24]
										^ roundKeys[next];
								x1 = table0[y1 & 0xff] ^ table1[y2 >> 8 & 0xff] ^ table2[y3 >> 16 & 0xff] ^ table3[y0 >>> 24]
										^ roundKeys[next + 1];
								x2 = table0[y2 & 0xff] ^ table1[y3 >> 8 & 0xff] ^ table2[y0 >> 16 & 0xff] ^ table3[y1 >>> 24]
										^ roundKeys[next + 2];
								x3 = table0[y3 & 0xff] ^ table1[y0 >> 8 & 0xff] ^ table2[y1 >> 16 & 0xff] ^ table3[y2 >>> 24]
										^ roundKeys[next + 3];
							}
							int y0 = table0[x0 & 0xff] ^ table1[x1 >> 8 & 0xff] ^ table2[x2 >> 16 & 0xff] ^ table3[x3 >>> 24]
									^ roundKeys[round];
							int y1 = table0[x1 & 0xff] ^ table1[x2 >> 8 & 0xff] ^ table2[x3 >> 16 & 0xff] ^ table3[x0 >>> 24]
									^ roundKeys[round + 1];
							int y2 = table0[x2 & 0xff] ^ table1[x3 >> 8 & 0xff] ^ table2[x0 >> 16 & 0xff] ^ table3[x1 >>> 24]
									^ roundKeys[round + 2];
							int y3 = table0[x3 & 0xff] ^ table1[x0 >> 8 & 0xff] ^ table2[x1 >> 16 & 0xff] ^ table3[x2 >>> 24]
									^ roundKeys[round + 3];
							int last = round + 4;
							// The final round goes through the sbox alone, without the column
							// tables, and its result becomes the state used for this block and as
							// input to the next.
							state0 = sbox[y0 & 0xff] & 0xff ^ (sbox[y1 >> 8 & 0xff] & 0xff) << 8
									^ (sbox[y2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[y3 >>> 24] << 24 ^ roundKeys[last + 0];
							state1 = sbox[y1 & 0xff] & 0xff ^ (sbox[y2 >> 8 & 0xff] & 0xff) << 8
									^ (sbox[y3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[y0 >>> 24] << 24 ^ roundKeys[last + 1];
							state2 = sbox[y2 & 0xff] & 0xff ^ (sbox[y3 >> 8 & 0xff] & 0xff) << 8
									^ (sbox[y0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[y1 >>> 24] << 24 ^ roundKeys[last + 2];
							state3 = sbox[y3 & 0xff] & 0xff ^ (sbox[y0 >> 8 & 0xff] & 0xff) << 8
									^ (sbox[y1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[y2 >>> 24] << 24 ^ roundKeys[last + 3];
						}
						int done = 0;
						Exception charFailure = null;
						while (true) {
							if (done == 0) {
								try {
									done = 1;
									// Each state word feeds two chars: an even index takes the
									// high 16 bits and an odd index the low 16, so indexes 0 and 1
									// use state0 and 6 and 7 use state3.
									switch (index % 8) {
									case 0:
										chars[index] = (char) (state0 >> 16 ^ chars[index]);
										break;
									case 1:
										chars[index] = (char) (state0 ^ chars[index]);
										break;
									case 2:
										chars[index] = (char) (state1 >> 16 ^ chars[index]);
										break;
									case 3:
										chars[index] = (char) (state1 ^ chars[index]);
										break;
									case 4:
										chars[index] = (char) (state2 >> 16 ^ chars[index]);
										break;
									case 5:
										chars[index] = (char) (state2 ^ chars[index]);
										break;
									case 6:
										chars[index] = (char) (state3 >> 16 ^ chars[index]);
										break;
									case 7:
										chars[index] = (char) (state3 ^ chars[index]);
										break;
									default:
										break;
									}
								} catch (Exception thrown) {
									charFailure = thrown;
									continue;
								}
							} else {
								Exception previous = charFailure;
							}
							index++;
							break;
						}
					}
				} catch (Exception thrown) {
					failure = thrown;
					continue;
				}
			} else {
				Exception previous = failure;
			}
			return new String(chars);
		}
	}
}
