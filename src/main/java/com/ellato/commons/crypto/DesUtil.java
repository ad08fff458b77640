/*
 * Wraps the JCE DES cipher for encrypting and decrypting in ECB and CBC modes. Each call builds a
 * fresh Cipher from a key made by keyGenerator, so calls share no cipher state. The modes in use
 * do no padding, so input must already be a whole number of 8-byte blocks. The CBC overloads
 * without an IV fall back to DEF_IV, and AnsiMacUtil chains ecbEncrypt and ecbDecrypt on single
 * 8-byte blocks to build its MACs.
 */
package com.ellato.commons.crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 对称加密
 */
public class DesUtil extends DesBase{
	public static final String KEY_ALGORITHM = "DES";
	/**
	 * With NoPadding, doFinal throws IllegalBlockSizeException unless the data length is a
	 * multiple of 8, so callers must pad first; 16 bytes gives two blocks.
	 */
	public static final String CIPHER_ALGORITHM_ECB 		= "DES/ECB/NoPadding";
	public static final String CIPHER_ALGORITHM_CBC 		= "DES/CBC/NoPadding";
	public static final String CIPHER_ALGORITHM_ECB_CS5 	= "DES/ECB/PKCS5Padding";
	public static final String CIPHER_ALGORITHM_CBC_CS5 	= "DES/CBC/PKCS5Padding";
	
	/**
	 * DES CBC 加密, 使用默认初始向量
	 * @param key 密钥
	 * @param data 数据
	 */
	public static byte[] cbcEncrypt(byte[] key, byte[] data) 
			throws InvalidKeyException, 
			InvalidAlgorithmParameterException, 
			InvalidKeySpecException, GeneralSecurityException {
		// Uses the inherited default IV, so a matching cbcDecrypt(key, data) only recovers the
		// plaintext because it falls back to the same DEF_IV.
		return cbcEncrypt(key, data, DEF_IV);
	}
	public static byte[] cbcEncrypt(byte[] key, byte[] data, byte[] iv) 
			throws 
			InvalidKeyException, 
			InvalidAlgorithmParameterException, 
			InvalidKeySpecException, GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(
				CIPHER_ALGORITHM_CBC);
		// ivGenerator from the base class turns the raw IV into the parameter spec that CBC
		// chaining needs; ECB takes none.
		cipher.init(Cipher.ENCRYPT_MODE, keyGenerator(key), ivGenerator(iv));
		byte[] result = cipher.doFinal(data);
		return result;
	}
	/**
	 * DES ECB 加密
	 * @param key 密钥
	 * @param data 数据
	 */
	public static byte[] ecbEncrypt(byte[] key, byte[] data) 
			throws 
			InvalidKeyException, 
			NoSuchAlgorithmException, 
			InvalidKeySpecException, 
			NoSuchPaddingException, 
			IllegalBlockSizeException, 
			BadPaddingException {
		Cipher cipher = Cipher.getInstance(
				CIPHER_ALGORITHM_ECB);
		// ECB encrypts each 8-byte block on its own, which lets mac99 pass one XORed block per
		// loop step.
		cipher.init(Cipher.ENCRYPT_MODE, keyGenerator(key));
		byte[] result = cipher.doFinal(data);
		return result;
	}
	
	/**
	 * DES CBC 解密, 使用默认初始向量
	 * @param key 密钥
	 * @param data 数据
	 */
	public static byte[] cbcDecrypt(byte[] key, byte[] data) 
			throws 
			InvalidKeyException, 
			InvalidAlgorithmParameterException, 
			InvalidKeySpecException, GeneralSecurityException {
		return cbcDecrypt(key, data, DEF_IV);
	}
	public static byte[] cbcDecrypt(byte[] key, byte[] data, byte[] iv) 
			throws 
			InvalidKeyException, 
			InvalidAlgorithmParameterException, 
			InvalidKeySpecException, GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(
				CIPHER_ALGORITHM_CBC);
		cipher.init(Cipher.DECRYPT_MODE, keyGenerator(key), ivGenerator(iv));
		byte[] result = cipher.doFinal(data);
		return result;
	}
	
	/**
	 * DES ECB 解密
	 * @param key 密钥
	 * @param data 数据
	 */
	public static byte[] ecbDecrypt(byte[] key, byte[] data) 
			throws 
			NoSuchAlgorithmException, 
			NoSuchPaddingException, 
			InvalidKeyException, 
			InvalidKeySpecException, 
			IllegalBlockSizeException, 
			BadPaddingException {
		Cipher cipher = Cipher.getInstance(
				CIPHER_ALGORITHM_ECB);
		// mac919 uses this as the middle step of its decrypt-then-encrypt finish with the second
		// half of a 16-byte key.
		cipher.init(Cipher.DECRYPT_MODE, keyGenerator(key));
		byte[] result = cipher.doFinal(data);
		return result;
	}
	
	protected static SecretKey keyGenerator(
			byte[] key) throws InvalidKeyException, 
		NoSuchAlgorithmException, InvalidKeySpecException{
		// DESKeySpec reads only the first 8 bytes, so longer keys are cut short and shorter ones
		// raise InvalidKeyException.
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
		SecretKey securekey = keyFactory.generateSecret(dks);
		return securekey;
	}
	public static void main(String[] args) throws Exception {
		// The 16 hex digits decode to an 8-byte key, and the 32-digit data decodes to 16 bytes,
		// exactly two blocks, so the NoPadding calls below succeed.
		String key="2331F6AB4F1B8480";
		String data="01020304050607080910111213141516";
		
		byte[] temp = append80(hex2Bytes(data));
		System.out.println("append80:"+bytes2Hex(temp));
		
		temp = cut80(temp);
		System.out.println("cut80:"+bytes2Hex(temp));
		
		temp = cbcEncrypt(hex2Bytes(key), hex2Bytes(data));
		System.out.println("encrypt:"+bytes2Hex(temp));
        
		// Same key and default IV as the encryption, so the printed result should equal the
		// original data.
		temp = cbcDecrypt(hex2Bytes(key), temp);
		System.out.println("decrypt:"+bytes2Hex(temp));
		
		temp = ecbEncrypt(hex2Bytes(key), hex2Bytes(data));
		System.out.println("encrypt:"+bytes2Hex(temp));
        
		temp = ecbDecrypt(hex2Bytes(key), temp);
		System.out.println("decrypt:"+bytes2Hex(temp));
	}
}
