/*
 * Computes HMAC-MD5 of text under key and returns the whole 16-byte tag. A caught exception is
 * printed and the method returns null. CipherAlgorithmFactory picks this class for authentication
 * code 0x02.
 */
package implement;

import interfaces.RAKPAlgorithm;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class RAKP_HMAC_MD5 implements RAKPAlgorithm{

	@Override
	public byte[] mac(byte[] key, byte[] text) {
		byte[] ret = null;
		try {
			Mac hmacMD5 = Mac.getInstance("HmacMD5");
			SecretKey sks = new SecretKeySpec(key, "HmacMD5");
			hmacMD5.init(sks);
			ret = hmacMD5.doFinal(text);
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
