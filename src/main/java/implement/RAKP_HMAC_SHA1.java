/*
 * Computes HMAC-SHA1 of text under key and returns the full 20-byte tag without truncation. A
 * caught exception is printed and the method returns null. CipherAlgorithmFactory picks this class
 * for authentication code 0x01.
 */
package implement;

import interfaces.RAKPAlgorithm;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class RAKP_HMAC_SHA1 implements RAKPAlgorithm{

	@Override
	public byte[] mac(byte[] key, byte[] text) {
		byte[] ret = null;
		try {
			Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
			SecretKey sks = new SecretKeySpec(key, "HmacSHA1");
			hmacSHA1.init(sks);
			ret = hmacSHA1.doFinal(text);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (InvalidKeyException ex) {
			ex.printStackTrace();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
}
