/*
 * Thin wrappers over java.security.MessageDigest. The byte[] digest methods create a fresh
 * MessageDigest on every call and feed it the source, then the optional salt. They turn any
 * failure into a RuntimeException. String variants encode with the platform default charset and
 * render the hash through bufferToHex as uppercase hex, two characters per byte. digestFile maps
 * the whole file read-only and hashes the mapped buffer. Nothing is shared between calls except
 * the hexDigits table.
 */
package com.ellato.commons.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 信息摘要算法帮助类<br>
 * 
 */
public class DigestUtil {

	/**
	 * Hex 码表
	 */
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	/**
	 * md5摘要算法名称
	 */
	public static final String MD5 = "MD5";
	/**
	 * sha1摘要算法名称
	 */
	public static final String SHA1 = "SHA-1";

	/**
	 * 工具类，不允许实例化
	 */
	private DigestUtil() {
	}

	// ////////////////////////////////////////////////digest通用摘要/////////////////////////////////////////////////////
	/**
	 * digest(byte[] source, String algorithm)
	 * 
	 * @param source
	 * @param algorithm
	 * @return
	 */
	public final static byte[] digest(byte[] source, String algorithm) {
		try {
			// A new instance per call means no digest state is shared between calls or threads.
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.reset();
			md.update(source);
			return md.digest();
		} catch (Exception e) {
			// Any exception, such as an unknown algorithm name, is rethrown as a RuntimeException
			// without the original cause.
			throw new RuntimeException(algorithm + "摘要出现错误!");
		}
	}

	/**
	 * digest(byte[] source, byte[] salt, String algorithm)
	 * 
	 * @param source
	 *            待摘要的明文
	 * @param salt
	 *            扰码
	 * @param algorithm
	 *            摘要算法
	 * @return
	 */
	public final static byte[] digest(byte[] source, byte[] salt,
			String algorithm) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.reset();
			// The salt is hashed after the source, so this equals hashing the concatenation. main
			// shows this: {4,5,14} with salt {11,32} matches {4,5,14,11,32}.
			md.update(source);
			md.update(salt);
			return md.digest();
		} catch (Exception e) {
			throw new RuntimeException(algorithm + "摘要出现错误!");
		}
	}

	public final static String digest(String source, String algorithm) {
		// No null guard here, unlike digestMd5(String), so a null source throws from getBytes.
		return bufferToHex(digest(source.getBytes(), algorithm));
	}

	public final static String digest(String source, String salt,
			String algorithm) {
		return bufferToHex(digest(source.getBytes(), salt.getBytes(), algorithm));
	}

	// ///////////////////////////////////////////////MD5///////////////////////////////////////////////////////
	/**
	 * 获取md5摘要
	 * 
	 * @param source
	 * @return
	 */
	public final static byte[] digestMd5(byte[] source) {
		return digest(source, MD5);
	}

	/**
	 * 获取md5摘要
	 * 
	 * @param source
	 * @param salt
	 * @return
	 */
	public final static byte[] digestMd5(byte[] source, byte[] salt) {
		return digest(source, salt, MD5);
	}

	/**
	 * 获取md5摘要
	 * 
	 * @param source
	 * @return
	 */
	public static String digestMd5(String source) {
		// A null source is treated as "", so the digest of empty input is returned.
		source = (source == null) ? "" : source;
		return bufferToHex(digestMd5(source.getBytes()));
	}

	/**
	 * 获取md5摘要
	 * 
	 * @param source
	 * @param salt
	 * @return
	 */
	public static String digestMd5(String source, String salt) {
		source = (source == null) ? "" : source;
		// Only source is guarded; a null salt throws from salt.getBytes().
		return bufferToHex(digestMd5(source.getBytes(), salt.getBytes()));
	}

	// ///////////////////////////////////////////digest_sha1///////////////////////////////////////////////////////
	/**
	 * 获取sha1摘要
	 * 
	 * @param source
	 * @return
	 */
	public final static byte[] digestSha1(byte[] source) {
		return digest(source, SHA1);
	}

	/**
	 * 获取sha1摘要
	 * 
	 * @param source
	 * @return
	 */
	public static String digestSha1(String source) {
		source = (source == null) ? "" : source;
		// 得到大写的Hex字符串
		return bufferToHex(digestSha1(source.getBytes()));
	}

	// ////////////////////////////////////////////digest file文件////////////////////////////////////////////////
	/**
	 * 获取文件的algorithm摘要
	 * 
	 * @param file
	 * @param algorithm
	 * @return
	 */
	public static String digestFile(File file, String algorithm)
			throws IOException {
		// The mapping covers the file's length as read at this moment, from offset 0.
		FileInputStream in = new FileInputStream(file);
		try {
			FileChannel ch = in.getChannel();
			MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
					file.length());
			MessageDigest md = MessageDigest.getInstance(algorithm);
			// update(ByteBuffer) consumes the mapped buffer from its position to its limit.
			md.update(byteBuffer);
			return bufferToHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			// Only an unknown algorithm is converted here; I/O failures propagate as IOException.
			throw new RuntimeException(file.getAbsolutePath() + "加密出现错误:"
					+ algorithm);
		} finally {
			// Closing the stream closes its channel too; the mapping stays valid until collected.
			in.close();
		}
	}

	/**
	 * 获取文件的md5摘要
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static String digestFile(File file) throws IOException {
		return digestFile(file, MD5);
	}

	private static String bufferToHex(byte bytes[]) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	private static String bufferToHex(byte bytes[], int offset, int length) {
		// The capacity is exactly two characters per byte.
		StringBuffer stringbuffer = new StringBuffer(2 * length);
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			appendHexPair(bytes[i], stringbuffer);
		}
		return stringbuffer.toString();
	}

	private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
		// Masking before the shift keeps sign extension out of the index. For -85 (0xAB), the high
		// nibble is 10, giving 'A', and the low nibble is 11, giving 'B'.
		char c0 = hexDigits[(bt & 0xf0) >> 4];
		char c1 = hexDigits[bt & 0xf];
		stringbuffer.append(c0);
		stringbuffer.append(c1);
	}

	/**
	 * @param args
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException,
			NoSuchAlgorithmException {
		long begin = System.currentTimeMillis();
		byte[] array = { 4, 5, 14, 11, 32 };
		byte[] a1 = { 4, 5, 14 };
		byte[] a2 = { 11, 32 };
		// For {4,5,14,11,32} this prints 4050e0b20, lowercase and without the leading zero of the
		// first byte.
		String s = new BigInteger(1, array).toString(16);
		System.out.println("-----BigInteger:" + s);
		byte[] b1 = DigestUtil.digest(array, MD5);
		System.out.println("-----digest:" + Arrays.toString(b1));
		System.out.println("-----digest:"
				+ new BigInteger(1, b1).toString(16).toUpperCase());
		b1 = DigestUtil.digest(a1, a2, MD5);
		System.out.println("-----digest:" + Arrays.toString(b1));
		System.out.println("-----digest:"
				+ new BigInteger(1, b1).toString(16).toUpperCase());
		String str = "112233445566778899001234567890";
		String temp = DigestUtil.digestMd5(str);
		System.out.println("-----md5:" + temp);
		temp = DigestUtil.digestSha1(str);
		System.out.println("-----sha:" + temp);
		long end = System.currentTimeMillis();
		// Integer division reports whole seconds only.
		System.out.println(" time:" + ((end - begin) / 1000) + "s");
	}
}
