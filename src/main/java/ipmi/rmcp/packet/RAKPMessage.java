/*
 * Runs the RMCP+ session setup handshake over an RMCPPlus link. openSession builds and sends an
 * Open Session Request, then RAKP Message 1 and RAKP Message 3, and parses each reply. It verifies
 * the keyed MACs in Messages 2 and 4 and derives SIK, K1 and K2 into the RMCPPlusSession it shares
 * with rmcpPlus. The inner classes hold each message's fields, and the outgoing ones serialize to
 * fixed-offset byte arrays through raw(). The steps must run in order because each builder or
 * check reads fields that an earlier parse stored.
 */
package ipmi.rmcp.packet;

import ipmi.algo.factory.CipherAlgorithmFactory;
import ipmi.ciphersuite.CipherSuite;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;

import java.io.IOException;
import java.net.ConnectException;

import javax.naming.AuthenticationException;

public class RAKPMessage {
	/**
	 * Supplies the cipher suite ID, privilege, user name and password. Every step re-reads the
	 * cipher suite ID, so parsing and building stay consistent only while that ID is unchanged.
	 */
	private IPMIInterfaceConfig config;
	/**
	 * Shared with rmcpPlus; receives the managed system session ID and the SIK, K1 and K2 derived
	 * here.
	 */
	RMCPPlus.RMCPPlusSession rmcpPlusSession;
	RMCPPlus rmcpPlus;
	public OpenSessionRequest openSessionRequest;
	public OpenSessionResponse openSessionResponse;
	public RAKPMessage1 rakpMessage1;
	public RAKPMessage2 rakpMessage2;
	public RAKPMessage3 rakpMessage3;
	public RAKPMessage4 rakpMessage4;
	/**
	 * Stays 0 here; copied into the Open Session Request, Message 1 and Message 3.
	 */
	byte messageTag;
	/**
	 * Static, so every instance in the JVM shares this counter. A byte wraps after 127 to -128;
	 * 0, an invalid console session ID, is skipped.
	 */
	static byte consoleSessionIDCount = 1;
	/**
	 * Only byte 0 varies, taken from consoleSessionIDCount; the same 4 bytes go into the request
	 * and into the Message 2 and Message 3 MAC inputs.
	 */
	byte[] consoleSessionID = new byte[] {1,0,0,0};
	/**
	 * Session integrity key, set by calculateSIK once Message 2 verifies; K1, K2 and the Message 4
	 * check are all keyed with it.
	 */
	byte[] SIK;
	byte[] K1;
	byte[] K2;

	// constructor	
	public RAKPMessage(IPMIInterfaceConfig config, RMCPPlus rmcpPlus) {
		
		this.config = config;
		this.rmcpPlus = rmcpPlus;
		this.rmcpPlusSession = rmcpPlus.rmcpPlusSession;
		
		openSessionRequest = new OpenSessionRequest();
		openSessionResponse = new OpenSessionResponse();
		rakpMessage1 = new RAKPMessage1();
		rakpMessage2 = new RAKPMessage2();
		rakpMessage3 = new RAKPMessage3();
		rakpMessage4 = new RAKPMessage4();
		
		messageTag = 0;
		consoleSessionID = new byte[] {1,0,0,0};
		SIK = null;
		K1 = null;
		K2 = null;
	}
	
	/**
	 * Each builder reads what the previous parse stored: Message 1 needs the managed system
	 * session ID, Message 3 needs the Message 2 random number, and the Message 4 check needs SIK.
	 * The method only ever returns true; a null reply raises ConnectException and any parse or MAC
	 * failure raises AuthenticationException.
	 */
	public boolean openSession() throws AuthenticationException, IOException {
		createRAKPOpenSessionMessage();
		byte[] result = rmcpPlus.sendRAKPMessage(RMCPPlus.PAYLOAD_OPEN_SESSION_REQUEST, openSessionRequest.raw());
		if (result == null) {
			throw new ConnectException("Send RAKP Open Session Request error");
		}
		else {
			resolveOpenSessionResponse(result);
		}

		createRAKPMessage1();
		result = rmcpPlus.sendRAKPMessage(RMCPPlus.PAYLOAD_RAKP_MESSAGE_1, rakpMessage1.raw());
		if (result == null) {
			throw new ConnectException("Send RAKP Message 1 error");
		}
		else {
			resolveRAKPMessage2(result);
		}
		
		createRAKPMessage3();
		result = rmcpPlus.sendRAKPMessage(RMCPPlus.PAYLOAD_RAKP_MESSAGE_3, rakpMessage3.raw());
		if (result == null) {
			throw new ConnectException("Send RAKP Message 3 error");
		}
		else {
			resolveRAKPMessage4(result);
		}
	
		// Leaves rmcpPlusSession.sessionID holding the managed system's session ID before
		// IncreaseSessionSeq is called on the session.
		System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rmcpPlusSession.sessionID, 0, 4);
		rmcpPlusSession.IncreaseSessionSeq();
		
