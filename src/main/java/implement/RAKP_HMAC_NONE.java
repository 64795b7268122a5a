/*
 * Authentication code 0x00: ignores key and text and always returns an empty array.
 */
package implement;

import interfaces.RAKPAlgorithm;

public class RAKP_HMAC_NONE implements RAKPAlgorithm{

	@Override
	public byte[] mac(byte[] key, byte[] text){
		return new byte[0];
	}
}
