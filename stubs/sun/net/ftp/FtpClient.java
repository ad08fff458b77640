/*
 * Stand-in for the JDK 6 FTP client sun.net.ftp.FtpClient, which JDK 17 holds only as an abstract
 * class with another API. A small FTP client (RFC 959) over java.net.Socket with only the members
 * that com.ellato.commons.util.FtpUtil calls; data connections are passive (PASV). The build compiles
 * it into target/stubs with --patch-module java.base=stubs, and every run patches it into java.base
 * (README, "stubs/").
 */
package sun.net.ftp;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;

/**
 * FTP 客户端, 被动模式传输
 */
public class FtpClient {
	/**
	 * 控制连接
	 */
	private Socket socket;
	private BufferedReader in;
	private PrintStream out;
	/**
	 * 数据流是否为二进制模式 (TYPE I)
	 */
	private boolean binaryMode;
	/**
	 * 尚未读取结束应答的数据流
	 */
	private Closeable transfer;
	/**
	 * 最近一次应答的全文
	 */
	private String reply;

	public FtpClient() {
	}

	/**
	 * 连接服务器并读取欢迎应答
	 */
	public void openServer(String host, int port) throws IOException {
		socket = new Socket(host, port);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new PrintStream(socket.getOutputStream(), false, "UTF-8");
		check(readServerResponse());
	}

	/**
	 * USER 及 PASS 登录, 被拒绝时抛出 FtpLoginException
	 */
	public void login(String user, String password) throws IOException {
		sendServer("USER " + user + "\r\n");
		int code = readServerResponse();
		if (code == 331) {
			sendServer("PASS " + password + "\r\n");
			code = readServerResponse();
		}
		if (code != 230) {
			throw new FtpLoginException(reply);
		}
	}

	public void binary() throws IOException {
		command("TYPE I");
		binaryMode = true;
	}

	public void ascii() throws IOException {
		command("TYPE A");
		binaryMode = false;
	}

	public boolean serverIsOpen() {
		return socket != null && !socket.isClosed();
	}

	public void closeServer() throws IOException {
		try {
			command("QUIT");
		} finally {
			socket.close();
		}
	}

	/**
	 * 当前目录, 取自 257 应答引号内的路径
	 */
	public String pwd() throws IOException {
		command("PWD");
		return reply.substring(reply.indexOf('"') + 1, reply.lastIndexOf('"'));
	}

	public void cd(String path) throws IOException {
		command("CWD " + path);
	}

	public void cdUp() throws IOException {
		command("CDUP");
	}

	public void rename(String from, String to) throws IOException {
		command("RNFR " + from);
		command("RNTO " + to);
	}

	/**
	 * 原样发送命令文本 (调用者加回车换行), 先读取上一次传输的结束应答
	 */
	public void sendServer(String cmd) {
		try {
			finishTransfer();
		} catch (IOException e) {
			// the broken connection shows at the next reply read
		}
		out.print(cmd);
		out.flush();
	}

	/**
	 * 读取一个应答, 多行应答读完整
	 * 
	 * @return 应答码
	 */
	public int readServerResponse() throws IOException {
		String line = readLine();
		StringBuilder text = new StringBuilder(line);
		if (line.length() > 3 && line.charAt(3) == '-') {
			String last = line.substring(0, 3) + " ";
			do {
				line = readLine();
				text.append('\n').append(line);
			} while (!line.startsWith(last));
		}
		reply = text.toString();
		return Integer.parseInt(line.substring(0, 3));
	}

	public TelnetInputStream list() throws IOException {
		return download("LIST");
	}

	public TelnetInputStream nameList(String path) throws IOException {
		return download("NLST " + path);
	}

	public TelnetInputStream get(String name) throws IOException {
		return download("RETR " + name);
	}

	public TelnetOutputStream put(String name) throws IOException {
		TelnetOutputStream stream = new TelnetOutputStream(openData("STOR " + name).getOutputStream(), binaryMode);
		transfer = stream;
		return stream;
	}

	private TelnetInputStream download(String cmd) throws IOException {
		TelnetInputStream stream = new TelnetInputStream(openData(cmd).getInputStream(), binaryMode);
		transfer = stream;
		return stream;
	}

	/**
	 * PASV 后连接数据端口, 再发送传输命令
	 */
	private Socket openData(String cmd) throws IOException {
		command("PASV");
		String[] p = reply.substring(reply.indexOf('(') + 1, reply.indexOf(')')).split(",");
		Socket data = new Socket(socket.getInetAddress(),
				Integer.parseInt(p[4].trim()) * 256 + Integer.parseInt(p[5].trim()));
		try {
			command(cmd);
		} catch (IOException e) {
			data.close();
			throw e;
		}
		return data;
	}

	/**
	 * 关闭调用者留下的数据流, 读取其结束应答
	 */
	private void finishTransfer() throws IOException {
		if (transfer != null) {
			Closeable stream = transfer;
			transfer = null;
			stream.close();
			readServerResponse();
		}
	}

	private int command(String cmd) throws IOException {
		sendServer(cmd + "\r\n");
		return check(readServerResponse());
	}

	/**
	 * 失败应答 (4xx, 5xx) 抛出异常, 550 为 FileNotFoundException
	 */
	private int check(int code) throws IOException {
		if (code == 550) {
			throw new FileNotFoundException(reply);
		} else if (code >= 400) {
			throw new IOException(reply);
		}
		return code;
	}

	private String readLine() throws IOException {
		String line = in.readLine();
		if (line == null) {
			throw new EOFException("FTP connection closed");
		}
		return line;
	}
}
