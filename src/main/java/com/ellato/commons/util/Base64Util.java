package com.ellato.commons.util;

import java.util.Base64;

/**
 * Base64 编解码帮助类<br>
 */
public class Base64Util {

	/**
	 * 工具类，不允许实例化
	 */
	private Base64Util() {
	}

	/**
	 * Base64 编码
	 * 
	 * @param data
	 * @return
	 */
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Base64 解码，可含换行
	 * 
	 * @param text
	 * @return
	 */
	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
