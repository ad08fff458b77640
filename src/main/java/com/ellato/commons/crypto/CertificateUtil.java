package com.ellato.commons.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/**
 * 密钥库及证书加载
 */
public class CertificateUtil {
	/**
	 * 密钥库类型, 在 Java 17 上也可读取 JKS
	 */
	private static final String KEY_STORE = "PKCS12";
	/**
	 * 证书类型
	 */
	private static final String X509 = "X.509";

	/**
	 * 工具类，不允许实例化
	 */
	private CertificateUtil() {
	}

	/**
	 * 从密钥库加载证书
	 * @param keyStorePath 密钥库文件
	 * @param alias 密钥别名
	 * @param password 密钥库密码
	 */
	public static Certificate loadCertificate(String keyStorePath, String alias, String password)
			throws GeneralSecurityException, IOException {
		return loadKeyStore(keyStorePath, password).getCertificate(alias);
	}

	/**
	 * 从密钥库加载私钥
	 * @param keyStorePath 密钥库文件
	 * @param alias 密钥别名
	 * @param password 密钥库密码
	 */
	public static PrivateKey loadPrivateKey(String keyStorePath, String alias, String password)
			throws GeneralSecurityException, IOException {
		return (PrivateKey) loadKeyStore(keyStorePath, password).getKey(alias, password.toCharArray());
	}

	/**
	 * 加载证书文件, DER 或 PEM
	 * @param certificatePath 证书文件
	 */
	public static Certificate loadCertificate(String certificatePath)
			throws GeneralSecurityException, IOException {
		try (InputStream in = new FileInputStream(certificatePath)) {
			return CertificateFactory.getInstance(X509).generateCertificate(in);
		}
	}

	/**
	 * 由证书文件加载公钥
	 * @param certificatePath 证书文件
	 */
	public static PublicKey loadPublicKey(String certificatePath)
			throws GeneralSecurityException, IOException {
		return loadCertificate(certificatePath).getPublicKey();
	}

	private static KeyStore loadKeyStore(String keyStorePath, String password)
			throws GeneralSecurityException, IOException {
		KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
		try (InputStream in = new FileInputStream(keyStorePath)) {
			keyStore.load(in, password.toCharArray());
		}
		return keyStore;
	}
}
