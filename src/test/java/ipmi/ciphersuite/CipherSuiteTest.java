/*
 * Checks that the CipherSuite table follows the IPMI suite IDs and that CipherAlgorithmFactory
 * builds the matching algorithm classes. The names helper turns a suite ID into its three
 * algorithm names by using each index the table returns to look up the matching name array.
 * Setting a suite by ID is expected to succeed only for IDs in the table. A rejected ID returns
 * false and keeps the previous choice.
 */
package ipmi.ciphersuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import implement.HMAC_MD5_128;
import implement.HMAC_SHA1_96;
import implement.Integrity_NONE;
import implement.MD5_128;
import implement.RAKP_HMAC_MD5;
import implement.RAKP_HMAC_NONE;
import implement.RAKP_HMAC_SHA1;

import ipmi.algo.factory.CipherAlgorithmFactory;

import org.junit.Test;

public class CipherSuiteTest {

	private static String names(int id) {
		// Each ByID lookup returns an index rather than a name, so a wrong table entry shows up
		// here as a wrong name in the joined string.
		return CipherSuite.AUTHENTICATION_ALGORITHMS[CipherSuite.getAuthenticationAlgorithmByID((byte) id)] + "/"
				+ CipherSuite.INTEGIRTY_ALGORITHMS[CipherSuite.getIntegrityAlgorithmByID((byte) id)] + "/"
				+ CipherSuite.CONFIDENTICALITY_ALGORITHMS[CipherSuite.getConfidentialityAlgorithmByID((byte) id)];
	}

	@Test
	public void tableFollowsTheIpmiSuiteIds() {
		assertEquals("RAKP-none/None/None", names(0));
		assertEquals("RAKP-HMAC-SHA1/None/None", names(1));
		assertEquals("RAKP-HMAC-SHA1/HMAC-SHA1-96/AES-CBC-128", names(3));
		assertEquals("RAKP-HMAC-SHA1/HMAC-SHA1-96/xRC4-40", names(5));
		assertEquals("RAKP-HMAC-MD5/HMAC-MD5-128/AES-CBC-128", names(8));
		assertEquals("RAKP-HMAC-MD5/MD5-128/None", names(11));
		assertEquals("RAKP-HMAC-MD5/MD5-128/xRC4-40", names(14));
	}

	@Test
	public void setByIdAcceptsOnlyTheTable() {
		CipherSuite suite = new CipherSuite();
		assertTrue(suite.setCipherSuiteById((byte) 12));
		assertEquals(2, suite.getAuthenticationAlgorithm());
		assertEquals(3, suite.getIntegrityAlgorithm());
		assertEquals(1, suite.getConfidentialityAlgorithm());
		// 15 and -1 are both outside the table. The following assertion checks that the
		// authentication index set by suite 12 survives these rejected calls.
		assertFalse(suite.setCipherSuiteById((byte) 15));
		assertFalse(suite.setCipherSuiteById((byte) -1));
		assertEquals(2, suite.getAuthenticationAlgorithm());
	}

	@Test
	public void factoryPicksTheSuitesAlgorithms() {
		CipherSuite suite = new CipherSuite();
		// Each pair is a suite ID and the row of expected classes. Suites 7 and 11 share the MD5
		// RAKP class but differ in integrity class.
		int[][] picks = { { 0, 0 }, { 3, 1 }, { 7, 2 }, { 11, 3 } };
		Class<?>[][] expected = { { RAKP_HMAC_NONE.class, Integrity_NONE.class }, { RAKP_HMAC_SHA1.class, HMAC_SHA1_96.class },
				{ RAKP_HMAC_MD5.class, HMAC_MD5_128.class }, { RAKP_HMAC_MD5.class, MD5_128.class } };
		for (int i = 0; i < picks.length; i++) {
			suite.setCipherSuiteById((byte) picks[i][0]);
			assertEquals(expected[i][0], CipherAlgorithmFactory.createRAKPAlgorithm(suite).getClass());
			assertEquals(expected[i][1], CipherAlgorithmFactory.createIntegrityAlgorithm(suite).getClass());
		}
		// Indices 3 and 4 are past the algorithms the factory knows, so both factory calls are
		// expected to return null rather than throw.
		suite.setAuthenticationAlgorithm((byte) 3);
		suite.setIntegrityAlgorithm((byte) 4);
		assertNull(CipherAlgorithmFactory.createRAKPAlgorithm(suite));
		assertNull(CipherAlgorithmFactory.createIntegrityAlgorithm(suite));
	}
}
