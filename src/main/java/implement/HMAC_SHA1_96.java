/*
 * Computes HMAC-SHA1 of plainText under key with the JCA Mac service and keeps the first 12 bytes
 * (96 bits) of the 20-byte tag. CipherAlgorithmFactory picks this class for integrity code 0x01.
 */
package implement;

import interfaces.IntegrityAlgorithm;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HMAC_SHA1_96 implements IntegrityAlgorithm {

	@Override
	public byte[] code(byte[] key, byte[] plainText) {
		byte[] result = null;
		try {
			Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
			SecretKey sks = new SecretKeySpec(key, "HmacSHA1");
			hmacSHA1.init(sks);
			result = hmacSHA1.doFinal(plainText);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (InvalidKeyException ex) {
			ex.printStackTrace();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		// Truncate to 96 bit
		byte[] truncated = new byte[12];
		// Keeps bytes 0 to 11; the last 8 of the 20 tag bytes are discarded.
		System.arraycopy(result, 0, truncated, 0, 12);
		return truncated;
	}

}
