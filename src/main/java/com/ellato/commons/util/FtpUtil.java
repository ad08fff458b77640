/*
 * Wraps the JDK-internal sun.net.ftp FtpClient in helpers that connect, navigate, list, delete,
 * create directories and move files in both directions. ftpOpen produces the client that every
 * other method takes as its first argument. The client's current remote directory and transfer
 * mode are the shared state, so isDirExist and the directory-taking fileList and fileNameList
 * overloads save pwd first and cd back afterwards. Uploads copy local files or streams into the
 * stream from put, and downloads copy from get into a local file or a supplied stream. upPathFile
 * and downPathFile walk directory trees, and downPathFile parses Unix-style LIST lines by
 * whitespace tokens. Most methods print a trace and return false, null or an empty list on
 * failure, but download and fileNameList(FtpClient) throw instead.
 */
package com.ellato.commons.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;
import sun.net.ftp.FtpClient;
import sun.net.ftp.FtpLoginException;

/**
 * Declares no fields, so the instance methods use no object state and differ from the static ones
 * only in how they are called.
 */
public class FtpUtil {

	public FtpUtil() {}

	/**
	 * 打开FTP
	 */
	public static FtpClient ftpOpen(String ftpHost, int port, String userName, String passWord) {

		// The client is returned even when connecting or logging in failed, so callers should
		// check isOpen before use; a refused login closes the connection.
		FtpClient fc = null;
		fc = new FtpClient();

		try {
			fc.openServer(ftpHost, port);
			fc.login(userName, passWord);
			// Binary mode is set once here; createDir and buildList switch to ASCII for their MKD
			// exchanges and then back to binary.
			fc.binary(); // 确认输出模式为二进制

		} catch (FtpLoginException e) {
			System.out.println("登录主机失败，可能是用户名密码错误！");
			e.printStackTrace();
			ftpClose(fc);

		} catch (IOException e) {
			// An IOException or SecurityException is only logged, and the client is not closed on
			// these paths.
			System.out.println("登录主机失败，请检验端品是否正确！");
			e.printStackTrace();
		} catch (SecurityException e) {
			System.out.println("无权连接主机，主确认是否有权限连接主机！");
			e.printStackTrace();
		}

		return fc;

	}


	public static boolean isOpen(FtpClient ftpClient)
	{
		// Null-safe, so it can be applied directly to whatever ftpOpen returned.
		if(ftpClient != null && ftpClient.serverIsOpen()){
			return true;
		}
		return false;
	}

