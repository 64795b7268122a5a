package ipmi.config;

import java.security.SecureRandom;
import java.util.Date;

/**
 * Byte conversions shared by the packet classes, the commands and the console programs. Multi-byte
 * numbers are little-endian and unsigned, as IPMI sends them.
 */
public class ByteUtility
{
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	/** two upper-case hex digits, e.g. (byte)0xC1 gives "C1" */
	public static String byteToHex(byte b)
	{
		return new String(new char[] {HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
	}

	/** the two hex digits of each byte, in order, e.g. {0x01,(byte)0xAB} gives "01AB" */
	public static String bytesToHex(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
		{
			sb.append(byteToHex(b));
		}
		return sb.toString();
	}

	/** bytes[0] is the low byte, bytes[1] the high one */
	public static int twoBytesToInt(byte[] bytes)
	{
		return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
	}

	/** writes the low 16 bits of value at dest[offset], low byte first */
	public static void intTo2Bytes(byte[] dest, int offset, int value)
	{
		dest[offset] = (byte) value;
		dest[offset + 1] = (byte) (value >> 8);
	}

	public static byte[] random16Bytes()
	{
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return bytes;
	}

	/** little-endian count of seconds since 1970-01-01 UTC */
	public static Date fourBytesToDate(byte[] bytes)
	{
		long seconds = (bytes[0] & 0xFFL) | ((bytes[1] & 0xFFL) << 8)
				| ((bytes[2] & 0xFFL) << 16) | ((bytes[3] & 0xFFL) << 24);
		return new Date(seconds * 1000);
	}
}
