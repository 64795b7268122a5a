/*
 * Integrity code 0x00: ignores both arguments and always returns an empty array.
 */
package implement;

import interfaces.IntegrityAlgorithm;

public class Integrity_NONE implements IntegrityAlgorithm {

	@Override
	public byte[] code(byte[] key, byte[] plainText) {
		return new byte[0];
	}

}
