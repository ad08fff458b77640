/*
 * Sequential reader over a byte array with one cursor, position, which every read advances. Reads
 * must therefore follow the same order and the same length widths used when the bytes were laid
 * out. Fixed-width numbers come from read plus BytesUtil conversion. readLv first decodes a length
 * prefix, either a fixed number of length bytes or a self-describing one when lLen is 0, and then
 * reads that many bytes. The string readers decode readLv's result in a charset.
 */
package com.ellato.commons.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 字节读取类: <br>
 * 以固定长度或者LL/LV/LLL/LLLV码读取,读取返回的都是副本,读取完数据后即下标移动指定长度<br>
 * 默认读取掉一个L(length),读取的长度根据lLen确定<br>
 * 
 */
public class BytesReader {
	/**
	 * 数据
	 */
	private final byte[] data;
	/**
	 * 数据大小
	 */
	private final int size;
	/**
	 * 当前位置
	 */
	private int position;

	/**
	 * The array is kept as given, not copied, so later changes by the caller are seen by reads.
	 */
	public BytesReader(byte[] data) {
		this.data = data;
		this.size = data.length;
		this.position = 0;
	}

	/**
	 * 返回数据总的大小
	 * 
	 * @return
	 */
	public int getSize() {
		return size;
	}

	/**
	 * 是否还有数据可以读取
	 * 
	 * @return
	 */
	public boolean isAvailable() {
		if ((size - position) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 指定长度读取
	 * 
	 * @param len
	 * @return
	 */
	public byte[] read(int len) {
		// A zero or negative length returns null and leaves the cursor where it is. Empty
		// length-prefixed fields therefore come back as null.
		if (len <= 0) {
			return null;
		}
		// Arrays.copyOfRange pads with zero bytes when position+len passes the end, as long as
		// position itself is within the array. The cursor then moves past size.
		byte[] value = Arrays.copyOfRange(data, position, position + len);
		position += len;
		return value;
	}

	/**
	 * 读取一个字节，一般是处理L
	 * 
	 * @return
	 */
	public byte readByte() {
		// Once the data is exhausted this returns -1, which is the same byte as a real 0xFF. The
		// cursor moves only when a byte is actually read.
		int value = isAvailable() ? (0xff & data[position++]) : (-1);
		return (byte) value;
	}

	/**
	 * 读取一个short字节
	 * 
	 * @return
	 */
	public short readShort() {
		byte[] value = read(2);
		// Two bytes go to BytesUtil.toInt and the result is narrowed to short; byte order is
		// whatever toInt uses.
		return (short) BytesUtil.toInt(value);
	}

	/**
	 * 读取一个int字节
	 * 
	 * @return
	 */
	public int readInt() {
		byte[] value = read(4);
		return BytesUtil.toInt(value);
	}

	/**
	 * 读取一个long字节
	 * 
	 * @return
	 */
	public long readLong() {
		byte[] value = read(8);
		return BytesUtil.toLong(value);
	}

	/**
	 * LV/LLV读取
	 * 
	 * @param lLen
	 *            为0表示取自动判断长度，如果>0表示取长度L的值
	 * @return
	 */
	public byte[] readLv(int lLen) {
		// With lLen 0 a leading byte of 0 means empty and returns null. If its high bit is clear
		// the byte is the length itself, so 0x05 reads 5 bytes. If the high bit is set, the low 7
		// bits count the following length bytes: 0x81 0xC8 reads one length byte, 200, and then
		// 200 bytes.
		if (lLen == 0) {
			byte len = readByte();
			if (len == 0) {
				return null;
			}
			byte[] temp = new byte[len & 0x7F];
			if (((len & 0xFF) >> 7) == 1) {
				temp = read(temp.length);
				int reLen = BytesUtil.toInt(temp);
				temp = new byte[reLen];
			}
			temp = read(temp.length);
			return temp;
		} else {
			// Here lLen bytes hold the length; for example lLen 2 with 00 06 reads 6 bytes. A
			// length of 0 yields null through read.
			byte[] lenBytes = read(lLen);
			int len = BytesUtil.toInt(lenBytes);
			return read(len);
		}
	}

	/**
	 * 读取ASCII码
	 * 
	 * @return
	 */
	public String readAscii(int lLen) {
		byte[] bytes = readLv(lLen);
		if (bytes != null) {
			try {
				// A null from readLv, meaning an empty field, comes back as null rather than "".
				return new String(bytes, "ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 读取gbk字符串
	 * 
	 * @return
	 */
	public String readGBK(int lLen) {
		byte[] bytes = readLv(lLen);
		if (bytes != null) {
			try {
				return new String(bytes, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 读取utf-8字符串
	 * 
	 * @return
	 */
	public String readUTF(int lLen) {
		byte[] bytes = readLv(lLen);
		if (bytes != null) {
			try {
				return new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Fields are read in order: a byte, a short, an int, ASCII with a 1-byte length, GBK with
		// a 2-byte length, then raw bytes with a 3-byte length.
		byte[] data = BytesUtil
				.hexToBytes("0200080000000904333435360006CED2CAC7CBAD0000040A0B0C0D");
		BytesReader bytesReader = new BytesReader(data);
		byte b = bytesReader.readByte();
		System.out.println("b=" + b);
		short s = bytesReader.readShort();
		System.out.println("s=" + s);
		int i = bytesReader.readInt();
		System.out.println("i=" + i);
		String str = bytesReader.readAscii(1);
		System.out.println("str=" + str);
		str = bytesReader.readGBK(2);
		System.out.println("str=" + str);
		byte[] temp = bytesReader.readLv(3);
		System.out.println("temp=" + BytesUtil.bytesToHex(temp));
	}
}