	public static void ftpClose(FtpClient ftpClient) {
		try {
			// Every exception from closeServer is swallowed, so this can run inside catch blocks,
			// as ftpOpen does, without raising a second error.
			if (ftpClient != null && ftpClient.serverIsOpen()) {
				ftpClient.closeServer();
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * 重命名文件或目录
	 */
	public boolean renameFile(FtpClient fc, String oldName, String newName) {
		boolean result = false;
		try {
			// Any IOException from the server, such as a missing source name, gives false.
			fc.rename(oldName, newName);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 显示当前远程服务器工作目录
	 */
	public static String pwd(FtpClient fc) {
		try {
			// Returns null on failure; fileNameList passes this value straight to nameList, and
			// downPathFile builds its paths from it.
			return fc.pwd();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 转换到指定目录 /xx/xx.../xx
	 * 
	 * @return 是否转换成功
	 */
	public static boolean cd(FtpClient fc, String path) {
		try {
			fc.cd(path);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("FTP 转换到目录" + path + "异常：" + e);
			return false;
		}
	}

	/**
	 * 转换到当前目录的上一级，已在根目录 / 时不动
	 */
	public void up(FtpClient fc) {
		try {
			// Root may be reported as "/" or "//", and either one stops the climb, so calling up
			// at the root sends no CDUP.
			if ("/".equals(fc.pwd()) || "//".equals(fc.pwd())) {
				return;
			} else {
				fc.cdUp();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("FTP 转换到目录上一级异常：" + e);
		}
	}

	/**
	 * 为ftp传送命令“dele “加入文件名和回车后，发送该命令进行删除
	 */
	public boolean deleteFile(FtpClient fc, String fileName) {
		// Sends a raw DELE line ending in CRLF. Reply 250 means the file action completed, and any
		// other code, such as 550 for a missing file, is logged and gives false.
		fc.sendServer("dele " + fileName + "\r\n");
		try {
			if (fc.readServerResponse() == 250) {
				return true;
			} else {
				System.out.println(fileName + " 删除异常");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * 检查远程目录下指定的目录名是否存在
	 */
	public static boolean isDirExist(FtpClient ftpClient, String dir)
	{
		// Probes by changing into dir and then back to the saved directory. If the cd back fails,
		// the result is false and the client stays inside dir.
		String pwd="";
		try {
			pwd = ftpClient.pwd();
			ftpClient.cd(dir);
			ftpClient.cd(pwd);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 创建目录
	 */

	public boolean createDir(FtpClient ftpClient, String dir)
	{
		try
		{
			ftpClient.ascii();

			// Example: dir "a/b" with pwd "/home" sends MKD /home/a and then MKD /home/a/b. Empty
			// tokens are skipped, so a leading "/" is dropped and even "/a/b" is built under the
			// current directory.
			StringTokenizer s = new StringTokenizer(dir, "/");
			s.countTokens();

			String pathName = ftpClient.pwd();

			while (s.hasMoreElements())
			{
				pathName = pathName + "/" + (String) s.nextElement();
				try
				{
					ftpClient.sendServer("MKD " + pathName + "\r\n");
				}
				catch (Exception e)
				{
					return false;
				}
				// The reply is read but not checked, so a level that already exists does not stop
				// the loop and every level is attempted.
				ftpClient.readServerResponse();
			}

			ftpClient.binary();
			return true;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * A private overload that is told apart only by parameter order. It sends one MKD for the full
	 * path and reads one reply, and it returns false in every case.
	 */
	private static boolean createDir(String path, FtpClient ftpClient) throws Exception{
		ftpClient.sendServer("MKD " + path + "\r\n");
		ftpClient.binary();
		ftpClient.readServerResponse();

		return false;
	}

	/**
	 * 得到远程服务器上当前目录的文件列表文本，按GBK解码
	 */
	public static String fileList2(FtpClient fc) {
		// Reads LIST bytes one at a time and widens each byte to a char. ISO-8859-1 maps bytes
		// 0–255 one to one, so getBytes recovers the raw bytes, which are then decoded as GBK.
		try (TelnetInputStream is = fc.list()) {
			int k;
			StringBuffer sb = new StringBuffer();
			while ((k = is.read()) != -1) {
				sb.append((char) k);
			}
			return new String(sb.toString().getBytes("iso-8859-1"), "GBK");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 得到远程服务器上当前路径的文件列表
	 */
	public static List<String> fileList(FtpClient ftpClient) {

		List<String> fileList = new ArrayList<String>();
		// A closed client yields an empty list rather than null.
		if(!isOpen(ftpClient)) return fileList;

		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			// 获得当前目录的文件列表流,符合RFC-959格式
			isr = new InputStreamReader(ftpClient.list());
			br = new BufferedReader(isr);

			String fileName = "";

			while (true) {
				// 读入文件名
				fileName = br.readLine();
				if (fileName == null) {
					break;
				}
				// Each entry is a whole LIST line, including the permission, size and time
				// columns, and downPathFile parses these lines later.
				fileList.add(fileName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the BufferedReader also closes the reader and the listing stream beneath it,
			// so the second close that follows has no effect.
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
				}
			}

			if(isr != null){
				try {
					isr.close();
				} catch (IOException e) {
				}
			}
		}
		return fileList;
	}

	/**
	 * 得到远程服务器上某个路径的文件列表
	 */
	public static List<String> fileList(FtpClient ftpClient, String ftpDirectory) {

		List<String> fileList = new ArrayList<String>();

		String pwd="";
		try {
			// If cd(ftpDirectory) fails, the exception is caught and the client stays where it
			// was. Listing errors are caught inside fileList, so the cd back still runs.
			pwd = ftpClient.pwd();
			ftpClient.cd(ftpDirectory);
			fileList = fileList(ftpClient);
			ftpClient.cd(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileList;
	}

	/**
	 * 得到远程服务器上当前路径的文件名列表 否在会trow exception
	 */
	public static List<String> fileNameList(FtpClient ftpClient) throws IOException{

		// Unlike fileList, this overload does not check isOpen, and IOExceptions reach the caller.
		List<String> fileNameList = new ArrayList<String>();

		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			// 获得当前目录的文件名列表流
			isr = new InputStreamReader(ftpClient.nameList(pwd(ftpClient)));
			br = new BufferedReader(isr);

			String fileName = "";

			while (true) {
				// 读入文件名
				fileName = br.readLine();
				if (fileName == null) {
					break;
				}
				fileNameList.add(fileName);
			}
		}finally {

			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
				}
			}

			if(isr != null){
				try {
					isr.close();
				} catch (IOException e) {
				}
			}
		}

		return fileNameList;
	}

	/**
	 * 用户FtpClient获取远程目录下文件
	 */
	public static List<String> fileNameList(FtpClient ftpClient, String ftpDirectory) {

		List<String> fileList = new ArrayList<String>();
		String pwd="";
		try {
			// Here an IOException from fileNameList is caught below, which skips the cd back,
			// leaves the client in ftpDirectory and returns the empty list.
			pwd = ftpClient.pwd();
			ftpClient.cd(ftpDirectory);
			fileList = fileNameList(ftpClient);
			ftpClient.cd(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileList;
	}

	/**
	 * 用户FtpClient获取指定远程目录下满足正则表达式的文件
	 */
	public static List<String> fileNameList(FtpClient ftpClient, String ftpDir, String regex) {

		List<String> list = fileNameList(ftpClient, ftpDir);
		List<String> result = new ArrayList<String>();
		// A null or blank regex returns the unfiltered list.
		if(regex == null || regex.trim().length() ==0){
			return list;
		}

		for (String fileName : list) {
			// String.matches must match the whole name, so "PTDM(.*)" accepts "PTDM_01.txt" but
			// rejects "X_PTDM.txt".
			if(fileName.matches(regex)){
				result.add(fileName);
			}
		}

		return result;
	}

	/**
	 * 将本地文件上传到FTP服务器上
	 */
	public static boolean putFile(FtpClient fc, String fileName, String srcFileName) {
		TelnetOutputStream os = null;
		FileInputStream is = null;

		try {

			os = fc.put(fileName);
			File file_in = new File(srcFileName);

			is = new FileInputStream(file_in);
			// Only c bytes are written per pass, so a short final read is not padded; for example,
			// a 2500-byte file goes out as 1024, 1024 and 452 bytes.
			byte[] bytes = new byte[1024];
			int c;
			while ((c = is.read(bytes)) != -1) {
				os.write(bytes, 0, c);
			}

		} catch (IOException ex) {
			ex.printStackTrace();
			return false;

		} finally {

			// If put failed, os is null and the NullPointerException from close is swallowed; a
			// local file that failed to open leaves is null, and os is still closed.
			try {

				if (is != null)
					is.close();
				os.close();
			} catch (Exception e) {
			}

		}
		// Reached only when no IOException occurred; the return false above still runs the finally
		// block first.
		return true;
	}



	/*****
	 * 将本地文件上传到FTP服务器上
	 * */
	public static void upLoadFile(FtpClient ftpClient, InputStream is, String ftpFileName) {
		// The remote stream is closed on success and on error; the caller's InputStream is left to
		// the caller.
		try (TelnetOutputStream telnetOut = ftpClient.put(ftpFileName);
				DataOutputStream dataOut = new DataOutputStream(telnetOut)) {
			// Uses a 131072-byte buffer. Nothing is returned, so callers cannot detect a failure,
			// which is only logged.
			byte[] buffer = new byte[1024 * 128];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				dataOut.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("上传文件:" + ftpFileName + " 异常,请检查系统.");
		}
	}

	/*****
	 * 将本地文件上传到FTP服务器上
	 * */
	public boolean uploadFile(FtpClient ftpClient, String localFileName, String targetFileName) {

		// A null client gives false before the local file is touched.
		if (ftpClient == null)
			return false;
		boolean result = false;
		TelnetOutputStream tos = null;
		RandomAccessFile sendFile = null;
		DataOutputStream dos = null;
		try {
			File file = new File(localFileName);
			sendFile = new RandomAccessFile(file, "r");
			sendFile.seek(0); // 本地随机读文件指针指到文件头
			tos = ftpClient.put(targetFileName);
			dos = new DataOutputStream(tos);
			int ch = 0;
			byte[] buf = new byte[256];
			// Each read advances the file pointer by the bytes read. A 600-byte file is sent as
			// 256, 256 and 88 bytes, and then the pointer equals the length and the loop ends.
			while (sendFile.getFilePointer() < sendFile.length()) {
				ch = sendFile.read(buf);
				dos.write(buf, 0, ch);
			}
			result = true;
		} catch (Exception ex) {
			result = false;
		} finally {
			// DataOutputStream writes straight through to tos without buffering, so closing tos
			// before dos loses no data.
			if (tos != null) {
				try {
					tos.close();
				} catch (IOException e) {
				}
			}

			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
				}
			}

			if (sendFile != null) {
				try {
					sendFile.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/*****
	 * 将本地文件上传到FTP服务器上
	 * */
	public boolean uploadFile(FtpClient ftpClient, File localFile, String targetFileName) {

		if (ftpClient == null)
			return false;
		boolean result = false;
		TelnetOutputStream tos = null;
		RandomAccessFile sendFile = null;
		DataOutputStream dos = null;
		try {
			// Same as the String overload, but it takes the local File directly.
			sendFile = new RandomAccessFile(localFile, "r");
			sendFile.seek(0); // 本地随机读文件指针指到文件头

			int len = 0;
			tos = ftpClient.put(targetFileName);
			dos = new DataOutputStream(tos);
			byte[] buf = new byte[256];
			while (sendFile.getFilePointer() < sendFile.length()) {
				len = sendFile.read(buf);
				dos.write(buf, 0, len);
			}
			result = true;
		} catch (Exception ex) {
			result = false;
		} finally {
			if (tos != null) {
				try {
					tos.close();
				} catch (IOException e) {
				}
			}

			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
				}
			}

			if (sendFile != null) {
				try {
					sendFile.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * 上传目录及其下属所有文件
	 */
	public boolean upPathFile(FtpClient ftpClient, File srcPathFile, String tagPath) {
		// Pre-creates the parent of tagPath through buildList. A tagPath without any "/" makes
		// substring throw before the try, so that exception reaches the caller.
		buildList(ftpClient, tagPath.substring(0, tagPath.lastIndexOf("/"))); // 创建目录路径
		boolean result = true;
		try {
			File[] temp = srcPathFile.listFiles();
			// listFiles returns null for a non-directory or an unreadable one, which throws here
			// and is caught below as a failure. Any child that fails makes the result false.
			for (int i = 0; i < temp.length; i++) {
				if (temp[i].isDirectory()) {
					// 是文件夹的话递归调用
					if ((tagPath.lastIndexOf('/')) > 0) {
						result &= upPathFile(ftpClient, temp[i], tagPath + temp[i].getName() + "/");
					} else {
						result &= upPathFile(ftpClient, temp[i], tagPath + "/" + temp[i].getName() + "/");
					}
				} else {
					if ((tagPath.lastIndexOf('/')) > 0) {
						result &= uploadFile(ftpClient, temp[i], tagPath + temp[i].getName());
					} else {
						result &= uploadFile(ftpClient, temp[i], tagPath + "/" + temp[i].getName());
					}
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;

	}

	/***
	 * 下载某个目录下的文件到流 不用关闭fc
	 */
	public static InputStream getFile(FtpClient fc, String fileName) {

		InputStream is = null;
		try {

			// Binary mode is set again on every call. The returned stream belongs to the caller,
			// who must close it, and the client stays open.
			fc.binary(); // 确认输出模式为二进制
			// 获取文件
			is = fc.get(fileName);

		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("下载文件:" + fileName + " 异常");

			return null;
		}
		return is;
	}


	/*****
	 * 将远程文件下载到本地
	 * */
	public boolean downloadFile(FtpClient ftpClient, String srcFileName, String targetFileName) {

		if (ftpClient == null)
			return false;
		TelnetInputStream tis = null;
		RandomAccessFile getFile = null;
		boolean result = true;

		try {
			File file = new File(targetFileName);
			getFile = new RandomAccessFile(file, "rw");
			// "rw" does not truncate, so the old content of a longer local file is cut first.
			getFile.setLength(0);
			getFile.seek(0); // 本地随机写文件指针指到文件头
			// Copies one byte per call, and RandomAccessFile does not buffer, so each byte becomes
			// a separate local write.
			tis = ftpClient.get(srcFileName);
			DataInputStream dis = new DataInputStream(tis);
			int ch = 0;
			while (true) {
				ch = dis.read();
				if (ch < 0) {
					break;
				}
				getFile.write(ch);
			}
			// The file is closed here and again in the finally block, and the second close has no
			// effect.
			getFile.close();
		} catch (IOException e) {
			// result starts out true, and only an IOException turns it false.
			result = false;
		} finally {
			if (getFile != null) {
				try {
					getFile.close();
				} catch (IOException e) {
				}
			}

			if (tis != null) {
				try {
					tis.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	/*****
	 * 下载文件
	 * */
	public static void downloadFile(FtpClient ftpClient, String fileName, OutputStream outputStream) {
		// The inner catch handles IOExceptions from get, the copy and the stream close. The outer
		// catch handles other exceptions, such as a null outputStream. outputStream is closed only
		// when the copy completes.
		try {
			try (TelnetInputStream in = ftpClient.get(fileName)) {
				
				byte[] bytes = new byte[512];
		        int cnt = 0;
		        while ((cnt = in.read(bytes, 0, bytes.length)) != -1) {
		          outputStream.write(bytes, 0, cnt);
		        }
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("下载文件:" + fileName + " 异常");
		}
	}
	
	/*****
	 * 下载文件
	 * @throws Exception 
	 * */
	public static long download(FtpClient ftpClient, String ftpDirectoryAndFileName, String localDirectoryAndFileName) throws Exception {

		// Returns the number of bytes copied. An unopened client returns 0, which looks the same
		// as an empty remote file.
		long result = 0;
		
		if(!isOpen(ftpClient)) return result;

		TelnetInputStream is = null;
		
		FileOutputStream os = null;
		

		try {

			is = ftpClient.get(ftpDirectoryAndFileName);
			File outfile = new File(localDirectoryAndFileName);
			// FileOutputStream truncates an existing local file before writing.
			os = new FileOutputStream(outfile);
			byte[] bytes = new byte[1024];
			int c;
			while ((c = is.read(bytes)) != -1) {
				os.write(bytes, 0, c);
				
				result = result + c;
			}
			
			
		} catch (Exception e) {
			// The exception is rethrown, and the finally block closes both streams before it
			// reaches the caller.
			throw e;
		}
		finally{
			
			if(is != null){
				is.close();
			}
			if(os != null){
				os.close();
			}

		}

		return result;
	}

	/*****
	 * 将远程文件下载到本地
	 * */
	public boolean downloadFile(FtpClient ftpClient, String srcFileName, File targetFileName) {

		if (ftpClient == null)
			return false;
		TelnetInputStream tis = null;
		RandomAccessFile getFile = null;
		boolean result = true;

		try {

			
			getFile = new RandomAccessFile(targetFileName, "rw");
		
			// Same as above: the target is truncated, then written from the start.
			getFile.setLength(0);
			getFile.seek(0); // 本地随机写文件指针指到文件头
			tis = ftpClient.get(srcFileName);
			DataInputStream dis = new DataInputStream(tis);
			// Differs from the String overload only in copying 256-byte blocks instead of single
			// bytes.
			byte[] buf = new byte[256];
			int ch = 0;
			while (true) {
				ch = dis.read(buf);
				if (ch < 0) {
					break;
				}
				getFile.write(buf, 0, ch);
			}
			getFile.close();
		} catch (IOException e) {
			result = false;
		} finally {
			if (getFile != null) {
				try {
					getFile.close();
				} catch (IOException e) {
				}
			}

			if (tis != null) {
				try {
					tis.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	/**
	 * 下载远程目录下的所有文件。保留远程目录上级结构
	 */
	public boolean downPathFile(FtpClient ftpClient, String srcPath, String tagPath) throws IOException {
		boolean result = true;
		File tagFile = new File(tagPath);
		// The result of mkdirs is ignored, so a target that already exists is fine.
		tagFile.mkdirs();
		// The client is left in srcPath, and this method never changes the directory back.
		if (!cd(ftpClient, srcPath)) {
			return false;
		}
		String tempPath = "";
		// The directory is taken once: the recursion below leaves the client in the child directory.
		String dir = pwd(ftpClient);
		List<String> list = fileList(ftpClient);
		for (int i = 0; i < list.size(); i++) {
			String currPath = list.get(i);
			// getFileName joins tokens from index 8 onward with single spaces, so "-rw-r--r-- 1 u
			// g 10 M D T my file" gives "my file", and runs of spaces inside names collapse.
			String fileName = getFileName(currPath);
			String currPathFul = dir + "/" + fileName;
			String localName = currPathFul.substring(currPathFul.lastIndexOf("/") + 1);
			// Skips names whose canonical path falls outside tagFile. ".." resolves to the parent
			// and is skipped; "." resolves to tagFile itself, which lacks the trailing separator,
			// so it is skipped too.
			if (!isInsideDir(tagFile, localName)) {
				continue;
			}
			if ((tagPath.lastIndexOf('/')) > 0) {
				// The substring keeps its leading "/". For example, tagPath "out/x" gives
				// "out/x/name", while tagPath "out" has no slash and gives "out//name".
				tempPath = tagPath + currPathFul.substring(currPathFul.lastIndexOf("/"), currPathFul.length());
			} else {
				tempPath = tagPath + "/" + currPathFul.substring(currPathFul.lastIndexOf("/"), currPathFul.length());
			}
			if (isDir(currPath)) {
				// currPathFul is built from the pwd taken earlier, so the recursive cd uses the
				// full path returned by pwd.
				srcPath = currPathFul + "/";
				result &= downPathFile(ftpClient, srcPath, tempPath);
			} else {
				srcPath = currPathFul;
				result &= downloadFile(ftpClient, srcPath, tempPath);
			}
		}
		return result;

	}

	/**
	 * Canonical paths resolve ".", ".." and symbolic links before the prefix is compared.
	 */
	private static boolean isInsideDir(File baseDir, String name) throws IOException {
		String base = baseDir.getCanonicalPath();
		String target = new File(base, name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	private boolean isDir(String strName) {
		// Treats a line as a directory when its first token, the permission column such as
		// "drwxr-xr-x", contains any "d".
		if (((String) parseLine(strName).get(0)).indexOf("d") != -1)
			return true;
		else
			return false;
	}

	private String getFileName(String line) {
		// get(8) throws IndexOutOfBoundsException for a line with fewer than nine tokens, such as
		// a "total" header line, and downPathFile does not catch it.
		String filename = (String) parseLine(line).get(8);// 这里需要根据返回你的显示情况来调整
		// parseLine tokenizes the line again on every iteration and for the size check.
		for (int i = 9; i < parseLine(line).size(); i++)
			filename = filename + " " + parseLine(line).get(i);
		return filename;
	}

	private ArrayList parseLine(String line) {
		ArrayList s1 = new ArrayList();
		// Only spaces act as delimiters, so any tabs stay inside the tokens.
		StringTokenizer st = new StringTokenizer(line, " ");
		while (st.hasMoreTokens())
			s1.add(st.nextToken());
		return s1;
	}

	/**
	 * Builds relative paths: "a/b/c" sends XMKD a, XMKD a/b and then XMKD a/b/c, and a leading "/"
	 * is dropped. The replies are read but not checked, so levels that already exist do not stop
	 * the loop.
	 */
	public void buildList(FtpClient ftpClient, String pathList) {
		try {
			ftpClient.ascii(); // 用ASCII方式传送
			StringTokenizer s = new StringTokenizer(pathList, "/");
			s.countTokens();
			String pathName = "";
			while (s.hasMoreElements()) {
				pathName = pathName + (String) s.nextElement();
				try {
					ftpClient.sendServer("XMKD " + pathName + "\r\n"); // ftp命令 XMKD建目录
				} catch (Exception e) {
				}
				ftpClient.readServerResponse();
				pathName = pathName + "/";
			}
			ftpClient.binary();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A manual run that connects, changes to one directory, prints its LIST and NLST output,
	 * filters names starting with PTDM and then closes. The host comes from the ftp.host system
	 * property, with a default.
	 */
	public static void main(String[] args) throws Exception {
		String IP = System.getProperty("ftp.host", "203.0.113.10");
		String userName = "ftpuser";
		String userPassword = "<password>";
		FtpClient fc = null;
		String fileList = "";
		String upFileName = "d:\\a.txt";

		String directory = "";
		new FtpUtil();

		
		String ftpPath = "/ptin/XF_DATA";
		
		// This second assignment replaces the first, so only this path is used.
		ftpPath = "/ptout/HMD_BLKLIST/";

		fc = FtpUtil.ftpOpen(IP, 21, userName, userPassword);
		
		
		FtpUtil.cd(fc, ftpPath);
		// fileList is still the empty string at this point.
		System.out.println("当前文件列表：\n" + fileList);

		directory = FtpUtil.pwd(fc);
		
		System.out.println("当前目录：" + directory);
		
		
		List<String> list = FtpUtil.fileList(fc, ftpPath);
		for (String s : list) {
			System.out.println("-----" + s);
		}

		// Lists the current directory, which is still ftpPath because fileList(fc, ftpPath)
		// changed back to the directory it started from.
		list = FtpUtil.fileNameList(fc);
		for (String s : list) {
			System.out.println("fileName:" + s);
		}

		list = FtpUtil.fileNameList(fc, ftpPath, "PTDM(.*)");
		
		System.out.println("----size=" + list.size());
		for (String s : list) {
			System.out.println("-----" + s);
		}
		

		directory = FtpUtil.pwd(fc);
		System.out.println("当前目录：" + directory);

		FtpUtil.ftpClose(fc);

	}

}
