package ipmi.session.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ipmi.command.IPMIChassisCommand;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import javax.naming.AuthenticationException;

import org.junit.Test;

import telviDor.TelviDorCmdException;

/** L2, L3 and L4 against the BMC stand-in at 127.0.0.1 (stubs/bmc). */
public class LanSessionTest {

	public static IPMIInterfaceConfig config(String ip, String user, int cipherSuite) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(user);
		config.setPassword("admin");
		config.setPrivilege((byte) 4);
		config.setTimeout(2);
		config.setCipherSuiteID((byte) cipherSuite);
		return config;
	}

	/** a session-bound command: Get Chassis Status answers 00 */
	private static void assertChassisStatus(IPMIInterface ipmiInterface) throws Exception {
		IPMIMessage response = new IPMIChassisCommand(ipmiInterface).getChassisStatus();
		assertEquals(0, response.completionCode);
		assertEquals(3, response.data.length);
	}

	@Test
	public void versionDetectionPicksIpmi20() throws Exception {
		assertEquals(2, IPMIVersion.checkIPMIVersion(config("127.0.0.1", "admin", 3)));
		IPMILanSession session = IPMILanSession.getLanSessionInstance(config("127.0.0.1", "admin", 3));
		assertTrue(session instanceof IPMI20LanSession);
	}

	@Test
	public void noBmcGivesNoVersionAndNoSession() throws Exception {
		// nothing listens on 127.0.0.3
		assertEquals(0x79, IPMIVersion.checkIPMIVersion(config("127.0.0.3", "admin", 3)));
		assertNull(IPMILanSession.getLanSessionInstance(config("127.0.0.3", "admin", 3)));
	}

	@Test
	public void ipmi15SessionsOneAfterAnother() throws Exception {
		// the second session lands in the slot of the first
		for (int i = 0; i < 2; i++) {
			IPMI15LanSession session = new IPMI15LanSession(config("127.0.0.1", "admin", 3));
			IPMIInterface ipmiInterface = session.establishSession();
			assertChassisStatus(ipmiInterface);
			assertChassisStatus(ipmiInterface);
			assertTrue(session.closeSession());
		}
	}

	@Test
	public void ipmi15UnknownUserIsACommandError() throws Exception {
		try {
			new IPMI15LanSession(config("127.0.0.1", "nobody", 3)).establishSession();
			fail();
		} catch (TelviDorCmdException ex) {
			assertEquals((byte) 0x81, ex.getErrorCode());
			assertEquals("invalid user name", ex.getMessage());
		}
	}

	@Test
	public void ipmi20SessionWithEachSuiteTheStandInServes() throws Exception {
		// RAKP none, HMAC-SHA1, HMAC-MD5; integrity none, HMAC-SHA1-96, MD5-128; AES-CBC-128
		for (int suite : new int[] { 0, 1, 2, 3, 6, 11, 12 }) {
			IPMI20LanSession session = new IPMI20LanSession(config("127.0.0.1", "admin", suite));
			assertChassisStatus(session.establishSession());
			assertTrue("suite " + suite, session.closeSession());
		}
	}

	@Test
	public void refusedSuiteNamesTheBmcStatus() throws Exception {
		for (int suite : new int[] { 13, 14 }) {
			try {
				new IPMI20LanSession(config("127.0.0.1", "admin", suite)).establishSession();
				fail();
			} catch (AuthenticationException ex) {
				assertEquals("RMCP Open Session Response error: Invalid confidentiality algorithm (status code = 10h)",
						ex.getMessage());
			}
		}
	}

	@Test
	public void ipmi20WrongPasswordFailsRakp2() throws Exception {
		IPMIInterfaceConfig config = config("127.0.0.1", "admin", 3);
		config.setPassword("wrong");
		try {
			new IPMI20LanSession(config).establishSession();
			fail();
		} catch (AuthenticationException ex) {
			assertEquals("RAKP Message 2 error: Verify error. Maybe the password invalid", ex.getMessage());
		}
	}
}
