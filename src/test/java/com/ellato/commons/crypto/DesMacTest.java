/*
 * Checks DesUtil ECB and CBC against a known DES answer, the 0x80 padding round trip, and
 * AnsiMacUtil's mac99 and mac919 against the JCE's own DES and DESede ciphers.
 */
package com.ellato.commons.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import com.ellato.commons.util.BytesUtil;

class DesMacTest {
	static final byte[] KEY = DesUtil.hex2Bytes("133457799BBCDFF1");
	static final byte[] DATA = DesUtil.hex2Bytes("0123456789ABCDEF");
	/**
	 * CIPHER is the ECB encryption of DATA under KEY; the CBC test expects it as the first CBC
	 * block too, so the default IV must act as all zeros.
	 */
	static final byte[] CIPHER = DesUtil.hex2Bytes("85E813540F0AB405");

	@Test
	void ecbPublishedVector() throws Exception {
		assertArrayEquals(CIPHER, DesUtil.ecbEncrypt(KEY, DATA));
		assertArrayEquals(DATA, DesUtil.ecbDecrypt(KEY, CIPHER));
	}

	@Test
	void cbcWithDefaultAndGivenIv() throws Exception {
		byte[] twoBlocks = DesUtil.hex2Bytes("0123456789ABCDEF0123456789ABCDEF");
		byte[] encrypted = DesUtil.cbcEncrypt(KEY, twoBlocks);
		assertArrayEquals(CIPHER, Arrays.copyOf(encrypted, 8));
		// The second block follows the CBC rule ECB(P2 XOR C1), with C1 = CIPHER.
		assertArrayEquals(DesUtil.ecbEncrypt(KEY, BytesUtil.xor(DATA, 0, CIPHER, 0, 8)), Arrays.copyOfRange(encrypted, 8, 16));
		assertArrayEquals(twoBlocks, DesUtil.cbcDecrypt(KEY, encrypted));

		byte[] iv = DesUtil.hex2Bytes("1122334455667788");
		encrypted = DesUtil.cbcEncrypt(KEY, DATA, iv);
		assertArrayEquals(DesUtil.ecbEncrypt(KEY, BytesUtil.xor(DATA, 0, iv, 0, 8)), encrypted);
		assertArrayEquals(DATA, DesUtil.cbcDecrypt(KEY, encrypted, iv));
	}

	@Test
	void append80ThenCut80() {
		byte[] data = DesUtil.hex2Bytes("01020304050607080910111213141516");
		byte[] padded = DesUtil.append80(data);
		assertEquals("010203040506070809101112131415168000000000000000", DesUtil.bytes2Hex(padded));
		assertArrayEquals(data, DesUtil.cut80(padded));
		// {01,00,80} pads to 01 00 80 80 00 00 00 00; cut80 strips the trailing zeros and only one
		// 0x80, so the data's own final 0x80 survives.
		byte[] endsInZero = { 1, 0, (byte) 0x80 };
		assertEquals("0100808000000000", DesUtil.bytes2Hex(DesUtil.append80(endsInZero)));
		assertArrayEquals(endsInZero, DesUtil.cut80(DesUtil.append80(endsInZero)));
	}

	@Test
	void macAgainstJce() throws Exception {
		byte[] key1 = DesUtil.hex2Bytes("0123456789ABCDEF");
		byte[] key2 = DesUtil.hex2Bytes("FEDCBA9876543210");
		byte[] data = "12345678901".getBytes();
		// The test expects mac99 to zero-fill the 11 bytes to 16 and return the last block of a
		// zero-IV DES-CBC chain.
		byte[] padded = Arrays.copyOf(data, 16);
		Cipher cbc = Cipher.getInstance("DES/CBC/NoPadding");
		cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key1, "DES"), new IvParameterSpec(new byte[8]));
		byte[] chain = cbc.doFinal(padded);
		assertArrayEquals(Arrays.copyOfRange(chain, 8, 16), AnsiMacUtil.mac99(key1, null, data));

		Cipher ede = Cipher.getInstance("DESede/ECB/NoPadding");
		byte[] key3 = BytesUtil.hexToBytes("0123456789ABCDEFFEDCBA98765432100123456789ABCDEF");
		ede.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key3, "DESede"));
		// For mac919 the last step is chain block 1 XOR data block 2, encrypted by DES-EDE with
		// K1,K2,K1, which is the 24-byte key3 built from the 16-byte key.
		byte[] last = ede.doFinal(BytesUtil.xor(chain, 0, padded, 8, 8));
		byte[] key = Arrays.copyOf(key1, 16);
		System.arraycopy(key2, 0, key, 8, 8);
		assertArrayEquals(last, AnsiMacUtil.mac919(key, null, data));
	}

	@Test
	void macIvAndKeyLength() throws Exception {
		byte[] iv = DesUtil.hex2Bytes("1122334455667788");
		assertArrayEquals(DesUtil.cbcEncrypt(KEY, DATA, iv), AnsiMacUtil.mac99(KEY, iv, DATA));
		// mac99 rejects a 16-byte key and mac919 an 8-byte key, both with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> AnsiMacUtil.mac99(new byte[16], null, DATA));
		assertThrows(IllegalArgumentException.class, () -> AnsiMacUtil.mac919(new byte[8], null, DATA));
	}
}
