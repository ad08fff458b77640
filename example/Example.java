/*
 * Builds a small message with BytesWriter, reads its fields back in the same order they were
 * written, then prints in hex its DES-CBC ciphertext, its X9.19 MAC and its MD5 digest.
 */
import com.ellato.commons.crypto.AnsiMacUtil;
import com.ellato.commons.crypto.DesUtil;
import com.ellato.commons.util.BytesReader;
import com.ellato.commons.util.BytesWriter;
import com.ellato.commons.util.DigestUtil;

/**
 * 调用示例: 组报文, 读回, DES 加密, X9.19 MAC 及 MD5
 */
public class Example {
	public static void main(String[] args) throws Exception {
		BytesWriter writer = new BytesWriter();
		writer.writeShort(1001);
		writer.writeGBK(2, "转账");
		writer.writeLong(12345L);
		byte[] message = writer.getBytes();

		BytesReader reader = new BytesReader(message);
		System.out.println("read: " + reader.readShort() + " " + reader.readGBK(2) + " " + reader.readLong());

		byte[] key = DesUtil.hex2Bytes("0123456789ABCDEFFEDCBA9876543210");
		// append80 always adds 0x80, so the 16-byte message (2-byte short, 2-byte length plus 4
		// GBK bytes, 8-byte long) grows to 24 bytes, a full extra block.
		byte[] encrypted = DesUtil.cbcEncrypt(DesUtil.hex2Bytes("0123456789ABCDEF"), DesUtil.append80(message));
		System.out.println("DES CBC: " + DesUtil.bytes2Hex(encrypted));
		System.out.println("MAC X9.19: " + DesUtil.bytes2Hex(AnsiMacUtil.mac919(key, null, message)));
		System.out.println("MD5: " + DesUtil.bytes2Hex(DigestUtil.digestMd5(message)));
	}
}
