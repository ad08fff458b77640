package com.ellato.commons.util;

/**
 * 字节帮助类: <br>
 * 1)xor:字节数组异或<br>
 * 2)toInt/toLong:大端字节转为数值<br>
 * 3)toBytes:数值转为指定长度的大端字节<br>
 * 4)hexToBytes/bytesToHex:大写Hex字符串与字节互转<br>
 */
public class BytesUtil {
	/**
	 * Hex 码表
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * 工具类，不允许实例化
	 */
	private BytesUtil() {
	}

	/**
	 * 两个数组指定段逐字节异或
	 * 
	 * @param a
	 * @param aOffset
	 * @param b
	 * @param bOffset
	 * @param len
	 * @return 新数组 a[aOffset+i] ^ b[bOffset+i]
	 */
	public static byte[] xor(byte[] a, int aOffset, byte[] b, int bOffset, int len) {
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) (a[aOffset + i] ^ b[bOffset + i]);
		}
		return result;
	}

	/**
	 * 1到4字节大端转为无符号int
	 * 
	 * @param bytes
	 * @return
	 */
	public static int toInt(byte[] bytes) {
		return (int) toLong(bytes);
	}

	/**
	 * 大端字节转为long
	 * 
	 * @param bytes
	 * @return
	 */
	public static long toLong(byte[] bytes) {
		long value = 0;
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	/**
	 * 取数值的低len个字节，大端
	 * 
	 * @param value
	 * @param len
	 * @return
	 */
	public static byte[] toBytes(long value, int len) {
		byte[] bytes = new byte[len];
		for (int i = len - 1; i >= 0; i--) {
			bytes[i] = (byte) value;
			value >>= 8;
		}
		return bytes;
	}

	/**
	 * Hex字符串转为字节，每两个字符一个字节
	 * 
	 * @param hex
	 * @return
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * 字节转为大写Hex字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(2 * bytes.length);
		for (byte b : bytes) {
			sb.append(HEX_DIGITS[(b >> 4) & 0xF]).append(HEX_DIGITS[b & 0xF]);
		}
		return sb.toString();
	}
}
