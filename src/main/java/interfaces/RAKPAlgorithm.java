/*
 * A keyed MAC over a byte array. CipherAlgorithmFactory chooses the implementation from a suite's
 * authentication code.
 */
package interfaces;

public interface RAKPAlgorithm {
	byte[] mac(byte[] key, byte[] plainText);
}