		return true;
	}	
	
	// Create RAKP Open Session Request
	private void createRAKPOpenSessionMessage() {
		openSessionRequest.messageTag = messageTag;
		// A fixed value; the privilege from config is sent only in Message 1 and enters every MAC
		// input from there.
		openSessionRequest.requestedMaxPrivilegeLevel = 0x04;
		openSessionRequest.reserved[0] = 0x00;
		openSessionRequest.reserved[1] = 0x00;
		// Skipping 0 makes the counter cycle 1..127, -128..-1 and back to 1, so the first console
		// ID byte is never 0.
		if (consoleSessionIDCount == 0) consoleSessionIDCount = 1;
		consoleSessionID[0] = consoleSessionIDCount++;
		System.arraycopy(consoleSessionID, 0, openSessionRequest.remoteConsoleSessionID, 0, 4);
		// In each 8-byte algorithm record, the leading byte marks authentication (0x00), integrity
		// (0x01) or confidentiality (0x02), and 0x08 sits at byte 3. Byte 4 receives the algorithm
		// number for the configured cipher suite.
		byte[] auth = new byte[] {0x00,0x00,0x00,0x08,0x00,0,0,0};
		auth[4] = CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID());
		System.arraycopy(auth, 0, openSessionRequest.authenticationPayload, 0, 8);
		byte[] integrity = new byte[] {0x01,0x00,0x00,0x08,0x00,0,0,0};
		integrity[4] = CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID());
		System.arraycopy(integrity, 0, openSessionRequest.integrityPayload, 0, 8);
		byte[] confidentiality = new byte[] {0x02,0x00,0x00,0x08,0x00,0,0,0};
		confidentiality[4] = CipherSuite.getConfidentialityAlgorithmByID(config.getCipherSuiteID());
		System.arraycopy(confidentiality, 0, openSessionRequest.confidentialityPayload, 0, 8);
	}
	
	// Parse RAKP Open Session Response
	private boolean resolveOpenSessionResponse(byte[] recvBuf) throws AuthenticationException {
		// The payload body starts at offset 16 and byte 5 holds the payload type, so the type is
		// checked before anything at 16 is read.
		int index = 16;
		requireLength(recvBuf, 6, "Open Session Response error");
		byte payLoadType = recvBuf[5];
		if (payLoadType != RMCPPlus.PAYLOAD_OPEN_SESSION_RESPONSE) {
			throw new AuthenticationException("Open Session Response error: Not a Open Session Response Payload");
		}
		// Only tag and status are required at first, so a nonzero status is reported even when the
		// rest of the body is absent.
		requireLength(recvBuf, index + 2, "Open Session Response error");
		
		openSessionResponse.messageTag = recvBuf[index];
		index++;
		openSessionResponse.RMCPPlusStatusCode = recvBuf[index];
		if (openSessionResponse.RMCPPlusStatusCode != 0x00) {
			String error = "RMCP Open Session Response error: " + statusCodeText(openSessionResponse.RMCPPlusStatusCode);
			throw new AuthenticationException(error);
		}
		// 36 body bytes: tag, status, privilege, one skipped byte, two 4-byte session IDs and
		// three 8-byte algorithm records.
		requireLength(recvBuf, 16 + 36, "Open Session Response error");
		index++;
		openSessionResponse.maxPrivilegeLevel = recvBuf[index];
		index++;
		// Byte 19 is skipped; the remote console session ID starts at offset 20.
		index++;
		System.arraycopy(recvBuf, index, openSessionResponse.remoteConsoleSessionID, 0, 4);
		index += 4;
		System.arraycopy(recvBuf, index, openSessionResponse.managedSystemSessionID, 0, 4);
		index += 4;
		System.arraycopy(recvBuf, index, openSessionResponse.authenticationPayload, 0, 8);
		index += 8;
		System.arraycopy(recvBuf, index, openSessionResponse.integrityPayload, 0, 8);
		index += 8;
		System.arraycopy(recvBuf, index, openSessionResponse.confidentialityPayload, 0, 8);
		// Publishes the managed system session ID to the shared session as soon as it is parsed.
		System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rmcpPlusSession.sessionID, 0, 4);
		
		return true;
	}

	// Create RAKP Message 1
	private void createRAKPMessage1() {
		rakpMessage1.messageTag = messageTag;
		byte[] reserved1 = new byte[] {0x00,0x00,0x00};
		System.arraycopy(reserved1, 0, rakpMessage1.reserved1, 0, 3);
		System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rakpMessage1.managedSystemSessionID, 0, 4);
		// Fresh random bytes for each handshake, kept because the Message 2 check, SIK and the
		// Message 4 check all reuse them.
		System.arraycopy(ByteUtility.random16Bytes(), 0, rakpMessage1.remoteConsoleRandomNumber, 0, 16);
		rakpMessage1.requestedMaxPrivilegeLevel = config.getPrivilege();
		byte[] reserved2 = new byte[] {0x00,0x00};
		System.arraycopy(reserved2, 0, rakpMessage1.reserved2, 0, 2);
		// The test counts characters but the stored length is the getBytes() byte count. With an
		// empty name, userName stays null, and each later use checks userNameLength first.
		if (config.getUserName().length() > 0) {
			rakpMessage1.userNameLength = (byte) config.getUserName().getBytes().length;
			rakpMessage1.userName = new byte[config.getUserName().getBytes().length];
			System.arraycopy(config.getUserName().getBytes(), 0, rakpMessage1.userName, 0, config.getUserName().getBytes().length);
		}
		else
			rakpMessage1.userNameLength = 0;
	}

	// Parse RAKP Message 2
	private boolean resolveRAKPMessage2(byte[] recvBuf) throws AuthenticationException {
		int index = 16;
		// Same layout as the open session reply: payload type at byte 5, body from offset 16.
		requireLength(recvBuf, 6, "RAKP Message 2 error");
		byte payLoadType = recvBuf[5];
		if (payLoadType != RMCPPlus.PAYLOAD_RAKP_MESSAGE_2) {
			throw new AuthenticationException("RAKP Message 2 error: Not a RAKP Message 2 Payload");
		}
		requireLength(recvBuf, index + 2, "RAKP Message 2 error");
		
		rakpMessage2.messageTag = recvBuf[index];
		index++;
		rakpMessage2.RMCPPlusStatusCode = recvBuf[index];
		if (rakpMessage2.RMCPPlusStatusCode != 0) {
			String error = "RAKP Message 2 error: " + statusCodeText(rakpMessage2.RMCPPlusStatusCode);
			throw new AuthenticationException(error);
		}
		// 40 bytes: tag, status, two skipped bytes, console session ID, 16-byte random number and
		// 16-byte GUID. The trailing code is length-checked per algorithm below.
		requireLength(recvBuf, 16 + 40, "RAKP Message 2 error");
		index++;
		index++;
		index++;
		System.arraycopy(recvBuf, index, rakpMessage2.remoteConsoleSessionID, 0, 4);
		index += 4;
		System.arraycopy(recvBuf, index, rakpMessage2.managedSystemRandomNumber, 0, 16);
		index += 16;
		System.arraycopy(recvBuf, index, rakpMessage2.managedSystemGUID, 0, 16);
		index += 16;
		// Code length follows the authentication algorithm: 20 bytes for 1, 16 for 2. For 0,
		// keyExchangeAuthenticationCode stays null because checkRAKPMessage2HMAC returns before
		// reading it.
		switch(CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
		case 0:
			break;
		case 1:
			requireLength(recvBuf, index + 20, "RAKP Message 2 error");
			rakpMessage2.keyExchangeAuthenticationCode = new byte[20];
			System.arraycopy(recvBuf, index, rakpMessage2.keyExchangeAuthenticationCode, 0, 20);
			break;
		case 2:
			requireLength(recvBuf, index + 16, "RAKP Message 2 error");
			rakpMessage2.keyExchangeAuthenticationCode = new byte[16];
			System.arraycopy(recvBuf, index, rakpMessage2.keyExchangeAuthenticationCode, 0, 16);
			break;
		}

		// Keys are derived only after the code verifies, and K1 and K2 must follow SIK because
		// both are keyed with it.
		boolean hmac = checkRAKPMessage2HMAC();
		if (!hmac) {
			throw new AuthenticationException("RAKP Message 2 error: Verify error. Maybe the password invalid");
		}
		
		SIK = calculateSIK();
		K1 = calculateK1();
		K2 = calculateK2();
		rmcpPlusSession.SIK = SIK;
		rmcpPlusSession.K1 = K1;
		rmcpPlusSession.K2 = K2;
		
		return true;		
	}

	// Verify the HMAC in RAKP Message 2.
	private boolean checkRAKPMessage2HMAC() {
		// Auth is RAKP-NONE.
		if (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()) == 0) {
			return true;
		}
		// Example: 4 + 4 + 16 + 16 + 16 + 1 + 1 = 58 bytes, so user "admin" gives 63, with the
		// name at offset 58.
		int size = consoleSessionID.length + openSessionResponse.managedSystemSessionID.length + rakpMessage1.remoteConsoleRandomNumber.length + 
		rakpMessage2.managedSystemRandomNumber.length + rakpMessage2.managedSystemGUID.length + 1 + 1;
		if (rakpMessage1.userNameLength != 0) {
			size += rakpMessage1.userName.length;
		}
		byte[] plainText = new byte[size];
		System.arraycopy(consoleSessionID, 0, plainText, 0, 4);
		System.arraycopy(openSessionResponse.managedSystemSessionID, 0, plainText, 4, 4);
		System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, plainText, 8, 16);
		System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, plainText, 8 + 16, 16);
		System.arraycopy(rakpMessage2.managedSystemGUID, 0, plainText, 8 + 16 + 16, 16);
		plainText[8 + 16 + 16 + 16] = rakpMessage1.requestedMaxPrivilegeLevel;
		plainText[8 + 16 + 16 + 16 + 1] = rakpMessage1.userNameLength;
		if (rakpMessage1.userNameLength != 0) {
			System.arraycopy(rakpMessage1.userName, 0, plainText, 8 + 16 + 16 + 16 + 1 + 1, rakpMessage1.userName.length);
		}

		// Keyed with the password bytes; the hex-string comparison below requires equal length as
		// well as equal content.
		byte[] result = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite)
				.mac(config.getPassword().getBytes(), plainText);

		return (ByteUtility.bytesToHex(result).equals(ByteUtility.bytesToHex(rakpMessage2.keyExchangeAuthenticationCode)));
	}

	// Calculate SIK
	private byte[] calculateSIK() {
		// Example: 16 + 16 + 1 + 1 = 34, so user "admin" yields a 39-byte input to the
		// password-keyed MAC.
		int size = rakpMessage1.remoteConsoleRandomNumber.length + rakpMessage2.managedSystemRandomNumber.length + 1 + 1;
		if (rakpMessage1.userNameLength != 0) {
			size += rakpMessage1.userName.length;
		}
		byte[] plainText = new byte[size];
		System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, plainText, 0, 16);
		System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, plainText, 16, 16);
		plainText[16 + 16] = rakpMessage1.requestedMaxPrivilegeLevel;
		plainText[16 + 16 + 1] = rakpMessage1.userNameLength;
		if (rakpMessage1.userNameLength != 0) {
			System.arraycopy(rakpMessage1.userName, 0, plainText, 16 + 16 + 1 + 1, rakpMessage1.userName.length);
		}
		
		byte[] result = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite)
				.mac(config.getPassword().getBytes(), plainText);

		return result;
	}
	
	// Calculate K1
	private byte[] calculateK1() {
		// Integrity algorithm is none, K1 is empty
		if (CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()) == 0) {
			return new byte[0];
		}

		// Twenty 0x01 bytes MACed with SIK; calculateK2 does the same with 0x02 bytes.
		byte[] const1 = new byte[] {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		byte[] result = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(SIK, const1);

		byte[] temp = new byte[16];
		// Needs a MAC output of at least 16 bytes, otherwise arraycopy throws.
		System.arraycopy(result, 0, temp, 0, 16);

		// Integrity algorithm 1, K1 is the full algorithm output
		if (CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()) == 1) {
			return result;
		}

		// Other condition, K1 is a 16-byte algorithm output
		return temp;
	}

	// Calculate K2
	private byte[] calculateK2() {
		// Integrity algorithm is none, K2 is empty
		if (CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()) == 0) {
			return new byte[0];
		}

		byte[] const2 = new byte[] {2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};
		byte[] result = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(SIK, const2);

		byte[] temp = new byte[16];
		// Unlike K1, K2 is cut to 16 bytes for every integrity algorithm other than 0.
		System.arraycopy(result, 0, temp, 0, 16);

		return temp;
	}
	
	// Create RAKP Message 3
	private void createRAKPMessage3() {
		rakpMessage3.messageTag = messageTag;
		rakpMessage3.RMCPPlusStatusCode = 0;
		byte[] reserved = new byte[] {0x00,0x00};
		System.arraycopy(reserved, 0, rakpMessage3.reserved, 0, 2);
		// Must run after resolveRAKPMessage2, because the MAC below uses Message 2's random
		// number.
		System.arraycopy(openSessionResponse.managedSystemSessionID, 0, rakpMessage3.managedSystemSessionID, 0, 4);
		rakpMessage3.keyExchangeAuthenticationCode = createRAKPMessage3HMAC();
	}
	
	// Create the HMAC in RAKP Message 3
	private byte[] createRAKPMessage3HMAC() {
		// Auth is RAKP-NONE.
		if (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()) == 0) {
			return new byte[0];
		}
		// Example: 16 + 4 + 1 + 1 = 22 bytes, or 27 with user "admin", with the name at offset 22.
		int size = rakpMessage2.managedSystemRandomNumber.length + consoleSessionID.length + 1 + 1;
		if (rakpMessage1.userNameLength != 0) {
			size += rakpMessage1.userName.length;
		}
		byte[] plainText = new byte[size];
		System.arraycopy(rakpMessage2.managedSystemRandomNumber, 0, plainText, 0, 16);
		System.arraycopy(consoleSessionID, 0, plainText, 16, 4);
		plainText[16 + 4] = rakpMessage1.requestedMaxPrivilegeLevel;
		plainText[16 + 4 + 1] = rakpMessage1.userNameLength;
		if (rakpMessage1.userNameLength != 0) {
			System.arraycopy(rakpMessage1.userName, 0, plainText, 16 + 4 + 1 + 1, rakpMessage1.userName.length);
		}
		
		byte[] result = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite)
				.mac(config.getPassword().getBytes(), plainText);
		
		return result;
	}

	// Parse RAKP Message 4
	private boolean resolveRAKPMessage4(byte[] recvBuf) throws AuthenticationException {
		int index = 16;
		requireLength(recvBuf, 6, "RAKP Message 4 error");
		byte payLoadType = recvBuf[5];
		if (payLoadType != RMCPPlus.PAYLOAD_RAKP_MESSAGE_4) {
			throw new AuthenticationException("RAKP Message 4 error: Not a RAKP Message 4 Payload");
		}
		// 8 bytes: tag, status, two skipped bytes and the 4-byte console session ID.
		requireLength(recvBuf, index + 8, "RAKP Message 4 error");
		
		rakpMessage4.messageTag = recvBuf[index];
		index++;
		rakpMessage4.RMCPPlusStatusCode = recvBuf[index];
		if (rakpMessage4.RMCPPlusStatusCode != 0) {
			String error = "RAKP 4 error" + statusCodeText(rakpMessage4.RMCPPlusStatusCode);
			throw new AuthenticationException(error);
		}
		index++;
		index++;
		index++;
		System.arraycopy(recvBuf, index, rakpMessage4.mgmtConsoleSessionID, 0, 4);
		index += 4;
		
		// Algorithm 1 reads 12 bytes and 2 reads 16. For 0, integrityCheckValue stays null, and
		// checkRAKPMessage4HMAC never reads it because it returns early.
		switch(CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
		case 1:
			requireLength(recvBuf, index + 12, "RAKP Message 4 error");
			rakpMessage4.integrityCheckValue = new byte[12];
			System.arraycopy(recvBuf, index, rakpMessage4.integrityCheckValue, 0, 12);
			break;
		case 2:	
			requireLength(recvBuf, index + 16, "RAKP Message 4 error");
			rakpMessage4.integrityCheckValue = new byte[16];
			System.arraycopy(recvBuf, index, rakpMessage4.integrityCheckValue, 0, 16);		
			break;
		}
        
		boolean hmac = checkRAKPMessage4HMAC();
		if (!hmac) {
			throw new AuthenticationException("RAKP Message 4 error: Verify error. Maybe the password invalid");
		}
		
		return true;
	}

	// Ensure a received message holds at least the given number of bytes
	private static void requireLength(byte[] buf, int length, String message) throws AuthenticationException {
		// A short buffer becomes an AuthenticationException before the fixed-offset reads that
		// follow could index past its end.
		if (buf.length < length) {
			throw new AuthenticationException(message + ": message too short");
		}
	}

	// Describe an RMCP+ status code
	private static String statusCodeText(byte code) {
		// Masking maps negative bytes to 0-255; for example (byte)0xFF becomes 255 and, past the
		// end of the table, gives "unknown status code 0xff".
		int i = code & 0xFF;
		if (i < RMCPPlus.RMCPPlusStatusCode.length) {
			return String.valueOf(RMCPPlus.RMCPPlusStatusCode[i]);
		}
		return "unknown status code 0x" + Integer.toHexString(i);
	}

	// Verify the HMAC in RAKP Message 4
	private boolean checkRAKPMessage4HMAC() {
		// Auth is RAKP-NONE.
		if (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()) == 0) {
			return true;
		}
		
		// 16 + 4 + 16 = 36 bytes: console random number, managed system session ID and GUID, MACed
		// with SIK rather than the password.
		int size = rakpMessage1.remoteConsoleRandomNumber.length + openSessionResponse.managedSystemSessionID.length + rakpMessage2.managedSystemGUID.length;
		
		byte[] plainText = new byte[size];
		System.arraycopy(rakpMessage1.remoteConsoleRandomNumber, 0, plainText, 0, 16);
		System.arraycopy(openSessionResponse.managedSystemSessionID, 0, plainText, 16, 4);
		System.arraycopy(rakpMessage2.managedSystemGUID, 0, plainText, 16 + 4, 16);
		
		byte[] result = CipherAlgorithmFactory.createRAKPAlgorithm(rmcpPlusSession.cipherSuite).mac(SIK, plainText);

		// Authentication algorithm 1 compares only the first 12 bytes
		if (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID()) == 1) {
			byte[] b1 = new byte[12];
			byte[] b2 = new byte[12];

			// Needs a MAC output of at least 12 bytes; integrityCheckValue holds exactly 12 for
			// this algorithm.
			System.arraycopy(result, 0, b1, 0, 12);
			System.arraycopy(rakpMessage4.integrityCheckValue, 0, b2, 0, 12);

			if (!ByteUtility.bytesToHex(b1).equals(ByteUtility.bytesToHex(b2))) {
				return false;
			}
		}
		else {
			// The full output must match in length too, e.g. 16 bytes against the 16 read for
			// algorithm 2.
			if (!ByteUtility.bytesToHex(result).equals(ByteUtility.bytesToHex(rakpMessage4.integrityCheckValue))) {
				return false;
			}
		}
      
		return true;
	}

	
	/**
	 * raw() yields 32 bytes: tag at 0, privilege at 1, reserved at 2-3, console session ID at 4-7,
	 * then the three 8-byte records at 8, 16 and 24.
	 */
	public class OpenSessionRequest {
		byte messageTag;
		byte requestedMaxPrivilegeLevel;
		byte[] reserved = new byte[2];
		byte[] remoteConsoleSessionID = new byte[4];
		byte[] authenticationPayload = new byte[8];
		byte[] integrityPayload = new byte[8];
		byte[] confidentialityPayload = new byte[8];
		
		public byte[] raw() {
			byte[] raw = new byte[32];
			
			raw[0] = messageTag;
			raw[1] = requestedMaxPrivilegeLevel;
			System.arraycopy(reserved, 0, raw, 2, 2);
			System.arraycopy(remoteConsoleSessionID, 0, raw, 4, 4);
			System.arraycopy(authenticationPayload, 0, raw, 8, 8);
			System.arraycopy(integrityPayload, 0, raw, 16, 8);
			System.arraycopy(confidentialityPayload, 0, raw, 24, 8);

			return raw;
		}
	}

	
	/**
	 * Filled only by resolveOpenSessionResponse; its managedSystemSessionID feeds Messages 1 and
	 * 3, the shared session and the MAC inputs.
	 */
	public class OpenSessionResponse {
		byte messageTag;
		byte RMCPPlusStatusCode;
		byte maxPrivilegeLevel;
		byte[] remoteConsoleSessionID = new byte[4];
		byte[] managedSystemSessionID = new byte[4];
		byte[] authenticationPayload = new byte[8];
		byte[] integrityPayload = new byte[8];
		byte[] confidentialityPayload = new byte[8];
	}

	
	public class RAKPMessage1 {
		byte messageTag;
		byte[] reserved1 = new byte[3];
		byte[] managedSystemSessionID = new byte[4];
		byte[] remoteConsoleRandomNumber = new byte[16];
		byte requestedMaxPrivilegeLevel;
		byte[] reserved2 = new byte[2];
		byte userNameLength;
		byte[] userName;
		
		public byte[] raw() {
			// 28 fixed bytes plus the name; user "admin" gives 33 bytes, with the name at 28.
			byte[] raw = new byte[28 + userNameLength];
			raw[0] = messageTag;
			System.arraycopy(reserved1, 0, raw, 1, 3);
			System.arraycopy(managedSystemSessionID, 0, raw, 4, 4);
			System.arraycopy(remoteConsoleRandomNumber, 0, raw, 8, 16);
			raw[24] = requestedMaxPrivilegeLevel;
			System.arraycopy(reserved2, 0, raw, 25, 2);
			raw[27] = userNameLength;
			// userNameLength is tested first, so a null userName paired with length 0 is never
			// dereferenced.
			if ((userNameLength != 0) && (userName.length != 0)) {
				System.arraycopy(userName, 0, raw, 28, userName.length);
			}
			return raw;
		}
	}

	
	public class RAKPMessage2 {
		byte messageTag;
		byte RMCPPlusStatusCode;
		byte[] remoteConsoleSessionID = new byte[4];
		byte[] managedSystemRandomNumber = new byte[16];
		byte[] managedSystemGUID = new byte[16];
		byte[] keyExchangeAuthenticationCode = null;
	}

	
	/**
	 * A non-static inner class, so raw() reads the enclosing config to choose the code length.
	 */
	public class RAKPMessage3 {
		byte messageTag;
		byte RMCPPlusStatusCode;
		byte[] reserved = new byte[2];
		byte[] managedSystemSessionID = new byte[4];
		byte[] keyExchangeAuthenticationCode = null;
		
		public byte[] raw() {
			// 8 header bytes plus 20, 16 or 0 code bytes for authentication algorithms 1, 2 and 0.
			byte[] raw = new byte[8 + getAuthenticationByteSize()];

			raw[0] = messageTag;
			raw[1] = RMCPPlusStatusCode;
			System.arraycopy(reserved, 0, raw, 2, 2);
			System.arraycopy(managedSystemSessionID, 0, raw, 4, 4);
			switch (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
			case 0:
				break;
			case 1:
				System.arraycopy(keyExchangeAuthenticationCode, 0, raw, 8, 20);
				break;
			case 2:
				System.arraycopy(keyExchangeAuthenticationCode, 0, raw, 8, 16);
		    	break;
			}
			
			return raw;
		}
		
		private byte getAuthenticationByteSize() {
			// Stays 0 for unrecognized algorithm numbers as well as for 0.
			byte size = 0;
			switch (CipherSuite.getAuthenticationAlgorithmByID(config.getCipherSuiteID())) {
			case 0:
				size = 0;
				break;
			case 1:
				size = 20;
				break;
			case 2:
				size = 16;
				break;
			}
			return size;
		}
	}

	
	/**
	 * Filled by resolveRAKPMessage4; integrityCheckValue holds 12 or 16 bytes depending on the
	 * authentication algorithm.
	 */
	public class RAKPMessage4 {
		byte messageTag;
		byte RMCPPlusStatusCode;
		byte[] mgmtConsoleSessionID = new byte[4];
		byte[] integrityCheckValue;
	}	
	

}
