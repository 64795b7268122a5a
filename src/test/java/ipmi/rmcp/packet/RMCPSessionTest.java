/*
 * Checks the IPMI 1.5 session header built by RMCPSession: the MD5 auth code, the 16-character
 * password limit, sequence stepping with carry, and the header without authentication.
 */
package ipmi.rmcp.packet;

import static org.junit.Assert.assertArrayEquals;

import java.security.MessageDigest;

import org.junit.Test;

public class RMCPSessionTest {

	@Test
	public void md5AuthCodeCoversPasswordSessionMessageAndSequence() throws Exception {
		RMCPSession session = new RMCPSession();
		session.sessionID = new byte[] { 0x11, 0x22, 0x33, 0x44 };
		session.sessionSeq = new byte[] { 5, 0, 0, 0 };
		IPMIMessage message = new IPMIMessage();
		message.setCommandAndData((byte) 0x00, (byte) 0, (byte) 0x01, null);
		session.calcAuthCode(message, "admin");

		// The expected code is MD5 over the password zero-padded to 16 bytes, the session ID, the
		// message, the sequence and the padded password again.
		byte[] password = new byte[16];
		System.arraycopy("admin".getBytes(), 0, password, 0, 5);
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(password);
		md5.update(session.sessionID);
		md5.update(message.raw());
		md5.update(new byte[] { 5, 0, 0, 0 });
		md5.update(password);
		byte[] expected = md5.digest();
		assertArrayEquals(expected, session.getAuthCode());

		// the header carries type, sequence, session ID and that code
		byte[] raw = session.raw();
		// Auth type 2, the sequence 5 low byte first, and the session ID as set. The 16-byte code
		// follows from offset 9.
		assertArrayEquals(new byte[] { 2, 5, 0, 0, 0, 0x11, 0x22, 0x33, 0x44 }, java.util.Arrays.copyOf(raw, 9));
		assertArrayEquals(expected, java.util.Arrays.copyOfRange(raw, 9, 25));
	}

	@Test
	public void passwordBeyond16CharactersIsCut() {
		RMCPSession cut = new RMCPSession();
		RMCPSession full = new RMCPSession();
		IPMIMessage message = new IPMIMessage();
		message.setCommandAndData((byte) 0x00, (byte) 0, (byte) 0x01, null);
		// Only the first 16 characters count, so the longer password must hash the same as its
		// 16-character prefix.
		cut.calcAuthCode(message, "PASSWORD_PLACEHO");
		full.calcAuthCode(message, "PASSWORD_PLACEHOLDER");
		assertArrayEquals(cut.getAuthCode(), full.getAuthCode());
	}

	@Test
	public void sequenceStepsLeastSignificantByteFirst() {
		RMCPSession session = new RMCPSession();
		session.sessionSeq = new byte[] { (byte) 0xFF, 0, 0, 0 };
		// FFh in the low byte carries into the next, so FF 00 00 00 becomes 00 01 00 00. The
		// decrement borrows back to FF 00 00 00.
		session.IncreaseSessionSeq();
		assertArrayEquals(new byte[] { 0, 1, 0, 0 }, session.sessionSeq);
		session.DeincreaseSessionSeq();
		assertArrayEquals(new byte[] { (byte) 0xFF, 0, 0, 0 }, session.sessionSeq);
		session.sessionSeq = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
		// All four bytes at FFh wrap to zero rather than growing past four bytes.
		session.IncreaseSessionSeq();
		assertArrayEquals(new byte[] { 0, 0, 0, 0 }, session.sessionSeq);
	}

	@Test
	public void authTypeNoneHasNoAuthCode() {
		RMCPSession session = new RMCPSession();
		session.setAuthType(RMCPSession.AUTH_TYPE_NONE);
		session.sessionSeq = new byte[] { 7, 0, 0, 0 };
		// Auth type 0, sequence 7 and a zero session ID. No auth-code bytes follow the nine header
		// bytes.
		assertArrayEquals(new byte[] { 0, 7, 0, 0, 0, 0, 0, 0, 0 }, session.raw());
	}
}
