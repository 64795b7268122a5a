package ipmi.session.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ipmi.command.IPMIChassisCommand;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.rmcp.packet.RMCPPlus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.naming.AuthenticationException;

import org.junit.Test;

import telviDor.TelviDorCmdException;

/** L2, L3 and L4 against the BMC stand-in at 127.0.0.1 (stubs/bmc). */
public class LanSessionTest {

	/**
	 * Only the address, user and cipher suite vary; the password is fixed at "admin", so the
	 * wrong-password test overwrites it afterwards. The suite is narrowed to a byte, which the
	 * values used here fit.
	 */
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
		// Detection and the factory are checked separately: detection must report 2, and the
		// factory must then pick the 2.0 session class.
		assertEquals(2, IPMIVersion.checkIPMIVersion(config("127.0.0.1", "admin", 3)));
		IPMILanSession session = IPMILanSession.getLanSessionInstance(config("127.0.0.1", "admin", 3));
		assertTrue(session instanceof IPMI20LanSession);
	}

	@Test
	public void noBmcGivesNoVersionAndNoSession() throws Exception {
		// nothing listens on 127.0.0.3
		assertEquals(0x79, IPMIVersion.checkIPMIVersion(config("127.0.0.3", "admin", 3)));
		// With no reply, the factory returns null instead of throwing.
		assertNull(IPMILanSession.getLanSessionInstance(config("127.0.0.3", "admin", 3)));
	}

	@Test
	public void ipmi15SessionsOneAfterAnother() throws Exception {
		// the second session lands in the slot of the first
		for (int i = 0; i < 2; i++) {
			// Each pass opens a new session, sends two commands on it and must close it
			// successfully, so the second pass depends on the first one's close.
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
		// Both suites are refused at Open Session with the same status text.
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

	@Test
	public void unknownHostGivesNoSession() throws Exception {
		// The factory swallows the resolution failure and returns null, while establishSession on
		// a session built directly lets UnknownHostException through.
		assertNull(IPMILanSession.getLanSessionInstance(config("no-such-host.invalid", "admin", 3)));
		try {
			new IPMI20LanSession(config("no-such-host.invalid", "admin", 0)).establishSession();
			fail();
		} catch (UnknownHostException ex) {
		}
	}

	/**
	 * A peer on loopback that answers each RMCP+ packet with a 64-byte one (status 0) of the next
	 * payload type given, and stays silent once they are used up.
	 */
	private static DatagramSocket peer(int... payloadTypes) throws Exception {
		// Port 0 lets the system choose a free loopback port; peerConfig reads it back from
		// getLocalPort.
		DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		Thread answer = new Thread(() -> {
			try {
				for (int type : payloadTypes) {
					DatagramPacket in = new DatagramPacket(new byte[256], 256);
					// This blocks until a request arrives. Once every payload type is used, the
					// loop ends and later requests go unanswered.
					peer.receive(in);
					byte[] reply = new byte[64];
					reply[0] = 6;
					reply[3] = 7;
					reply[4] = 6;
					reply[5] = (byte) type;
					reply[14] = 48;
					peer.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
				}
			} catch (Exception e) {
				// closed by the test
			}
		});
		// As a daemon, a thread still blocked in receive cannot keep the JVM alive.
		answer.setDaemon(true);
		answer.start();
		return peer;
	}

	private static IPMIInterfaceConfig peerConfig(DatagramSocket peer) {
		IPMIInterfaceConfig config = config("127.0.0.1", "admin", 0);
		config.setPort(peer.getLocalPort());
		// One second instead of two keeps the silent-peer cases short.
		config.setTimeout(1);
		return config;
	}

	@Test(timeout = 30000)
	public void unexpectedHandshakeReplyEndsTheSession() throws Exception {
		// RAKP none: Open Session Response 11h, RAKP 2 13h, RAKP 4 15h, each replaced in turn by
		// an IPMI message payload
		int[][] scripts = { { 0, 0, 0, 0 }, { 0x11, 0, 0, 0 }, { 0x11, 0x13, 0, 0 } };
		String[] steps = { "Open Session Response", "RAKP Message 2", "RAKP Message 4" };
		for (int i = 0; i < scripts.length; i++) {
			DatagramSocket peer = peer(scripts[i]);
			try {
				new IPMI20LanSession(peerConfig(peer)).establishSession();
				fail(steps[i]);
			} catch (AuthenticationException ex) {
				assertTrue(ex.getMessage(), ex.getMessage().contains("Not a " + steps[i]));
			} finally {
				// Closing the socket makes a pending receive throw, which ends the answering
				// thread.
				peer.close();
			}
		}
	}

	@Test(timeout = 30000)
	public void eachSendToASilentBmcTimesOut() throws Exception {
		// With no payload types, the thread exits at once and the peer never answers.
		DatagramSocket peer = peer();
		RMCPPlus rmcpPlus = new RMCPPlus();
		rmcpPlus.initialize(peerConfig(peer));
		// The second send must time out on its own as well, not fail differently because of the
		// first timeout.
		for (int i = 0; i < 2; i++) {
			try {
				new IPMIChassisCommand(rmcpPlus).getChassisStatus();
				fail();
			} catch (SocketTimeoutException ex) {
			}
		}
		rmcpPlus.closeSocket();
		peer.close();
	}
}
