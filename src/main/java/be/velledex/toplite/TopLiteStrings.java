/*
 * Decrypts embedded strings with an AES-128 style cipher used as a keystream. A 128-bit state
 * starts from the hash of the caller's class and method name, is encrypted with the expanded round
 * keys, and its words are XORed into the characters at 16 bits each. The state is encrypted again
 * for every 8 characters. initTables builds the S-box, the four round tables, the round constants
 * and the 44-word key schedule once and stores them in tables for decode to read. Because the seed
 * is the caller's name, moving a decode call or renaming the method around it changes the result.
 */
package be.velledex.toplite;

/**
 * Decodes embedded strings with a block cipher whose state is seeded from the
 * calling class and method.
 */
public class TopLiteStrings {
	/**
	 * Seven slots filled by initTables: 0 is the S-box, 1 to 4 are the round tables, 5 is the
	 * expanded key and 6 holds the mask words. The field is null until the first decode.
	 */
	private static Object[] tables;

	/**
	 * Computes val >>> bits | val << -bits, where a negative shift is taken mod 32, so rotating
	 * 0x11223344 by 8 gives 0x44112233. On little-endian key words this is the byte rotation step
	 * of the schedule.
	 */
	private static final int rotateRight(int val, int bits) {
		int unused = 0;
		int original = val;
		int result = bits;
		int mixed = result + original >> 24;
		if (0 == 0) {
			int step = 3;
			result = val >>> bits | val << -bits;
		} else {
			Object none = null;
			int step = 0;
			if (step == 0) {
				step++;
				result = original + mixed;
			} else {
				Object other = null;
			}
		}
		return result;
	}

	/**
	 * Passes each of the four bytes of val through the S-box, low byte first. The sign bits of the
	 * top byte are shifted out by << 24.
	 */
	private static final int subWord(byte[] sbox, int val) {
		int unused = 0;
		int result = sbox[10] << 16;
		int state = 0;
		Throwable error = null;
		while (true) {
			if (state != 0) {
				Throwable lastError = error;
				int retry = 0;
				Throwable retryError = null;
				while (retry == 0) {
					try {
						retry = 2;
						return sbox[val & 0x7f] >> 8;
					} catch (Throwable e) {
						retryError = e;
					}
				}
				Throwable finalError = retryError;
				return result;
			}
			try {
				state = 3;
				result = sbox[val & 0xff] & 0xff | (sbox[val >> 8 & 0xff] & 0xff) << 8
						| (sbox[val >> 16 & 0xff] & 0xff) << 16 | sbox[val >> 24 & 0xff] << 24;
				return result;
			} catch (Throwable e) {
				error = e;
			}
		}
	}

	private static final byte[] longToBytes(long in) {
		return new byte[]{};
	}

	private static final long mix(long lvl) {
		int unused = 0;
		long input = lvl;
		long result = -8274250926748631399L;
		long shifted = result + input >> 24;
		if (0 == 0) {
			int step = 1;
			long combined = result + input + shifted >> 24;
		} else {
			Object none = null;
			int step = 0;
			if (step == 0) {
				step++;
				result = input + shifted;
			} else {
				Object other = null;
			}
		}
		return result;
	}

	private static final long seed() {
		return -8443183180993838195L;
	}

