package com.ellato.commons.crypto;

import com.ellato.commons.util.Base64Util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 密钥加载
 */
public class RSAUtil {
	/**
	 * 密钥算法
	 */
	private static final String KEY_ALGORITHM = "RSA";

	/**
	 * 工具类，不允许实例化
	 */
	private RSAUtil() {
	}

	/**
	 * 由模数和指数加载私钥
	 * @param modulus 模数
	 * @param exponent 私钥指数
	 * @param radix 进制
	 */
	public static PrivateKey loadPrivateKey(String modulus, String exponent, int radix)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new RSAPrivateKeySpec(
				new BigInteger(modulus, radix), new BigInteger(exponent, radix)));
	}

	/**
	 * 加载 PKCS#8 编码的私钥
	 * @param priKey 私钥数据
	 */
	public static PrivateKey loadPrivateKey(byte[] priKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(priKey));
	}

	/**
	 * 加载 Base64 编码的 PKCS#8 私钥
	 * @param priKeyBase64 Base64 编码的私钥
	 */
	public static PrivateKey loadPrivateKey(String priKeyBase64)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		return loadPrivateKey(Base64Util.decode(priKeyBase64));
	}

	/**
	 * 由模数和指数加载公钥
	 * @param modulus 模数
	 * @param exponent 公钥指数
	 * @param radix 进制
	 */
	public static PublicKey loadPublicKey(String modulus, String exponent, int radix)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new RSAPublicKeySpec(
				new BigInteger(modulus, radix), new BigInteger(exponent, radix)));
	}

	/**
	 * 加载 X.509 编码的公钥
	 * @param pubKey 公钥数据
	 */
	public static PublicKey loadPublicKey(byte[] pubKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(pubKey));
	}

	/**
	 * 加载 Base64 编码的 X.509 公钥
	 * @param pubKeyBase64 Base64 编码的公钥
	 */
	public static PublicKey loadPublicKey(String pubKeyBase64)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		return loadPublicKey(Base64Util.decode(pubKeyBase64));
	}
}
