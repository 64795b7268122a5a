/*
 * Computes an HMAC-MD5 tag of plainText under key through the JCA Mac service and returns the full
 * 16-byte result. A caught exception is printed and the method returns null. A null or empty key
 * makes SecretKeySpec throw IllegalArgumentException, which is not caught and reaches the caller.
 */
package implement;

import interfaces.IntegrityAlgorithm;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HMAC_MD5_128 implements IntegrityAlgorithm {
	
	@Override
	public byte[] code(byte[] key, byte[] plainText) {
		byte[] result = null;
		try {
			Mac hmacMD5 = Mac.getInstance("HmacMD5");
			SecretKey sks = new SecretKeySpec(key, "HmacMD5");
			hmacMD5.init(sks);
			result = hmacMD5.doFinal(plainText);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (InvalidKeyException ex) {
			ex.printStackTrace();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
