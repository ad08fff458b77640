package com.ellato.commons.crypto;

import com.ellato.commons.util.Base64Util;

import java.io.File;
import java.io.FileInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

/**
 * 数字签名
 */
public class RSASignUtil {
	/**
	 * 签名算法
	 */
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * <P>
	 * 功能说明：使用RSA安全算法进行数据的数字签名
	 * </P>
	 * @param content 签名源
	 * @param modulusHex 私钥模数
	 * @param exponentHex 私钥指数
	 * @param radix 进制
	 * @return 签名, 异常时返回 null
	 */
	public static byte[] sign(byte[] content, String modulusHex, String exponentHex, int radix) {
		try {
			PrivateKey privateKey = RSAUtil.loadPrivateKey(modulusHex, exponentHex, radix);
			
			return sign(content, privateKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	


	/**
	 * <P>
	 * 功能说明：使用RSA安全算法进行数据的数字签名
	 * </P>
	 * @param content 签名源
	 * @param priKey 私钥数据
	 * @return 签名, 异常时返回 null
	 */
	public static byte[] sign(byte[] content, byte[] priKey) {
		try {
			PrivateKey privateKey = RSAUtil.loadPrivateKey(priKey);
			
			return sign(content, privateKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	


	/**
	 * <P>
	 * 功能说明：使用RSA安全算法进行数据的数字签名
	 * </P>
	 * @param content 签名源
	 * @param priKeyBase64 Base64 编码的私钥
	 * @return 签名, 异常时返回 null
	 */
	public static byte[] sign(byte[] content, String priKeyBase64) {
		try {
			PrivateKey priKey = RSAUtil.loadPrivateKey(priKeyBase64);
			return sign(content, priKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	

	/**
	 * <P>
	 * 功能说明：使用RSA安全算法进行数据的数字签名
	 * </P>
	 * @param content 签名源
	 * @param keyStorePath 密钥库文件
	 * @param alias 密钥别名
	 * @param password 密钥库密码
	 * @return 签名, 异常时返回 null
	 */
	public static byte[] sign(byte[] content, String keyStorePath, String alias, String password) {
		try {
			X509Certificate x509Certificate = (X509Certificate) CertificateUtil.loadCertificate(keyStorePath, alias, password);
			PrivateKey privateKey = CertificateUtil.loadPrivateKey(keyStorePath, alias, password);
			
			Signature signature = Signature.getInstance(x509Certificate.getSigAlgName());
			signature.initSign(privateKey);
			signature.update(content);
			return signature.sign();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * <P>
	 * 功能说明：使用RSA安全算法进行私钥数字签名
	 * </P>
	 * @param content  签名原文
	 * @param privateKey 私钥
	 */
	public static byte[] sign(byte[] content, PrivateKey privateKey) 
			throws 
			InvalidKeyException, 
			SignatureException, 
			NoSuchAlgorithmException {
		
		Signature signature  = Signature.getInstance(SIGN_ALGORITHMS);
		signature.initSign(privateKey);
		signature.update(content);
		return signature.sign();
	}
	
	
	public static byte[] signFile(String filePath,
			String keyStorePath, String alias, String password) throws Exception{
		
		byte[] sign = new byte[0];
		X509Certificate x509Certificate = (X509Certificate) CertificateUtil.loadCertificate(keyStorePath, alias, password);
		PrivateKey privateKey = CertificateUtil.loadPrivateKey(keyStorePath, alias, password);
		
		Signature signature = Signature.getInstance(x509Certificate.getSigAlgName());
		signature.initSign(privateKey);
		
		File file = new File(filePath);
		if (file.exists()){
			
			FileInputStream in = null;
			in = new FileInputStream(file);
			byte[] cache = new byte[128];
			int nRead = 0;
			while ((nRead = in.read(cache)) != -1) {
				signature.update(cache, 0, nRead);
			}
			in.close();
			sign = signature.sign();
			
		}
		return sign;
	}
	public static String signFileToBase64(String filePath,
			String keyStorePath, String alias, String pwd) throws Exception{
		return Base64Util.encode(signFile(filePath,
				keyStorePath, alias, pwd));
	}
	/**
	 * <P>
	 * 功能说明：校验数字签名
	 * </P>
	 * @param content 签名源
	 * @param signed 签名
	 * @param modulusHex 公钥模数
	 * @param exponentHex 公钥指数
	 * @param radix 进制
	 * @return true：验证成功  false：验证失败或异常
	 */
	public static boolean verify(byte[] content, byte[] signed, String modulusHex, String exponentHex, int radix) {
		try {
			PublicKey publicKey = RSAUtil.loadPublicKey(modulusHex, exponentHex, radix);
			
			return verify(content, signed, publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}

	/**
	 * <P>
	 * 功能说明：校验数字签名
	 * </P>
	 * @param content 签名源
	 * @param signed 签名
	 * @param pubKey 公钥数据
	 * @return true：验证成功  false：验证失败或异常
	 */
	public static boolean verify(byte[] content, byte[] signed, byte[] pubKey) {
		try {
			PublicKey publicKey = RSAUtil.loadPublicKey(pubKey);
			return verify(content, signed, publicKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * <P>
	 * 功能说明：校验数字签名
	 * </P>
	 * @param content 签名源
	 * @param signed 签名
	 * @param pubKeyBase64 Base64 编码的公钥
	 * @return true：验证成功  false：验证失败或异常
	 */
	public static boolean verify(byte[] content, byte[] signed, String pubKeyBase64) {
		try {
			PublicKey publicKey = RSAUtil.loadPublicKey(pubKeyBase64);
			return verify(content, signed, publicKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * <P>
	 * 功能说明：校验数字签名
	 * </P>
	 * @param content 签名源
	 * @param signed 签名
	 * @param certificatePath 证书文件
	 * @return true：验证成功  false：验证失败或异常
	 */
	public static boolean verifyByCer(byte[] content, byte[] signed, String certificatePath) {
		try {
			PublicKey publicKey = CertificateUtil.loadPublicKey(certificatePath);
			return verify(content, signed, publicKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * <P>
	 * 功能说明：校验数字签名
	 * </P>
	 * @param content 签名源
	 * @param signed  签名
	 * @param publicKey 公钥
	 */
	public static boolean verify(byte[] content, byte[] signed, PublicKey publicKey) 
			throws 
			NoSuchAlgorithmException, 
			SignatureException, 
			InvalidKeyException {
		Signature signature  = Signature.getInstance(SIGN_ALGORITHMS);
		signature.initVerify(publicKey);
		signature.update(content);
		
		if (signature.verify(signed)) {
			return true;
		}
		return false;
	}
	
	
	
	public static boolean verifyFileSign(String filePath, byte[] signed,
			String certificatePath) throws Exception{
		
		boolean result = false;
		X509Certificate x509Certificate = (X509Certificate) CertificateUtil.loadCertificate(certificatePath);
		PublicKey publicKey = x509Certificate.getPublicKey();
		
		Signature signature = Signature.getInstance(x509Certificate.getSigAlgName());
		signature.initVerify(publicKey);
		
		File file = new File(filePath);
		if(file.exists()){
			FileInputStream in = null;
			in = new FileInputStream(file);
			byte[] cache = new byte[128];
			int nRead = 0;
			while((nRead = in.read(cache)) != -1){
				signature.update(cache,0,nRead);
			}
			in.close();
			result = signature.verify(signed);
		}
		return result;
	}
	
	public static boolean verifyFileSignBase64(String filePath, String signedBase64,
			String certificatePath) throws Exception{
		byte[] signed = Base64Util.decode(signedBase64);
		return verifyFileSign(filePath,  signed,
				certificatePath);
	}
	
}