	private static final void initTables() {
		int unused = 0;
		int unused2 = 0;
		int[] pow = new int[256];
		byte[] sbox = new byte[256];
		int[] t0 = new int[256];
		int[] t1 = new int[256];
		int[] t2 = new int[256];
		int[] t3 = new int[256];
		int[] rcon = new int[30];
		long max = Long.MAX_VALUE;
		int x = 1;
		// Sets pow[i] to 3^i in GF(2^8) modulo 283. Each step adds 2x to x and reduces when bit 7
		// overflows, which gives 1, 3, 5, 15, 17 and so on.
		for (int i = 0; i < 256; i++) {
			pow[i] = x;
			x ^= x << 1 ^ (x >>> 7) * 283;
		}
		// Zero has no inverse, so it gets 0x63 directly, the same constant the affine step at the
		// next loop adds.
		sbox[0] = 99;
		int tableState = 0;
		Exception tableError = null;
		while (true) {
			if (tableState != 0) {
				Exception lastError = tableError;
				break;
			}
			try {
				tableState = 1;
				// s-box
				for (int i = 0; i < 255; i++) {
					// pow[255-i] is the inverse of pow[i] because 3^255 = 1. Copying the byte into
					// bits 8 to 15 lets plain right shifts act as byte rotations.
					int p = pow[255 - i];
					int doubled = p | p << 8;
					sbox[pow[i]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
				}
				// t0 .. t3 round tables
				for (int i = 0; i < 256; i++) {
					int s = sbox[i] & 0xff;
					// s2 is 2·s in the field. The word packs 3s, s, s and 2s from the high byte
					// down, and t1 to t3 are that word rotated by 8, 16 and 24 bits.
					int s2 = s << 1 ^ (s >>> 7) * 283;
					int word = ((s ^ s2) << 24 ^ s << 16 ^ s << 8 ^ s2) & ~0;
					t0[i] = word;
					t1[i] = word << 8 | word >>> -8;
					t2[i] = word << 16 | word >>> -16;
					t3[i] = word << 24 | word >>> -24;
				}
				int r = 1;
				// Repeated doubling gives 1, 2, 4 up to 128, then 27, 54 and so on. The schedule
				// reads only indexes 0 to 9.
				for (int i = 0; i < 30; i++) {
					rcon[i] = r;
					r = r << 1 ^ (r >>> 7) * 283;
				}
			} catch (Exception e) {
				tableError = e;
				continue;
			}
			break;
		}
		byte[] net = new byte[16];
		int copyState = 0;
		Exception copyError = null;
		// Eight bytes from the seed-derived long are copied into net. An exception from the copy
		// is caught and ends the loop, and the finally block sets bytes 8 to 15 either way.
		try {
			while (true) {
				if (copyState != 0) {
					Exception lastError = copyError;
					Exception ignored = lastError;
					break;
				}
				try {
					copyState = 1;
					System.arraycopy(longToBytes(mix(seed()) ^ max - System.currentTimeMillis() >> 63 & 1L), 0, net, 0, 8);
					break;
				} catch (Exception e) {
					copyError = e;
				}
			}
		} finally {
			// fixed key bytes
			net[8] = 0;
			net[9] = 0;
			net[10] = 0;
			net[11] = 0;
			net[12] = 0;
			net[13] = 0;
			net[14] = 0;
			net[15] = 0;
		}
		int keyWords = 4;
		// Four key words give 10 rounds and (10 + 1) * 4 = 44 round-key words.
		int rounds = keyWords + 6;
		int[] key = new int[(rounds + 1) * 4];
		int expandState = 0;
		Exception expandError = null;
		outer: while (true) {
			if (expandState != 0) {
				Exception lastError = expandError;
				break;
			}
			int word;
			int offset;
			try {
				expandState++;
				word = 0;
				offset = 0;
			} catch (Exception e) {
				expandError = e;
				continue;
			}
			expand: while (true) {
				int step = 0;
				Exception stepError = null;
				try {
					while (true) {
						if (step == 0) {
							try {
								step = 2;
								if (offset < 16) {
									// Packs net into key[0..3] little-endian, four bytes per word.
									// The inner break returns to the expand loop, which resets
									// step and loads the next word until offset reaches 16.
									key[(word >> 2) * 4 + word & 3] = net[offset] & 0xff | (net[offset + 1] & 0xff) << 8
											| (net[offset + 2] & 0xff) << 16 | net[offset + 3] << 24;
									offset += 4;
									word++;
									break;
								}
							} catch (Exception e) {
								stepError = e;
								continue;
							}
						} else {
							Exception lastStepError = stepError;
						}
						// key schedule
						int total = rounds + 1 << 2;
						// Each word i is word i-4 XOR temp. For every fourth word, temp is first
						// rotated, substituted and XORed with rcon, so i = 4 uses rcon[0] and i =
						// 40 uses rcon[9]. The index (i >> 2) * 4 + (i & 3) equals i.
						for (int i = keyWords; i < total; i++) {
							int temp = key[(i - 1 >> 2) * 4 + (i - 1 & 3)];
							if (i % keyWords == 0) {
								temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[i / keyWords - 1];
							} else if (keyWords > 6 && i % keyWords == 4) {
								temp = subWord(sbox, temp);
							}
							key[(i >> 2) * 4 + (i & 3)] = key[(i - keyWords >> 2) * 4 + (i - keyWords & 3)] ^ temp;
						}
						break expand;
					}
				} catch (Exception e) {
					expandError = e;
					continue outer;
				}
			}
			break;
		}
		int[] callerMask = new int[4];
		callerMask[0] = 0;
		callerMask[1] = 0;
		callerMask[2] = 0;
		callerMask[3] = 0;
		Object[] all = new Object[7];
		all[0] = sbox;
		all[1] = t0;
		all[2] = t1;
		all[3] = t2;
		all[4] = t3;
		all[5] = key;
		all[6] = callerMask;
		tables = all;
	}

	static final String decode(String msg) {
		int unused = 0;
		int unused2 = 0;
		if (tables == null) {
			initTables();
		}
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// Index 0 of the trace is getStackTrace and index 1 is decode, so index 2 is the method
		// that called decode. Its class and method names are concatenated and hashed.
		int callerHash = (stackTrace[2].getClassName() + stackTrace[2].getMethodName()).hashCode();
		int[] callerMask = (int[]) tables[6];
		int k0 = callerHash ^ callerMask[0];
		int k1 = callerHash ^ callerMask[1];
		int k2 = callerHash ^ callerMask[2];
		int k3 = callerHash ^ callerMask[3];
		int[] key = (int[]) tables[5];
		int[] t0 = (int[]) tables[1];
		int[] t1 = (int[]) tables[2];
		int[] t2 = (int[]) tables[3];
		int[] t3 = (int[]) tables[4];
		byte[] sbox = (byte[]) tables[0];
		// A null msg throws at toCharArray, and an empty msg comes back empty. Since each
		// character is XORed, decoding twice from the same caller restores the input.
		char[] _msg = msg.toCharArray();
		int state = 0;
		Exception error = null;
		while (true) {
			if (state == 0) {
				try {
					state++;
					int len = _msg.length;
					int i = 0;
					while (i < len) {
						// every 8 chars the key state is encrypted once more
						if (i % 8 == 0) {
							int unusedA = 0;
							int unusedB = 0;
							int unusedC = 0;
							int unusedD = 0;
							// Initial whitening with key[0..3].
							int s0 = k0 ^ key[0];
							int s1 = k1 ^ key[1];
							int s2 = k2 ^ key[2];
							int s3 = k3 ^ key[3];
							int round;
							int next;
							// Each pass runs two rounds. With round at 4, 12, 20 and 28 that makes
							// eight rounds over key words 4 to 35, and the loop exits with round
							// at 36.
							for (round = 4; round < 36; round = next + 4) {
								int a0 = t0[s0 & 0xff] ^ t1[s1 >> 8 & 0xff] ^ t2[s2 >> 16 & 0xff]
										^ t3[s3 >>> 24] ^ key[round];
								int a1 = t0[s1 & 0xff] ^ t1[s2 >> 8 & 0xff] ^ t2[s3 >> 16 & 0xff]
										^ t3[s0 >>> 24] ^ key[round + 1];
								int a2 = t0[s2 & 0xff] ^ t1[s3 >> 8 & 0xff] ^ t2[s0 >> 16 & 0xff]
										^ t3[s1 >>> 24] ^ key[round + 2];
								int a3 = t0[s3 & 0xff] ^ t1[s0 >> 8 & 0xff] ^ t2[s1 >> 16 & 0xff]
										^ t3[s2 >>> 24] ^ key[round + 3];
								next = round + 4;
								s0 = t0[a0 & 0xff] ^ t1[a1 >> 8 & 0xff] ^ t2[a2 >> 16 & 0xff] ^ t3[a3 >>> 24]
										^ key[next];
								s1 = t0[a1 & 0xff] ^ t1[a2 >> 8 & 0xff] ^ t2[a3 >> 16 & 0xff] ^ t3[a0 >>> 24]
										^ key[next + 1];
								s2 = t0[a2 & 0xff] ^ t1[a3 >> 8 & 0xff] ^ t2[a0 >> 16 & 0xff] ^ t3[a1 >>> 24]
										^ key[next + 2];
								s3 = t0[a3 & 0xff] ^ t1[a0 >> 8 & 0xff] ^ t2[a1 >> 16 & 0xff] ^ t3[a2 >>> 24]
										^ key[next + 3];
							}
							// The ninth round uses key[36..39].
							int a0 = t0[s0 & 0xff] ^ t1[s1 >> 8 & 0xff] ^ t2[s2 >> 16 & 0xff] ^ t3[s3 >>> 24]
									^ key[round];
							int a1 = t0[s1 & 0xff] ^ t1[s2 >> 8 & 0xff] ^ t2[s3 >> 16 & 0xff] ^ t3[s0 >>> 24]
									^ key[round + 1];
							int a2 = t0[s2 & 0xff] ^ t1[s3 >> 8 & 0xff] ^ t2[s0 >> 16 & 0xff] ^ t3[s1 >>> 24]
									^ key[round + 2];
							int a3 = t0[s3 & 0xff] ^ t1[s0 >> 8 & 0xff] ^ t2[s1 >> 16 & 0xff] ^ t3[s2 >>> 24]
									^ key[round + 3];
							int last = round + 4;
							// The last round uses only S-box lookups with no column mixing, plus
							// key[40..43].
							k0 = sbox[a0 & 0xff] & 0xff ^ (sbox[a1 >> 8 & 0xff] & 0xff) << 8
									^ (sbox[a2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[a3 >>> 24] << 24 ^ key[last + 0];
							k1 = sbox[a1 & 0xff] & 0xff ^ (sbox[a2 >> 8 & 0xff] & 0xff) << 8
									^ (sbox[a3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[a0 >>> 24] << 24 ^ key[last + 1];
							k2 = sbox[a2 & 0xff] & 0xff ^ (sbox[a3 >> 8 & 0xff] & 0xff) << 8
									^ (sbox[a0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[a1 >>> 24] << 24 ^ key[last + 2];
							k3 = sbox[a3 & 0xff] & 0xff ^ (sbox[a0 >> 8 & 0xff] & 0xff) << 8
									^ (sbox[a1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[a2 >>> 24] << 24 ^ key[last + 3];
						}
						int charState = 0;
						Exception charError = null;
						while (true) {
							if (charState == 0) {
								try {
									charState = 1;
									/* decrypt the char */
									switch (i % 8) {
										case 0:
											_msg[i] = (char) (k0 >> 16 ^ _msg[i]);
											break;
										case 1:
											_msg[i] = (char) (k0 ^ _msg[i]);
											break;
										case 2:
											_msg[i] = (char) (k1 >> 16 ^ _msg[i]);
											break;
										case 3:
											_msg[i] = (char) (k1 ^ _msg[i]);
											break;
										case 4:
											_msg[i] = (char) (k2 >> 16 ^ _msg[i]);
											break;
										case 5:
											_msg[i] = (char) (k2 ^ _msg[i]);
											break;
										case 6:
											_msg[i] = (char) (k3 >> 16 ^ _msg[i]);
											break;
										case 7:
											_msg[i] = (char) (k3 ^ _msg[i]);
											break;
										default:
											break;
									}
								} catch (Exception e) {
									charError = e;
									continue;
								}
							} else {
								Exception lastCharError = charError;
							}
							i++;
							break;
						}
					}
				} catch (Exception e) {
					error = e;
					continue;
				}
			} else {
				Exception lastError = error;
			}
			return new String(_msg);
		}
	}
}
