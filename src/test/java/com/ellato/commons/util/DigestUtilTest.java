/*
 * Checks DigestUtil against the standard MD5 and SHA-1 digests of abc, covering string, byte,
 * salted and file input, unknown algorithms and the release of file handles.
 */
package com.ellato.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigestUtilTest {
	static final String MD5_ABC = "900150983CD24FB0D6963F7D28E17F72";
	static final String SHA1_ABC = "A9993E364706816ABA3E25717850C26C9CD0D89D";

	@Test
	void knownAnswers() {
		assertEquals(MD5_ABC, DigestUtil.digestMd5("abc"));
		assertEquals(SHA1_ABC, DigestUtil.digestSha1("abc"));
		assertEquals(SHA1_ABC, DigestUtil.digest("abc", DigestUtil.SHA1));
		assertEquals(MD5_ABC, BytesUtil.bytesToHex(DigestUtil.digestMd5("abc".getBytes())));
		// A null string hashes the same as the empty string.
		assertEquals(DigestUtil.digestMd5(""), DigestUtil.digestMd5((String) null));
	}

	@Test
	void sha1KeepsLeadingZero() {
		// The digest's first byte is below 0x10, so this checks that the hex keeps its leading 0
		// and all 40 characters.
		assertEquals("0ADE7C2CF97F75D009975F4D720D1FA6C19F4897", DigestUtil.digestSha1("9"));
	}

	@Test
	void saltIsHashedAfterTheSource() {
		// The salt is appended after the source: ab then c hashes as abc.
		assertEquals(MD5_ABC, DigestUtil.digestMd5("ab", "c"));
		assertEquals(SHA1_ABC, DigestUtil.digest("a", "bc", DigestUtil.SHA1));
		assertArrayEquals(DigestUtil.digestMd5("abc".getBytes()), DigestUtil.digestMd5("a".getBytes(), "bc".getBytes()));
	}

	@Test
	void digestFile(@TempDir Path dir) throws Exception {
		File file = Files.writeString(dir.resolve("abc.txt"), "abc").toFile();
		assertEquals(MD5_ABC, DigestUtil.digestFile(file));
		assertEquals(SHA1_ABC, DigestUtil.digestFile(file, DigestUtil.SHA1));
		// Counts entries in the Linux path /proc/self/fd before and after 20 rounds; an equal
		// count shows digestFile closes its file both on success and on failure.
		long open = openFiles();
		for (int i = 0; i < 20; i++) {
			DigestUtil.digestFile(file);
			assertThrows(RuntimeException.class, () -> DigestUtil.digestFile(file, "NOPE"));
		}
		assertEquals(open, openFiles());
	}

	static long openFiles() throws Exception {
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			return fds.count();
		}
	}

	@Test
	void unknownAlgorithm(@TempDir Path dir) throws Exception {
		assertThrows(RuntimeException.class, () -> DigestUtil.digest("abc", "NOPE"));
		File file = Files.writeString(dir.resolve("abc.txt"), "abc").toFile();
		assertThrows(RuntimeException.class, () -> DigestUtil.digestFile(file, "NOPE"));
	}
}
