/*
 * Reads a CAP archive, finds the entry whose last path segment is MANIFEST.MF, and fills a
 * ManifestInfo from its Java-Card-* lines. parseManifest opens the file twice: a ZipInputStream
 * walks the entries to locate the manifest, and a ZipFile supplies that entry's content.
 * Continuation lines are joined onto the current logical line, which is passed to parseInfo after
 * every physical line. parseInfo sets package fields or, for Java-Card-Applet-N-* keys, fills the
 * ModuleInfo at position N-1. parseLine extracts the value after the colon.
 */
package com.ellato.commons.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 解析cap文件中的标签
 */
public class CapManifestInfo {
	/**
	 * Manifest详细信息bean
	 */
	static public class ManifestInfo {
		/**
		 * 包版本号
		 */
		private String version;
		/**
		 * 包名
		 */
		private String name;
		/**
		 * 包aid
		 */
		private String aid;
		/**
		 * 模块集合
		 */
		private List<ModuleInfo> moduleList;

		/**
		 * moduleList starts empty, so parseInfo can get and add entries without a null check.
		 */
		public ManifestInfo() {
			super();
			moduleList = new ArrayList<ModuleInfo>();
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public List<ModuleInfo> getModuleList() {
			return moduleList;
		}

		public void setModuleList(List<ModuleInfo> moduleList) {
			this.moduleList = moduleList;
		}

		@Override
		public String toString() {
			// super.toString() adds the class name and identity hash, so two instances with equal
			// fields print differently.
			StringBuffer sb = new StringBuffer(getClass().getSimpleName() + "[");
			sb.append("").append(super.toString()).append("\n");
			sb.append("version=").append(version).append("\n");
			sb.append("name=").append(name).append("\n");
			sb.append("aid=").append(aid).append("\n");
			for (ModuleInfo m : moduleList) {
				sb.append(m.toString());
			}
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * One applet's name and AID, stored at list index N-1 for manifest key number N.
	 */
	static public class ModuleInfo {
		/**
		 * 模块名
		 */
		private String name;
		/**
		 * 模块aid
		 */
		private String aid;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer(getClass().getSimpleName() + "[");
			sb.append("").append(super.toString()).append("\n");
			sb.append("name=").append(name).append("\n");
			sb.append("aid=").append(aid).append("\n");
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * 解析Cap文件的Manifest
	 * 
	 * @param capFilePath
	 *            Cap包的全路径
	 * @throws Exception
	 */
	static public ManifestInfo parseManifest(String capFilePath)
			throws Exception {
		// Cap包输入流
		FileInputStream fin = null;
		ZipFile zipFile = null;
		ZipInputStream zin = null;
		ManifestInfo info = null;
		try {
			fin = new FileInputStream(capFilePath);
			zipFile = new ZipFile(capFilePath);
			zin = new ZipInputStream(fin);
			// 获取cap文件的第一个元素
			ZipEntry ze = zin.getNextEntry();
			String ename = null;
			// 判断压缩文件的元素并取到Manifest文件并解析
			while (ze != null) {
				// Entry names are split on "/" so a manifest in any directory matches. If none
				// matches, ze is null when the loop ends and the read below throws.
				ename = ze.getName();
				String[] s = ename.split("/");
				if (s[s.length - 1].equalsIgnoreCase("MANIFEST.MF")) {
					break;
				}
				ze = zin.getNextEntry();
			}
			// 获取Manifest文件的输入流。
			InputStreamReader read = new InputStreamReader(
					zipFile.getInputStream(ze));
			// new一个从输入流中读取文本的实体
			BufferedReader bufferedReader = new BufferedReader(read);
			info = new ManifestInfo();
			// 用于表示读取行的内容
			String lineTxt = null;
			// 表示临时数据
			String temp = null;
			while ((temp = bufferedReader.readLine()) != null) {
				// Blank lines are skipped and do not end the current logical line.
				if (temp.trim().length() == 0) {
					continue;
				}
				// 不以Java-Card开头的行是上一行的续行
				if (!temp.startsWith("Java-Card")) {
					lineTxt += temp.trim();
				} else {
					lineTxt = temp.trim();
				}
				// 解析Manifest内容
				info = parseInfo(info, lineTxt);
			}
		} catch (Exception e) {
			// Exceptions propagate unchanged. The finally block closes all three resources and
			// swallows any close failure, including one from a resource that was never opened.
			throw e;
		} finally {
			try {
				zin.close();
			} catch (Exception e) {
			}
			try {
				zipFile.close();
			} catch (Exception e) {
			}
			try {
				fin.close();
			} catch (Exception e) {
			}
		}
		return info;
	}

	/**
	 * 解析内容
	 * 
	 * @param info
	 * @param lineTxt
	 */
	private static ManifestInfo parseInfo(ManifestInfo info, String lineTxt) {
		// Though not chained with else, a Version line cannot also start with the other prefixes,
		// so at most one branch applies.
		if (lineTxt.startsWith("Java-Card-Package-Version")) {
			info.setVersion(parseLine(lineTxt));
		}
		if (lineTxt.startsWith("Java-Card-Package-Name")) {
			info.setName(parseLine(lineTxt));
		} else if (lineTxt.startsWith("Java-Card-Package-AID")) {
			info.setAid(parseLine(lineTxt));
		} else if (lineTxt.startsWith("Java-Card-Applet")) {
			// A key such as Java-Card-Applet-2-AID splits on "-" into parts whose index 3 is "2",
			// giving list index 1.
			int index = Integer.parseInt(lineTxt.split("-")[3]) - 1;
			ModuleInfo mInfo = new ModuleInfo();
			// When the list has no element at index, get throws and the new ModuleInfo is appended
			// at the end. Applets are therefore expected in order 1, 2, 3 with no gaps.
			try {
				mInfo = info.getModuleList().get(index);
			} catch (Exception e) {
				info.getModuleList().add(mInfo);
			}
			// The key before the first colon decides whether the value is the applet's name or its
			// AID.
			String pix = lineTxt.substring(0, lineTxt.indexOf(":")).trim();
			if (pix.endsWith("Name")) {
				mInfo.setName(parseLine(lineTxt));
			} else if (pix.endsWith("AID")) {
				mInfo.setAid(parseLine(lineTxt));
			}
		}
		return info;
	}

	/**
	 * 转换一行所在内容
	 * 
	 * @param lineTxt
	 */
	private static String parseLine(String lineTxt) {
		// Keeps the text from the first colon, strips every ":" and "0x", then trims. For example,
		// "X: 0xa0:0x00:0x01" gives "a00001". Colons inside a name are removed too.
		String str = lineTxt.substring(lineTxt.indexOf(":"));
		String temp = str.replaceAll(":", "").replaceAll("0x", "");
		return temp.trim();
	}

	/**
	 * 测试
	 * 
	 */
	public static void main(String[] args) throws Exception {
		// Parses a fixed local file path and discards the result.
		System.out.println("===================");
		String capFilePath = "C:\\Users\\demo\\Desktop\\发布文件\\SampleCard(store data)7-10.cap";
		parseManifest(capFilePath);
		System.out.println("");
	}

}
