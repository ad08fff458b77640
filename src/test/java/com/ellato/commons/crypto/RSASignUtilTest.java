/*
 * Exercises RSASignUtil signing and verifying with keys given as hex modulus and exponent, PKCS#8
 * and X.509 bytes, Base64 text, and a PKCS12 keystore with a PEM certificate made once by the JDK
 * keytool. Each positive check is paired with a negative one on altered content.
 */
package com.ellato.commons.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ellato.commons.util.Base64Util;

class RSASignUtilTest {
	static final byte[] CONTENT = "content".getBytes();
	/**
	 * Differs from CONTENT only in the case of its first letter, so verification against it must
	 * return false.
	 */
	static final byte[] CHANGED = "Content".getBytes();
	@TempDir
	static Path dir;
	static String keyStore;
	static String cer;

	static void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		// Runs keytool from the running JDK's java.home, so the test does not depend on PATH.
		command[0] = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
		System.arraycopy(args, 0, command, 1, args.length);
		Process process = new ProcessBuilder(command).inheritIO().start();
		assertEquals(0, process.waitFor());
	}

	@BeforeAll
	static void makeKeyStore() throws Exception {
		keyStore = dir.resolve("test.p12").toString();
		cer = dir.resolve("test.cer").toString();
		// Store and key share the password secret, since the keystore sign call takes a single
		// password.
		keytool("-genkeypair", "-alias", "test", "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA1withRSA",
				"-dname", "CN=test", "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore,
				"-storepass", "secret", "-keypass", "secret");
		// -rfc writes the certificate as PEM text, so verifyByCer is tested on PEM input.
		keytool("-exportcert", "-rfc", "-alias", "test", "-keystore", keyStore, "-storepass", "secret", "-file", cer);
	}

	@Test
	void signAndVerifyThroughEachKeyForm() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		RSAPrivateKey priKey = (RSAPrivateKey) pair.getPrivate();
		RSAPublicKey pubKey = (RSAPublicKey) pair.getPublic();

		// Modulus and exponents go in as hex strings with radix 16.
		byte[] signed = RSASignUtil.sign(CONTENT, priKey.getModulus().toString(16), priKey.getPrivateExponent().toString(16), 16);
		assertTrue(RSASignUtil.verify(CONTENT, signed, pubKey.getModulus().toString(16), pubKey.getPublicExponent().toString(16), 16));
		assertFalse(RSASignUtil.verify(CHANGED, signed, pubKey.getModulus().toString(16), pubKey.getPublicExponent().toString(16), 16));

		signed = RSASignUtil.sign(CONTENT, priKey.getEncoded());
		assertTrue(RSASignUtil.verify(CONTENT, signed, pubKey.getEncoded()));
		assertFalse(RSASignUtil.verify(CHANGED, signed, pubKey.getEncoded()));

		// Breaks the Base64 key into 64-character lines; Base64Util decodes with the MIME decoder,
		// which skips the line breaks.
		String wrapped = Base64Util.encode(priKey.getEncoded()).replaceAll("(.{64})", "$1\n");
		signed = RSASignUtil.sign(CONTENT, wrapped);
		assertTrue(RSASignUtil.verify(CONTENT, signed, Base64Util.encode(pubKey.getEncoded())));
		assertFalse(RSASignUtil.verify(CHANGED, signed, Base64Util.encode(pubKey.getEncoded())));
		// For this Base64 input the test expects sign to report failure as null, not as an
		// exception.
		assertNull(RSASignUtil.sign(CONTENT, "bm90IGEga2V5"));
	}

	@Test
	void keyStoreAndCertificate() throws Exception {
		byte[] signed = RSASignUtil.sign(CONTENT, keyStore, "test", "secret");
		assertTrue(RSASignUtil.verifyByCer(CONTENT, signed, cer));
		assertFalse(RSASignUtil.verifyByCer(CHANGED, signed, cer));
		// A wrong keystore password also yields null.
		assertNull(RSASignUtil.sign(CONTENT, keyStore, "test", "wrong"));
	}

	@Test
	void signAndVerifyFile() throws Exception {
		Path file = Files.write(dir.resolve("data.bin"), new byte[1000]);
		byte[] signed = RSASignUtil.signFile(file.toString(), keyStore, "test", "secret");
		assertTrue(RSASignUtil.verifyFileSign(file.toString(), signed, cer));
		String base64 = RSASignUtil.signFileToBase64(file.toString(), keyStore, "test", "secret");
		assertTrue(RSASignUtil.verifyFileSignBase64(file.toString(), base64, cer));
		// Rewriting the file with 1001 bytes changes it, so both the raw and the Base64 signatures
		// must now fail.
		Files.write(file, new byte[1001]);
		assertFalse(RSASignUtil.verifyFileSign(file.toString(), signed, cer));
		assertFalse(RSASignUtil.verifyFileSignBase64(file.toString(), base64, cer));
	}
}
