/*
 * Maps the numeric codes held by a CipherSuite to new algorithm objects. The authentication code
 * selects a RAKPAlgorithm and the integrity code selects an IntegrityAlgorithm. Each call builds a
 * fresh instance. A code with no matching case gives null, so callers must check the result. No
 * method here reads the confidentiality code.
 */
package ipmi.algo.factory;

import implement.HMAC_MD5_128;
import implement.HMAC_SHA1_96;
import implement.Integrity_NONE;
import implement.MD5_128;
import implement.RAKP_HMAC_MD5;
import implement.RAKP_HMAC_NONE;
import implement.RAKP_HMAC_SHA1;

import interfaces.IntegrityAlgorithm;
import interfaces.RAKPAlgorithm;

import ipmi.ciphersuite.CipherSuite;

public class CipherAlgorithmFactory {
	
	public static RAKPAlgorithm createRAKPAlgorithm(CipherSuite cipherSuite) {
		RAKPAlgorithm rakpAlgorithm = null;
		// The case values follow the order of CipherSuite.AUTHENTICATION_ALGORITHMS, so 0x02
		// (RAKP-HMAC-MD5) builds RAKP_HMAC_MD5.
		switch (cipherSuite.getAuthenticationAlgorithm()) {
		case 0x00:
			rakpAlgorithm = new RAKP_HMAC_NONE();
			break;
		case 0x01:
			rakpAlgorithm = new RAKP_HMAC_SHA1();
			break;
		case 0x02:
			rakpAlgorithm = new RAKP_HMAC_MD5();
			break;
		}
		return rakpAlgorithm;
	}
	
	public static IntegrityAlgorithm createIntegrityAlgorithm(CipherSuite cipherSuite) {
		IntegrityAlgorithm integrityAlgorithm = null;
		switch (cipherSuite.getIntegrityAlgorithm()) {
		case 0x00:
			integrityAlgorithm = new Integrity_NONE();
			break;
		case 0x01:
			integrityAlgorithm = new HMAC_SHA1_96();
			break;
		case 0x02:
			integrityAlgorithm = new HMAC_MD5_128();
			break;
		case 0x03:
			integrityAlgorithm = new MD5_128();
			break;
		}
		return integrityAlgorithm;
	}

}
