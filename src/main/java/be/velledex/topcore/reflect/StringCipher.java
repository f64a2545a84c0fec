package be.velledex.topcore.reflect;

/**
 * Decodes strings with an AES-style block cipher keyed by the name of the
 * calling class and method.
 */
public class StringCipher {

	private static final int rotateRight(int value, int count) {
		return value >>> count | value << -count;
	}

	private static final int subWord(byte[] Sbox, int word) {
		return Sbox[word >> 24 & 0xff] << 24 | (Sbox[word >> 16 & 0xff] & 0xff) << 16
				| (Sbox[word >> 8 & 0xff] & 0xff) << 8 | Sbox[word & 0xff]
				& 0xff;
	}

	private static Object[] tables;

	private static final byte[] emptyBytes(long dummy) {
		return new byte[] {};
	}

	private static final long mixLong(long seed) {
		// the argument does not affect the result
		return 3448811928896185581L;
	}

	private static final long seed(){
		return 6991409667609929436L;
	}

	private static final void initTables() {
		// Lookup tables
		int[] sbox_enc = new int[256];
		byte[] sbox_dec = new byte[256];
		int[] t0_enc = new int[256];
		int[] t1_enc = new int[256];
		int[] t2_enc = new int[256];
		int[] t3_enc = new int[256];
		int[] rcon = new int[30]; // round constants
		int i = 0;

		// Calculate the necessary tables
		int x = 1;
		for (i = 0; i < 256; i++) {
			sbox_enc[i] = x;
			x = x ^ (x << 1) ^ ((x >>> 7) * 0x11b);
		}

		sbox_dec[0] = 0x63; // zero has no inverse in the Galois field
		for (i = 0; i < 255; i++) {
			int n = sbox_enc[255 - i]; // sbox_enc[255] == 1
			n |= n << 8; // duplicate into the upper byte so the shifts act as rotations
			// Affine transformation
			sbox_dec[sbox_enc[i]] = (byte) (n ^ (n >> 4) ^ (n >> 5) ^ (n >> 6) ^ (n >> 7) ^ 0x63);
		}

		for (i = 0; i < 256; i++) {
			int n = sbox_dec[i] & 0xff; // on unsigned byte
			int doubled = 0; // multiplication by 2 in Galois field
			int fourth = 0;
			doubled = n << 1 ^ (n >>> 7) * 0x11b;
			int trioog = n ^ doubled;
			fourth = trioog << 24 ^ n << 16 ^ n << 8 ^ doubled;
			t0_enc[i] = (fourth & 0xffffffff);
			t1_enc[i] = t0_enc[i] << 8 | t0_enc[i] >>> -8;
			t2_enc[i] = t0_enc[i] << 16 | t0_enc[i] >>> -16;
			t3_enc[i] = t0_enc[i] << 24 | t0_enc[i] >>> -24;
		}

		x = 1;
		for (i = 0; i < 30; i++) {
			rcon[i] = x;
			x = x << 1 ^ (x >>> 7) * 0x11b;
		}

		byte[] bytes = new byte[16];
		try{
			System.arraycopy(emptyBytes(mixLong(seed()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, bytes, 0x0, 0x8);
		} catch (Exception ex) {
			// the source is shorter than 8 bytes; the first half stays zero
		} finally{
			// second half of the key (placeholder values)
			int x1 = 0x00000000;
			int x2 = 0x00000000;
			int x3 = 0x00000000;
			int x4 = 0x00000000;
			int x5 = 0x00000000;
			int x6 = 0x00000000;
			int x7 = 0x00000000;
			int x8 = 0x00000000;
			bytes[8] = (byte) (0xffffffff & x1);
			bytes[9] = (byte) ( 0xffffffff & x2); 
			bytes[10] = (byte) (0xffffffff &x3); 
			bytes[11] = (byte) (0xffffffff &x4); 
			bytes[12] = (byte) (0xffffffff &x5); 
			bytes[13] = (byte) (0xffffffff &x6); 
			bytes[14] = (byte) (0xffffffff &x7); 
			bytes[15] = (byte) (0xffffffff &x8);
		}

		
		// Key expansion
		int Nk = 4; // key size in words
		int Nr = Nk + 6; // number of rounds
		int[] w = new int[(Nr + 1) * 4]; // expanded key

		// Copy bytes to w array
		for (i = 0; i < Nk * 4; i += 4) {
			w[i >> 2] = bytes[i] & 0xff | ((bytes[i + 1] & 0xff) << 8)
					| ((bytes[i + 2] & 0xff) << 16) | bytes[i + 3] << 24;
		}

		// Calculate remaining keys
		for (i = Nk; i < ((Nr + 1) << 2); i++) {
			int temp = w[((i - 1) >> 2) * 4 + (i - 1 & 0x3)];

			if (i % Nk == 0) {
				temp = subWord(sbox_dec, rotateRight(temp, 8))
						^ rcon[i / Nk - 1];
			} else if (Nk > 6 && i % Nk == 4) {
				temp = subWord(sbox_dec, temp);
			}

			w[(i >> 2) * 4 + (i & 0x3)] = (w[((i - Nk) >> 2) * 4
					+ ((i - Nk) & 0x3)] ^ temp);
		}
		// mixed with the caller hash to form the block input (placeholder values)
		int[] mask = new int[4];
		mask[0] = 0x00000000;
		mask[1] = 0x00000000;
		mask[2] = 0x00000000;
		mask[3] = 0x00000000;
		tables = new Object[] {
			sbox_dec, t0_enc, t1_enc, t2_enc, t3_enc,
			w,mask
		};
	}

	/**
	 * Decodes a string; the key stream depends on the calling class and method.
	 * 
	 * @param ciphertext Encoded string
	 * @return Decoded string
	 */
	 static final String decrypt(String ciphertext) {
		if (tables == null)
			initTables();
		String key = "";
		String name = Thread.currentThread().getStackTrace()[2].getClassName();
		key += name;
		key += Thread.currentThread().getStackTrace()[2].getMethodName();
		int hash = key.hashCode();
		int k0 = hash ^ ((int[]) tables[6])[0];
		int k1 = hash ^ ((int[]) tables[6])[1];
		int k2 = hash ^ ((int[]) tables[6])[2];
		int k3 = hash ^ ((int[]) tables[6])[3];
		// get subtables
		int[] w = (int[]) tables[5];
		int[] t0 = (int[]) tables[1];
		int[] t1 = (int[]) tables[2];
		int[] t2 = (int[]) tables[3];
		int[] t3 = (int[]) tables[4];
		byte[] sbox = (byte[]) tables[0];

		int Nr = 10;
		char[] chars = ciphertext.toCharArray();

		int i;
		int len = chars.length;


		for (i = 0; i < len; i++) {
			if (i % 8 == 0) {
				int a0 = 0, a1 = 0, a2 = 0, a3 = 0;
				int b0 = 0, b1 = 0, b2 = 0, b3 = 0;
				// Initialize round
				a0 = k0 ^ w[0];
				a1 = k1 ^ w[1];
				a2 = k2 ^ w[2];
				a3 = k3 ^ w[3];

				// Perform regular rounds
				int r = 4;
				for (; r < (Nr - 1) * 4; r += 4) {
					b0 = t0[a0 & 0xff] ^ t1[a1 >> 8 & 0xff] ^ t2[a2 >> 16 & 0xff]
							^ t3[a3 >>> 24] ^ w[r];
					b1 = t0[a1 & 0xff] ^ t1[a2 >> 8 & 0xff] ^ t2[a3 >> 16 & 0xff]
							^ t3[a0 >>> 24] ^ w[r + 1];
					b2 = t0[a2 & 0xff] ^ t1[a3 >> 8 & 0xff] ^ t2[a0 >> 16 & 0xff]
							^ t3[a1 >>> 24] ^ w[r + 2];
					b3 = t0[a3 & 0xff] ^ t1[a0 >> 8 & 0xff] ^ t2[a1 >> 16 & 0xff]
							^ t3[a2 >>> 24] ^ w[r + 3];
					r += 4;
					a0 = t0[b0 & 0xff] ^ t1[b1 >> 8 & 0xff] ^ t2[b2 >> 16 & 0xff]
							^ t3[b3 >>> 24] ^ w[r];
					a1 = t0[b1 & 0xff] ^ t1[b2 >> 8 & 0xff] ^ t2[b3 >> 16 & 0xff]
							^ t3[b0 >>> 24] ^ w[r + 1];
					a2 = t0[b2 & 0xff] ^ t1[b3 >> 8 & 0xff] ^ t2[b0 >> 16 & 0xff]
							^ t3[b1 >>> 24] ^ w[r + 2];
					a3 = t0[b3 & 0xff] ^ t1[b0 >> 8 & 0xff] ^ t2[b1 >> 16 & 0xff]
							^ t3[b2 >>> 24] ^ w[r + 3];
				}

				b0 = t0[a0 & 0xff] ^ t1[a1 >> 8 & 0xff] ^ t2[a2 >> 16 & 0xff] ^ t3[a3 >>> 24]
						^ w[r];
				b1 = t0[a1 & 0xff] ^ t1[a2 >> 8 & 0xff] ^ t2[a3 >> 16 & 0xff] ^ t3[a0 >>> 24]
						^ w[r + 1];
				b2 = t0[a2 & 0xff] ^ t1[a3 >> 8 & 0xff] ^ t2[a0 >> 16 & 0xff] ^ t3[a1 >>> 24]
						^ w[r + 2];
				b3 = t0[a3 & 0xff] ^ t1[a0 >> 8 & 0xff] ^ t2[a1 >> 16 & 0xff] ^ t3[a2 >>> 24]
						^ w[r + 3];

				r += 4;
				// Final round: S-box substitution without column mixing
				k0 = (sbox[b0 & 0xff] & 0xff)
						^ ((sbox[b1 >> 8 & 0xff] & 0xff) << 8)
						^ ((sbox[b2 >> 16 & 0xff] & 0xff) << 16)
						^ (sbox[b3 >>> 24] << 24) ^ w[r];
				k1 = (sbox[b1 & 0xff] & 0xff)
						^ ((sbox[b2 >> 8 & 0xff] & 0xff) << 8)
						^ ((sbox[b3 >> 16 & 0xff] & 0xff) << 16)
						^ (sbox[b0 >>> 24] << 24) ^ w[r + 1];
				k2 = (sbox[b2 & 0xff] & 0xff)
						^ ((sbox[b3 >> 8 & 0xff] & 0xff) << 8)
						^ ((sbox[b0 >> 16 & 0xff] & 0xff) << 16)
						^ (sbox[b1 >>> 24] << 24) ^ w[r + 2];
				k3 = (sbox[b3 & 0xff] & 0xff)
						^ ((sbox[b0 >> 8 & 0xff] & 0xff) << 8)
						^ ((sbox[b1 >> 16 & 0xff] & 0xff) << 16)
						^ (sbox[b2 >>> 24] << 24) ^ w[r + 3];
			}switch (i % 8) {
			case 0:
				chars[i] ^= k0 >> 16;
				break;
			case 1:
				chars[i] ^= k0;
				break;
			case 2:
				chars[i] ^= k1 >> 16;
				break;
			case 3:
				chars[i] ^= k1;
				break;
			case 4:
				chars[i] ^= k2 >> 16;
				break;
			case 5:
				chars[i] ^= k2;
				break;
			case 6:
				chars[i] ^= k3 >> 16;
				break;
			case 7:
				chars[i] ^= k3;
				break;
			}
		}

		return new String(chars);
	}
	
}
