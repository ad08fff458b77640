/*
 * Growable byte buffer that appends raw bytes, fixed-width numbers and length-prefixed values at
 * count, the number of bytes written so far. Every append goes through write(byte[],int,int) or
 * writeByte, and both grow the backing array to at least double its size. getBytes trims the
 * result to count. writeLv is the counterpart of BytesReader.readLv: a nonzero lLen writes the
 * length in exactly that many bytes, while lLen 0 uses buildLength's compact form. The string
 * writers encode in a charset and then call writeLv.
 */
package com.ellato.commons.util;

import java.io.UnsupportedEncodingException;

/**
 * 字节写入工具类: <br>
 * 写入可以是lLen表示的LV或者LL或者LLV或者LLLV或者LLLLV,也可以是指定长度的lengthLen,这样就没有L部分<br>
 */
public class BytesWriter {
	/**
	 * 字节数据
	 */
	private byte[] data;
	/**
	 * 写入的个数
	 */
	private int count;

	/**
	 * The default capacity is 64 bytes, and the array grows on demand.
	 */
	public BytesWriter() {
		this(64);
	}

	public BytesWriter(int size) {
		data = new byte[size];
	}

	/**
	 * 获取数组的内容
	 * 
	 * @return
	 */
	public byte[] getBytes() {
		// When the array is exactly full, the backing array itself is returned. Otherwise a copy
		// trimmed to count is returned. If nothing was written into a nonzero capacity, the result
		// is null rather than an empty array.
		return (data.length == count) ? data : ((count == 0) ? null
				: resizeBytes(data, count));
	}

	/**
	 * 加入字节数据
	 * 
	 * @param value
	 */
	public void write(byte[] value) {
		// A null array counts as length 0, so nothing is appended.
		write(value, 0, (value == null) ? 0 : value.length);
	}

	/**
	 * 加入字节数组 count + len如果大于已有的长度就进行扩展，扩展利用系统的System.arraycopy方法
	 * 
	 * @param d
	 * @param offset
	 * @param len
	 */
	public void write(byte[] d, int offset, int len) {
		// offset is not range-checked here; System.arraycopy throws if offset+len runs past d.
		if (d == null || len == 0) {
			return;
		}
		int newCount = count + len;
		if (newCount > data.length) {
			// Capacity at least doubles: a full 64-byte array plus 10 bytes grows to 128. A single
			// larger write grows to exactly newCount, which also covers a starting capacity of 0.
			int newSize = Math.max(data.length << 1, newCount);
			data = resizeBytes(data, newSize);
		}
		System.arraycopy(d, offset, data, count, len);
		count = newCount;
	}

	/**
	 * 加入2字节
	 * 
	 * @param value
	 */
	public void writeShort(int value) {
		write(BytesUtil.toBytes(value, 2));
	}

	/**
	 * 加入4字节
	 * 
	 * @param value
	 */
	public void writeInt(int value) {
		write(BytesUtil.toBytes(value, 4));
	}

	/**
	 * 加入8字节
	 * 
	 * @param value
	 */
	public void writeLong(long value) {
		write(BytesUtil.toBytes(value, 8));
	}

	/**
	 * 加入一个字节
	 * 
	 * @param value
	 */
	public void writeByte(byte value) {
		// Same growth rule as write, inlined for one byte.
		int newCount = count + 1;
		if (newCount > data.length) {
			int newSize = Math.max(data.length << 1, newCount);
			data = resizeBytes(data, newSize);
		}
		data[count] = value;
		count = newCount;
	}

	/**
	 * 根据LV/LLV码写入数据
	 * 
	 * @param lLen
	 *            为0表示LV/LLV自动判断，否则，表示lLen所表示的固定长度
	 * @param value
	 */
	public void writeLv(int lLen, byte[] value) {
		// A null value writes a zero length followed by no data.
		int length = (value == null) ? 0 : value.length;
		if (lLen == 0) {
			byte[] lenBytes = buildLength(length, null);
			write(lenBytes);
		} else {
			// BytesUtil.toBytes encodes the length in exactly lLen bytes. For example, 6 data
			// bytes with lLen 2 give a 2-byte length of 6.
			byte[] lenBytes = BytesUtil.toBytes(length, lLen);
			write(lenBytes);
		}
		write(value);
	}

