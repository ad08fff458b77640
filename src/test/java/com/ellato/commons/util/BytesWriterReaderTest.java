/*
 * Round-trips each BytesWriter field through BytesReader and pins the exact bytes, including the
 * compact length form used when the length width is 0.
 */
package com.ellato.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BytesWriterReaderTest {

	@Test
	void fieldsRoundTrip() {
		BytesWriter writer = new BytesWriter();
		writer.writeByte((byte) 2);
		writer.writeShort(8);
		writer.writeInt(9);
		writer.writeAscii(1, "3456");
		writer.writeGBK(2, "我是谁");
		writer.writeLv(3, new byte[] { 10, 11, 12, 13 });
		writer.writeLong(-2L);
		writer.writeUTF(1, "好");
		// Layout: 02, 0008, 00000009, length 04 then four ASCII bytes, length 0006 then six GBK
		// bytes, length 000004 then the data, -2 as FFFFFFFFFFFFFFFE, length 03 then three UTF-8
		// bytes.
		assertEquals("0200080000000904333435360006CED2CAC7CBAD0000040A0B0C0D"
				+ "FFFFFFFFFFFFFFFE03E5A5BD", BytesUtil.bytesToHex(writer.getBytes()));

		BytesReader reader = new BytesReader(writer.getBytes());
		assertEquals(2, reader.readByte());
		assertEquals(8, reader.readShort());
		assertEquals(9, reader.readInt());
		assertEquals("3456", reader.readAscii(1));
		assertEquals("我是谁", reader.readGBK(2));
		assertEquals("0A0B0C0D", BytesUtil.bytesToHex(reader.readLv(3)));
		assertEquals(-2L, reader.readLong());
		assertEquals("好", reader.readUTF(1));
		assertFalse(reader.isAvailable());
	}

	@Test
	void compactLengthsRoundTrip() {
		BytesWriter writer = new BytesWriter(0);
		for (int len : new int[] { 127, 200, 300 }) {
			writer.writeLv(0, new byte[len]);
		}
		byte[] data = writer.getBytes();
		assertEquals(127, data[0]);
		// 127 fits in one byte; 200 needs 0x81 plus one length byte at index 128 (1+127), and 300
		// needs 0x82 plus two bytes at 128+2+200.
		assertEquals((byte) 0x81, data[128]);
		assertEquals((byte) 0x82, data[128 + 2 + 200]);
		BytesReader reader = new BytesReader(data);
		assertEquals(127, reader.readLv(0).length);
		assertEquals(200, reader.readLv(0).length);
		assertEquals(300, reader.readLv(0).length);
	}

	@Test
	void emptyStringKeepsLengthWidth() {
		BytesWriter writer = new BytesWriter();
		writer.writeGBK(2, "");
		writer.writeAscii(1, null);
		writer.writeUTF(3, "");
		writer.writeInt(5);
		BytesReader reader = new BytesReader(writer.getBytes());
		// Empty and null strings are written as a zero length and read back as null; reading 5
		// afterwards shows each kept its full length width.
		assertNull(reader.readGBK(2));
		assertNull(reader.readAscii(1));
		assertNull(reader.readUTF(3));
		assertEquals(5, reader.readInt());
	}

	@Test
	void lengthFormAtTwoPowerTwentyFour() {
		BytesWriter writer = new BytesWriter(0);
		writer.writeLv(0, new byte[16777215]);
		assertEquals("83FFFFFF", BytesUtil.bytesToHex(ArrayUtil.copy(writer.getBytes(), 0, 4)));
		assertEquals(16777215, new BytesReader(writer.getBytes()).readLv(0).length);
		writer = new BytesWriter(0);
		writer.writeLv(0, new byte[16777216]);
		// 16777215 still fits 0x83 with three bytes; one more needs 0x84 and four.
		assertEquals("8401000000", BytesUtil.bytesToHex(ArrayUtil.copy(writer.getBytes(), 0, 5)));
	}
}
