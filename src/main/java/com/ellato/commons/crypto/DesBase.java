package com.ellato.commons.crypto;

import com.ellato.commons.util.BytesUtil;

import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;

/**
 * DES 基础类: 默认初始向量、ISO/IEC 9797-1 方法2 填充及Hex转换
 */
public class DesBase {
	/**
	 * 默认初始向量, 8字节 '00'
	 */
	protected static final byte[] DEF_IV = new byte[8];

	/**
	 * 供子类继承
	 */
	protected DesBase() {
	}

	/**
	 * 初始向量
	 * @param iv 8字节初始向量
	 */
	protected static IvParameterSpec ivGenerator(byte[] iv) {
		return new IvParameterSpec(iv);
	}

	/**
	 * 补 80, 再补 00 至8字节整数倍
	 * @param data 数据
	 */
	public static byte[] append80(byte[] data) {
		byte[] result = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
		result[data.length] = (byte) 0x80;
		return result;
	}

	/**
	 * 去掉末尾的 00 及其前的 80, 无 80 时原样返回
	 * @param data 数据
	 */
	public static byte[] cut80(byte[] data) {
		int end = data.length - 1;
		while (end >= 0 && data[end] == 0) {
			end--;
		}
		return (end >= 0 && data[end] == (byte) 0x80) ? Arrays.copyOf(data, end) : data;
	}

	/**
	 * Hex字符串转为字节
	 * @param hex Hex字符串
	 */
	public static byte[] hex2Bytes(String hex) {
		return BytesUtil.hexToBytes(hex);
	}

	/**
	 * 字节转为大写Hex字符串
	 * @param data 数据
	 */
	public static String bytes2Hex(byte[] data) {
		return BytesUtil.bytesToHex(data);
	}
}
