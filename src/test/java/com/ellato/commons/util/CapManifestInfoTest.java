/*
 * Builds a small CAP archive in a temp directory and checks that CapManifestInfo reads the package
 * version, name and AID and each applet's name and AID from its manifest.
 */
package com.ellato.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CapManifestInfoTest {
	@TempDir
	Path dir;

	/**
	 * A header entry is written before the tested entry, so the manifest is not the archive's
	 * first entry.
	 */
	String cap(String entry, String content) throws Exception {
		Path cap = dir.resolve("test.cap");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(cap.toFile()))) {
			zip.putNextEntry(new ZipEntry("com/example/javacard/Header.cap"));
			zip.write(new byte[] { 1, 2 });
			zip.putNextEntry(new ZipEntry(entry));
			zip.write(content.getBytes("UTF-8"));
		}
		return cap.toString();
	}

	@Test
	void parseManifest() throws Exception {
		String manifest = "Manifest-Version: 1.0\r\n"
				+ "Java-Card-Package-Version: 1.2\r\n"
				+ "Java-Card-Package-Name: com.example\r\n"
				+ "Java-Card-Package-AID: 0xa0:0x00:0x00:0x00:0x62\r\n"
				+ "Java-Card-Applet-1-Name: Wallet\r\n"
				+ "Java-Card-Applet-1-AID: 0xa0:0x00:0x00:0x00:0x62:0x0\r\n"
				+ " 1\r\n"
				+ "Java-Card-Applet-2-Name: Purse\r\n"
				+ "Java-Card-Applet-2-AID: 0xa0:0x00:0x00:0x00:0x62:0x02\r\n";
		CapManifestInfo.ManifestInfo info = CapManifestInfo.parseManifest(cap("META-INF/MANIFEST.MF", manifest));
		assertEquals("1.2", info.getVersion());
		assertEquals("com.example", info.getName());
		// AIDs come back as lower-case hex with the 0x prefixes and colons removed.
		assertEquals("a000000062", info.getAid());
		assertEquals(2, info.getModuleList().size());
		assertEquals("Wallet", info.getModuleList().get(0).getName());
		assertEquals("a00000006201", info.getModuleList().get(0).getAid());
		assertEquals("Purse", info.getModuleList().get(1).getName());
		assertEquals("a00000006202", info.getModuleList().get(1).getAid());
	}

	@Test
	void capWithoutManifestFails() throws Exception {
		String cap = cap("com/example/javacard/Applet.cap", "x");
		// Without a META-INF/MANIFEST.MF entry, parseManifest throws.
		assertThrows(Exception.class, () -> CapManifestInfo.parseManifest(cap));
	}
}
