/*
 * Returns the plain 16-byte MD5 digest of plainText. The key is never used, so the result depends
 * on the data alone. If no MD5 provider is present, the method returns null.
 */
package implement;

import interfaces.IntegrityAlgorithm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5_128 implements IntegrityAlgorithm {

	@Override
	public byte[] code(byte[] key, byte[] plainText) {
		byte[] result = null;
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(plainText);
			result = algorithm.digest();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
