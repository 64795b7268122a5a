/*
 * Holds the three algorithm codes of one cipher suite, together with a table that turns a suite ID
 * into those codes. setCipherSuiteById copies one table row into the instance fields, and
 * CipherAlgorithmFactory then reads those fields through the getters. The static ByID methods read
 * the same table without touching any instance.
 */
package ipmi.ciphersuite;

public class CipherSuite {

	/**
	 * A code is the index of its name in these arrays: for example, integrity code 0x02 is
	 * INTEGIRTY_ALGORITHMS[2], "HMAC-MD5-128", which matches the class the factory builds for that
	 * code.
	 */
	public static final String[] AUTHENTICATION_ALGORITHMS = { "RAKP-none",
			"RAKP-HMAC-SHA1", "RAKP-HMAC-MD5" };

	public static final String[] INTEGIRTY_ALGORITHMS = { "None",
			"HMAC-SHA1-96", "HMAC-MD5-128", "MD5-128" };

	public static final String[] CONFIDENTICALITY_ALGORITHMS = { "None",
			"AES-CBC-128", "xRC4-128", "xRC4-40" };

	// Cipher Suite 定义
	public static final byte[][] CIPHER_SUITES = new byte[][] {
			// Cipher Suite ID 0
			{ 0x00, 0x00, 0x00 },
			// Cipher Suite ID 1
			{ 0x01, 0x00, 0x00 },
			// Cipher Suite ID 2
			{ 0x01, 0x01, 0x00 }, { 0x01, 0x01, 0x01 }, { 0x01, 0x01, 0x02 },
			{ 0x01, 0x01, 0x03 }, { 0x02, 0x00, 0x00 }, { 0x02, 0x02, 0x00 },
			{ 0x02, 0x02, 0x01 }, { 0x02, 0x02, 0x02 }, { 0x02, 0x02, 0x03 },
			{ 0x02, 0x03, 0x00 }, { 0x02, 0x03, 0x01 }, { 0x02, 0x03, 0x02 },
			{ 0x02, 0x03, 0x03 }, };

	/**
	 * All three defaults are 0x01, which equals the table row {0x01, 0x01, 0x01}, suite ID 3 of
	 * the fifteen rows indexed 0 to 14.
	 */
	private byte authenticationAlgorithm = 0x01;
	private byte integrityAlgorithm = 0x01;
	private byte confidentialityAlgorithm = 0x01;

	public byte getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}

	public void setAuthenticationAlgorithm(byte authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}

	public byte getIntegrityAlgorithm() {
		return integrityAlgorithm;
	}

	public void setIntegrityAlgorithm(byte integrityAlgorithm) {
		this.integrityAlgorithm = integrityAlgorithm;
	}

	public byte getConfidentialityAlgorithm() {
		return confidentialityAlgorithm;
	}

	public void setConfidentialityAlgorithm(byte confidentialityAlgorithm) {
		this.confidentialityAlgorithm = confidentialityAlgorithm;
	}

	public static byte getAuthenticationAlgorithmByID(byte id) {
		// There is no range check here, so an id below 0 or above 14 throws
		// ArrayIndexOutOfBoundsException. In each row, column 0 is authentication, column 1 is
		// integrity and column 2 is confidentiality.
		return CIPHER_SUITES[id][0];
	}

	public static byte getIntegrityAlgorithmByID(byte id) {
		return CIPHER_SUITES[id][1];
	}

	public static byte getConfidentialityAlgorithmByID(byte id) {
		return CIPHER_SUITES[id][2];
	}

	public boolean setCipherSuiteById(byte id) {
		// Rejects an ID outside the fifteen rows and leaves the fields unchanged. For example, id
		// 8 reads row {0x02, 0x02, 0x01} and sets authentication 0x02, integrity 0x02 and
		// confidentiality 0x01.
		if (id < 0 || id > 14) {
			return false;
		}
		this.setAuthenticationAlgorithm(CIPHER_SUITES[id][0]);
		this.setIntegrityAlgorithm(CIPHER_SUITES[id][1]);
		this.setConfidentialityAlgorithm(CIPHER_SUITES[id][2]);
		return true;
	}
}
