package implement;

import interfaces.ConfidentialityAlgorithm;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Confidentiality code 0x01 in CipherSuite: AES-128 in CBC mode, keyed with the first 16 bytes of
 * the key (K2). The caller pads and unpads, so data must be a whole number of 16-byte blocks.
 */
public class AES_CBC_128 implements ConfidentialityAlgorithm {

	@Override
	public byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
		return crypt(Cipher.ENCRYPT_MODE, key, iv, data);
	}

	@Override
	public byte[] decrypt(byte[] key, byte[] iv, byte[] data) {
		return crypt(Cipher.DECRYPT_MODE, key, iv, data);
	}

	private byte[] crypt(int mode, byte[] key, byte[] iv, byte[] data) {
		try {
			Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
			aes.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
			return aes.doFinal(data);
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