	/**
	 * 根据L码,写入ASCII字符串
	 * 
	 * @param value
	 */
	public void writeAscii(int lLen, String value) {
		// Empty or null strings write a zero length in lLen bytes, as the readers expect.
		if (value == null || value.length() == 0) {
			writeLv(lLen, null);
			return;
		}
		byte[] bytes = null;
		try {
			// If the charset is not supported, bytes stays null and writeLv records a zero length.
			bytes = value.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		writeLv(lLen, bytes);
	}

	/**
	 * 根据L码,写入GBK字符串
	 * 
	 * @param value
	 */
	public void writeGBK(int lLen, String value) {
		if (value == null || value.length() == 0) {
			writeLv(lLen, null);
			return;
		}
		byte[] bytes = null;
		try {
			bytes = value.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		writeLv(lLen, bytes);
	}

	/**
	 * 根据L码,写入utf-8字符串
	 * 
	 * @param value
	 */
	public void writeUTF(int lLen, String value) {
		if (value == null || value.length() == 0) {
			writeLv(lLen, null);
			return;
		}
		byte[] bytes = null;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		writeLv(lLen, bytes);
	}

	/**
	 * buildLength(length, defLengthLen)
	 * 方法用于确定长度域的编码。length为目标域的实际长度，defLengthLen不为空时按该固定字节数编码，
	 * 否则按编码规则以最简方式编码：小于128用1个字节，否则首字节为0x80加后续长度字节数。
	 * 
	 * @param length
	 * @param defLengthLen
	 * @return
	 */
	private byte[] buildLength(int length, Integer defLengthLen) {
		// A negative length throws. writeLv always passes null for defLengthLen, so it only ever
		// reaches the compact branches.
		if (length < 0) {
			throw new IllegalArgumentException();
		} else if (defLengthLen != null) {
			return BytesUtil.toBytes(length, defLengthLen);
		} else if (length < 128) {
			byte[] actual = new byte[1];
			actual[0] = (byte) length;
			return actual;
		} else if (length < 256) {
			byte[] actual = new byte[2];
			actual[0] = (byte) 0x81;
			actual[1] = (byte) length;
			return actual;
		} else if (length < 65536) {
			byte[] actual = new byte[3];
			actual[0] = (byte) 0x82;
			actual[1] = (byte) (length >> 8);
			actual[2] = (byte) length;
			return actual;
		} else if (length < 16777216) {
			byte[] actual = new byte[4];
			actual[0] = (byte) 0x83;
			actual[1] = (byte) (length >> 16);
			actual[2] = (byte) (length >> 8);
			actual[3] = (byte) length;
			return actual;
		} else {
			byte[] actual = new byte[5];
			actual[0] = (byte) 0x84;
			actual[1] = (byte) (length >> 24);
			actual[2] = (byte) (length >> 16);
			actual[3] = (byte) (length >> 8);
			actual[4] = (byte) length;
			return actual;
		}
	}

	/**
	 * resizeBytes(byte[] origin, int newSize) 用于修改array的大小
	 * 
	 * @param origin
	 * @param newSize
	 * @return
	 */
	public static byte[] resizeBytes(byte[] origin, int newSize) {
		// A negative size throws. Shrinking keeps the first newSize bytes, and growing leaves zero
		// bytes at the end.
		if (newSize < 0) {
			throw new IllegalArgumentException("resizeBytes->newSize must >= 0");
		}
		byte[] ret = new byte[newSize];
		if (newSize == 0) {
			return ret;
		}
		System.arraycopy(origin, 0, ret, 0, Math.min(origin.length, newSize));
		return ret;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Writes, in order, the same field sequence that BytesReader.main reads back.
		BytesWriter bytesWriter = new BytesWriter();
		bytesWriter.writeByte((byte) 2);
		bytesWriter.writeShort(8);
		bytesWriter.writeInt(9);
		bytesWriter.writeAscii(1, "3456");
		bytesWriter.writeGBK(2, "我是谁");
		byte[] b = { 10, 11, 12, 13 };
		bytesWriter.writeLv(3, b);
		byte[] data = bytesWriter.getBytes();
		System.out.println("生成数据:" + BytesUtil.bytesToHex(data));
	}
}
