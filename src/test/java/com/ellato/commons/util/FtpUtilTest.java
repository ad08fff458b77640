/*
 * Checks FtpUtil's login, navigation, uploads, listings, downloads, recursive tree transfers,
 * rename and delete. Files are seeded or checked straight in the user's home directory on disk,
 * which the server serves as /, so each result is confirmed without going through FtpUtil. A fresh
 * client opens before each test and closes after it, while one server runs for the whole class.
 */
package com.ellato.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.net.ftp.FtpClient;

/**
 * FtpUtil against an embedded Apache FtpServer on a free loopback port.
 */
class FtpUtilTest {
	@TempDir
	static Path dir;
	static Path home;
	static FtpServer server;
	static int port;
	FtpClient fc;
	/**
	 * Some helpers are instance methods, hence this FtpUtil object next to the static calls.
	 */
	final FtpUtil util = new FtpUtil();

	@BeforeAll
	static void startServer() throws Exception {
		home = Files.createDirectory(dir.resolve("home"));
		// Port 0 makes the OS pick a free port; the socket is closed and the number is handed to
		// the server listener.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("user");
		user.setPassword("secret");
		user.setHomeDirectory(home.toString());
		// WritePermission lets the user create directories, upload, rename and delete, which the
		// tests rely on.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		userManager.save(user);
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		factory.setUserManager(userManager);
		server = factory.createServer();
		server.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@BeforeEach
	void open() {
		fc = FtpUtil.ftpOpen("127.0.0.1", port, "user", "secret");
	}

	@AfterEach
	void close() {
		FtpUtil.ftpClose(fc);
	}

	/**
	 * Writes a file straight into the server's home, creating parent folders, so it is visible
	 * over FTP without an upload.
	 */
	static Path local(String name, String content) throws Exception {
		Path file = home.resolve(name);
		Files.createDirectories(file.getParent());
		return Files.writeString(file, content);
	}

	@Test
	void openAndCloseAndWrongPassword() {
		assertTrue(FtpUtil.isOpen(fc));
		assertEquals("/", FtpUtil.pwd(fc));
		FtpUtil.ftpClose(fc);
		assertFalse(FtpUtil.isOpen(fc));

		// A wrong password does not throw; ftpOpen prints a message instead, so System.out is
		// captured here and restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			fc = FtpUtil.ftpOpen("127.0.0.1", port, "user", "wrong");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("登录主机失败，可能是用户名密码错误！"));
		// pwd on the client from the failed login gives null.
		assertNull(FtpUtil.pwd(fc));
	}

	@Test
	void directories() {
		assertTrue(util.createDir(fc, "nav/sub"));
		assertTrue(FtpUtil.isDirExist(fc, "/nav/sub"));
		assertFalse(FtpUtil.isDirExist(fc, "/nav/none"));
		FtpUtil.cd(fc, "/nav/sub");
		assertEquals("/nav/sub", FtpUtil.pwd(fc));
		util.up(fc);
		assertEquals("/nav", FtpUtil.pwd(fc));
		util.up(fc);
		// From /nav one up reaches /; this extra up must leave it at /.
		util.up(fc);
		assertEquals("/", FtpUtil.pwd(fc));
		// buildList creates each level of a nested path; the result is checked on the local disk.
		util.buildList(fc, "built/x/y");
		assertTrue(Files.isDirectory(home.resolve("built/x/y")));
	}

	@Test
	void uploads() throws Exception {
		Files.createDirectories(home.resolve("up"));
		Path src = Files.writeString(dir.resolve("src.txt"), "upload");
		assertTrue(FtpUtil.putFile(fc, "/up/a.txt", src.toString()));
		FtpUtil.upLoadFile(fc, new ByteArrayInputStream("stream".getBytes()), "/up/b.txt");
		assertTrue(util.uploadFile(fc, src.toString(), "/up/c.txt"));
		assertTrue(util.uploadFile(fc, src.toFile(), "/up/d.txt"));
		Path tree = dir.resolve("tree");
		Files.createDirectories(tree.resolve("sub"));
		Files.writeString(tree.resolve("top.txt"), "top");
		Files.writeString(tree.resolve("sub/low.txt"), "low");
		assertTrue(util.upPathFile(fc, tree.toFile(), "/tree/"));
		// A missing local file gives false rather than an exception.
		assertFalse(FtpUtil.putFile(fc, "/up/missing.txt", dir.resolve("missing.txt").toString()));
		// The upload calls leave the working directory unchanged.
		assertEquals("/", FtpUtil.pwd(fc));

		assertEquals("upload", Files.readString(home.resolve("up/a.txt")));
		assertEquals("stream", Files.readString(home.resolve("up/b.txt")));
		assertEquals("upload", Files.readString(home.resolve("up/c.txt")));
		assertEquals("upload", Files.readString(home.resolve("up/d.txt")));
		assertEquals("top", Files.readString(home.resolve("tree/top.txt")));
		assertEquals("low", Files.readString(home.resolve("tree/sub/low.txt")));
	}

	@Test
	void listings() throws Exception {
		local("list/PTDM1.txt", "1");
		local("list/PTDM2.txt", "2");
		local("list/other.txt", "3");
		// fileList returns raw listing lines ending in the file name; the test expects PTDM1.txt
		// first.
		List<String> lines = FtpUtil.fileList(fc, "/list");
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).endsWith(" PTDM1.txt"), lines.get(0));
		// Listing another directory leaves the working directory at /.
		assertEquals("/", FtpUtil.pwd(fc));
		assertEquals(List.of("PTDM1.txt", "PTDM2.txt", "other.txt"), FtpUtil.fileNameList(fc, "/list"));
		// Only names matching PTDM(.*) are kept.
		assertEquals(List.of("PTDM1.txt", "PTDM2.txt"), FtpUtil.fileNameList(fc, "/list", "PTDM(.*)"));
		FtpUtil.cd(fc, "/list");
		// Without a path, the listing methods work on the current directory.
		assertEquals(3, FtpUtil.fileNameList(fc).size());
		assertTrue(FtpUtil.fileList2(fc).contains("other.txt"));
	}

	@Test
	void downloads() throws Exception {
		local("dl/file.txt", "content");
		// getFile hands back a stream that the caller must read and close.
		try (InputStream in = FtpUtil.getFile(fc, "/dl/file.txt")) {
			assertEquals("content", new String(in.readAllBytes()));
		}
		Path longer = Files.writeString(dir.resolve("longer.txt"), "a much longer old content");
		assertTrue(util.downloadFile(fc, "/dl/file.txt", longer.toString()));
		// The old content was longer, so getting exactly content shows the target file is
		// truncated, not overwritten in place.
		assertEquals("content", Files.readString(longer));
		Files.writeString(longer, "a much longer old content");
		assertTrue(util.downloadFile(fc, "/dl/file.txt", longer.toFile()));
		assertEquals("content", Files.readString(longer));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FtpUtil.downloadFile(fc, "/dl/file.txt", out);
		assertEquals("content", out.toString());
		// download returns the byte count: content is 7 bytes.
		assertEquals(7, FtpUtil.download(fc, "/dl/file.txt", dir.resolve("copy.txt").toString()));
		// A missing remote file makes downloadFile return false.
		assertFalse(util.downloadFile(fc, "/dl/none.txt", dir.resolve("none.txt").toFile()));
	}

	@Test
	void downPathFileAfterSubdirectory() throws Exception {
		local("down/a/inner.txt", "inner");
		local("down/b.txt", "outer");
		File target = dir.resolve("out").toFile();
		// Checks that b.txt in /down is still fetched alongside the subfolder a after the
		// recursion into it.
		assertTrue(util.downPathFile(fc, "/down", target.getPath()));
		assertEquals("inner", Files.readString(target.toPath().resolve("a/inner.txt")));
		assertEquals("outer", Files.readString(target.toPath().resolve("b.txt")));
	}

	@Test
	void downPathFileReportsFailures() throws Exception {
		local("down2/x.txt", "x");
		local("down2/y.txt", "y");
		File target = dir.resolve("out2").toFile();
		assertFalse(util.downPathFile(fc, "/none", target.getPath()));
		// A missing remote folder returns false, and the local target is left as an empty
		// directory.
		assertEquals(0, target.list().length);
		Files.createDirectories(target.toPath().resolve("x.txt"));
		// A directory named x.txt blocks that one download; the result is false, yet y.txt is
		// still fetched.
		assertFalse(util.downPathFile(fc, "/down2", target.getPath()));
		assertEquals("y", Files.readString(target.toPath().resolve("y.txt")));
	}

	@Test
	void upPathFileReportsEarlyFailure() throws Exception {
		Path tree = Files.createDirectories(dir.resolve("tree2"));
		Files.createDirectories(tree.resolve("a"));
		Files.createDirectories(tree.resolve("b"));
		// the folder that upPathFile visits first holds a link to no file, the last one a file
		File[] children = tree.toFile().listFiles();
		Files.createSymbolicLink(children[0].toPath().resolve("bad.txt"), dir.resolve("missing"));
		Files.writeString(children[1].toPath().resolve("good.txt"), "good");
		// A dangling link makes the first upload fail; the result stays false even though a later
		// file uploads.
		assertFalse(util.upPathFile(fc, tree.toFile(), "/tree2/"));
		// A missing local folder gives false.
		assertFalse(util.upPathFile(fc, dir.resolve("none").toFile(), "/none/"));
	}

	@Test
	void renameAndDelete() throws Exception {
		local("ren/old.txt", "x");
		assertTrue(util.renameFile(fc, "/ren/old.txt", "/ren/new.txt"));
		assertTrue(Files.exists(home.resolve("ren/new.txt")));
		// old.txt is gone after the rename, so a second rename fails.
		assertFalse(util.renameFile(fc, "/ren/old.txt", "/ren/other.txt"));
		try (InputStream in = FtpUtil.getFile(fc, "/ren/new.txt")) {
			// Draining and closing the stream ends the transfer before the next command on the
			// same connection.
			in.readAllBytes();
		}
		assertTrue(util.deleteFile(fc, "/ren/new.txt"));
		assertFalse(Files.exists(home.resolve("ren/new.txt")));
		// Deleting a file that no longer exists returns false.
		assertFalse(util.deleteFile(fc, "/ren/new.txt"));
	}
}
