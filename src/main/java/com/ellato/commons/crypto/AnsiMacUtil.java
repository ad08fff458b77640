package com.ellato.commons.crypto;

import com.ellato.commons.util.BytesUtil;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * ANSI X9.9 / X9.19 MAC 算法
 * */
public class AnsiMacUtil {

	/**
	 * MAC 9.9 (8字节密钥)
	 * @param key DES 8字节密钥
	 * @param iv  初始向量值, 如果为空将使用8字节 '00' 作为初始值
	 * @param data 数据
	 */
	public static byte[] mac99(byte[] key, byte[] iv,
			byte[] data) throws GeneralSecurityException {
		if(key == null || key.length != 8)
			throw new IllegalArgumentException("密钥长度不正确");
		if(iv == null || iv.length != 8)
			iv = new byte[8];//8字节'0x00' 作为默认的初始向量IV
		
		byte[] buffer = data;
		int blocks = data.length%8 == 00 ? 
				data.length/8 : (data.length/8 + 1);
		if(data.length%8 > 0)
		{
			buffer = new byte[blocks * 8];
			Arrays.fill(buffer, (byte)00);
			//左对齐，末尾补 00 至8字节整数倍
			System.arraycopy(
					data, 0, buffer, 0, data.length);
		}
		
		//首次异或初始向量IV
		byte[] last = iv;
		for(int i = 0;i <blocks; i++)
		{
			//取数据按8字节做异或运算 buffer[i],8字节
			
			last = BytesUtil.xor(
				buffer, i * 8, last, 0, 8);
			last = DesUtil.ecbEncrypt(key, last);
		}
		return last;
	}
	/**
	 * MAC 9.19 (16字节密钥)
	 * @param key DES 16字节密钥
	 * @param iv  初始向量值, 如果为空将使用8字节 '00' 作为初始值
	 * @param data 数据
	 */
	public static byte[] mac919(
			byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
		if(key == null || key.length != 16)
			throw new IllegalArgumentException("密钥长度不正确");
		
		//分离密钥
		byte[] key1 = Arrays.copyOfRange(
				key, 0, 8);
		byte[] key2 = Arrays.copyOfRange(
				key, 8, 16);
		
		byte[] buf = mac99(key1, iv, data);
		buf = DesUtil.ecbDecrypt(key2, buf);
		buf = DesUtil.ecbEncrypt(key1, buf);
		
		return buf;
	}
	
	
}
