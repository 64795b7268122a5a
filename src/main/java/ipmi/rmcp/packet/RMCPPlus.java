/*
 * Carries IPMI and serial-over-LAN messages over UDP as RMCP+ packets, optionally encrypting
 * payloads with AES-CBC-128 under K2 and appending an integrity authcode keyed by K1, as chosen by
 * the configured cipher suite. An outgoing message first gets its payload-type flags, then is
 * encrypted, then is framed and signed, and only then sent through the UDP socket; replies go back
 * through decryption before the payload is cut out and parsed. The session header, the session
 * sequence number and the retry counter are shared mutable state, which is why send, drop and
 * receive are synchronized. initialize must run first because it creates the socket and selects
 * the cipher suite, and K1/K2 must be filled in before any algorithm that uses them is active.
 */
package ipmi.rmcp.packet;

import implement.AES_CBC_128;
import implement.HMAC_MD5_128;
import implement.HMAC_SHA1_96;
import implement.MD5_128;

import ipmi.ciphersuite.CipherSuite;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.config.UDPSocket;
import ipmi.inter.IIPMIMessage;
import ipmi.inter.IPMINetworkInterface;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Observable;

public class RMCPPlus extends IPMINetworkInterface {

	/**
	 * Kept after initialize so send can reset the retry counter and the MD5 authcode can read the
	 * password.
	 */
	IPMIInterfaceConfig config;

	// rmcp packet
	RMCPHeader header = new RMCPHeader();
	/**
	 * Reused for every packet; its payload type is overwritten per message, and
	 * finalSignAuthCode_NONE makes its ID and sequence arrays point at the session's own arrays.
	 */
	SessionHeader sessionHeader = new SessionHeader();
	Payload payload = new Payload();
	SessionTrailer sessionTrailer = new SessionTrailer();

	// socket
	UDPSocket udpSocket;

	// rmcp plus session
	public RMCPPlusSession rmcpPlusSession;

	/**
	 * Holds the negotiated cipher suite and the keys the encrypt, decrypt and sign methods read on
	 * every packet.
	 */
	public class RMCPPlusSession extends RMCPSession {
		// cipherSuite
		public CipherSuite cipherSuite = new CipherSuite();

		// RAKP key
		public byte[] SIK = null;

		// K keys
		public byte[] K1 = null;
		/**
		 * K2 is the AES key for payloads in both directions; K1 keys every HMAC and MD5 authcode.
		 */
		public byte[] K2 = null;

		int dataOffsetForEncrypt = 0;
		byte[] dataOffsetBytes = new byte[4];
		byte[] keyRcForEncrypt = null;
		byte[] ivForEncrypt = null;

		int dataOffsetForDecrypt = 0;
		byte[] keyRcForDecrypt = null;
		byte[] ivForDecrypt = null;
	}

	// Message Type
	public static final byte PAYLOAD_IPMI_MESSAGE = 0x00;
	public static final byte PAYLOAD_SOL = 0x01;
	public static final byte PAYLOAD_OEM_EXPLICIT = 0x02;
	public static final byte PAYLOAD_OPEN_SESSION_REQUEST = 0x10;
	public static final byte PAYLOAD_OPEN_SESSION_RESPONSE = 0x11;
	public static final byte PAYLOAD_RAKP_MESSAGE_1 = 0x12;
	public static final byte PAYLOAD_RAKP_MESSAGE_2 = 0x13;
	public static final byte PAYLOAD_RAKP_MESSAGE_3 = 0x14;
	public static final byte PAYLOAD_RAKP_MESSAGE_4 = 0x15;

	// RMCPPlus packet status code
	public static final String[] RMCPPlusStatusCode = {
			"No errors (status code = 00h)",
			"Insufficient resources to create a session (status code = 01h)",
			"Invalid Session ID (status code = 02h)",
			"Invalid payload type (status code = 03h)",
			"Invalid authentication algorithm (status code = 04h)",
			"Invalid integrity algorithm (status code = 05h)",
			"No matching authentication payload (status code = 06h)",
			"No matching integrity payload (status code = 07h)",
			"Inactive Session ID (status code = 08h)",
			"Invalid role (status code = 09h)",
			"Unauthorized role or privilege level requested (status code = 0Ah)",
			"Insufficient resources to create a session at the requested role (status code = 0Bh)",
			"Invalid name length (status code = 0Ch)",
			"Unauthorized name (status code = 0Dh)",
			"Unauthorized GUID (status code = 0Eh). (GUID that BMC submitted in RAKP Message 2 was not accepted by remote console)",
			"Invalid integrity check value (status code = 0Fh)",
			"Invalid confidentiality algorithm (status code = 10h)",
			"No Cipher Suite match with proposed security algorithms (status code = 11h)",
			"Illegal or unrecognized parameter (status code = 12h)" };

	/**
	 * Serialized as exactly 10 bytes: auth type, payload type, 4-byte session ID and 4-byte
	 * sequence; the OEM fields are never written by rawData.
	 */
	public class SessionHeader {
		byte AuthType = 0x06;
		byte payLoadType = 0x00;
		byte[] SessionID = new byte[4];
		byte[] SessionSeq = new byte[4];
		byte[] OEM_IANA = new byte[4];
		byte[] OEM_Payload_ID = new byte[2];

		public byte size() {
			return 10;
		}

		public byte[] rawData() {
			byte[] raw = new byte[size()];

			raw[0] = AuthType;
			raw[1] = payLoadType;
			System.arraycopy(SessionID, 0, raw, 2, 4);
			System.arraycopy(SessionSeq, 0, raw, 2 + 4, 4);

			return raw;
		}

		public void setPayLoadType(byte payLoadType) {
			this.payLoadType = payLoadType;
		}

	}

	/**
	 * Only the sizes of these arrays are declared here; packets are built byte by byte in the sign
	 * methods instead.
	 */
	public class Payload {
		byte[] payloadLength = new byte[2];
		byte[] confidentialityHeader;
		byte[] confidentialityTrailer;
	}

	public class SessionTrailer {
		byte[] integrityPAD;
		byte padLength;
		/**
		 * The sign methods write this same 0x07 literal directly rather than reading this field.
		 */
		byte nextHeader = 0x07;
		byte[] authCode;
	}

	/**
	 * The session object exists from construction, but its cipher suite is only chosen in
	 * initialize.
	 */
	public RMCPPlus() {
		rmcpPlusSession = new RMCPPlusSession();
	}

	/**
	 * Frames an unsecured RAKP or open-session payload as header, session header, 2-byte length
	 * and payload, with no encryption, padding or authcode. The session ID and sequence come from
	 * sessionHeader, so they are zero until finalSignAuthCode_NONE has linked them to the session.
	 * Returns null when the socket reports the send failed, otherwise the raw reply buffer.
	 */
	public byte[] sendRAKPMessage(byte payloadType, byte[] payLoad)
			throws IOException {

		sessionHeader.setPayLoadType(payloadType);

		int index = 0;
		byte[] data = new byte[header.size() + sessionHeader.size() + 2
				+ payLoad.length];

		System.arraycopy(header.raw(), 0, data, index, header.size());
		index += header.size();

		System.arraycopy(sessionHeader.rawData(), 0, data, index,
				sessionHeader.size());
		index += sessionHeader.size();

		byte[] payLoadLength = new byte[2];
		ByteUtility.intTo2Bytes(payLoadLength, 0, payLoad.length);
		System.arraycopy(payLoadLength, 0, data, index, payLoadLength.length);
		index += payLoadLength.length;

		System.arraycopy(payLoad, 0, data, index, payLoad.length);

		if (!udpSocket.sendPacket(data)) {
			return null;
		}
		return udpSocket.result;
	}

	@Override
	public void initialize(IPMIInterfaceConfig config) throws UnknownHostException {
		this.config = config;

		udpSocket = new UDPSocket(config.getIp(), config.getPort(),
				config.getTimeout(), config.getRetry());

		// The cipher suite decides which branch every later encrypt, decrypt and sign switch
		// takes.
		rmcpPlusSession.cipherSuite.setCipherSuiteById(config
				.getCipherSuiteID());

		// Seeds the per-call resend budget that send counts down.
		this.setRetry(config.getRetry());
	}

	@Override
	public synchronized void drop(IIPMIMessage ipmiMessage) {

		// Fire-and-forget send used for SOL acknowledgements; the sequence number still advances
		// so the next packet does not reuse it.
		if (ipmiMessage instanceof IPMIMessage) {
			// 設定payload type by CipherSuite
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_IPMI_MESSAGE);
		} else if (ipmiMessage instanceof SOLMessage) {
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_SOL);
		}

		// 加密payload
		byte[] encryptPayLoad = encryptPayLoad(ipmiMessage);

		byte[] data = finalSignAuthCode(encryptPayLoad);
		rmcpPlusSession.IncreaseSessionSeq();

		udpSocket.dropPacket(data);
	}

	@Override
	public synchronized IPMIMessage send(IIPMIMessage ipmiMessage)
			throws IOException {

		// Sets the payload type with encryption and authentication bits before encrypting, since
		// those bits are part of the signed header.
		if (ipmiMessage instanceof IPMIMessage) {
			// 設定payload type by CipherSuite
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_IPMI_MESSAGE);
		} else if (ipmiMessage instanceof SOLMessage) {
			setIPMIMessagePayLoadTypeByCipherSuite(PAYLOAD_SOL);
		}

		// 加密payload
		byte[] encryptPayLoad = encryptPayLoad(ipmiMessage);

		byte[] data = finalSignAuthCode(encryptPayLoad);

		// Each failed attempt costs one retry; with retry 2 the packet is sent up to three times
		// and the third failure throws. Every resend bumps the sequence and re-encrypts and
		// re-signs, because the sequence is inside the signed bytes and AES uses a fresh random
		// IV.
		while (!udpSocket.sendPacket(data)) {

			if (retry-- == 0) {
				retry = config.getRetry();
				throw new SocketTimeoutException();
			}

			rmcpPlusSession.IncreaseSessionSeq();
			encryptPayLoad = encryptPayLoad(ipmiMessage);
			data = finalSignAuthCode(encryptPayLoad);

		}
		// Restored on success as well as on timeout so the next call starts with the full budget.
		retry = config.getRetry();

		// The decrypted packet has the 2-byte payload length at bytes 14-15 and the plaintext
		// payload from byte 16 on; a null result covers both a bad length and a malformed AES
		// payload.
		byte[] decrypted = decryptPayLoad(udpSocket.result);
		if (decrypted == null) {
			throw new IOException("Malformed RMCP+ packet");
		}

		byte[] payloadlength = new byte[2];
		byte[] payload = new byte[decrypted.length - 16];
		System.arraycopy(decrypted, 14, payloadlength, 0, 2);
		System.arraycopy(decrypted, 16, payload, 0,
				ByteUtility.twoBytesToInt(payloadlength));
		// The sequence advances again after a reply, so one successful exchange consumes two
		// sequence values.
		rmcpPlusSession.IncreaseSessionSeq();

		byte[] ipmiRawMessage = new byte[ByteUtility.twoBytesToInt(payloadlength)];

		System.arraycopy(payload, 0, ipmiRawMessage, 0,
				ByteUtility.twoBytesToInt(payloadlength));

		return IPMIMessage.fromRaw(ipmiRawMessage);
	}

	@Override
	public synchronized IPMIMessage receive() throws IOException {

		// Returns null when the socket read fails; otherwise it is parsed the same way as the
		// reply in send.
		if (!udpSocket.receivePacket()) {
			return null;
		}

		byte[] decrypted = decryptPayLoad(udpSocket.result);
		if (decrypted == null) {
			throw new IOException("Malformed RMCP+ packet");
		}

		byte[] payloadlength = new byte[2];
		System.arraycopy(decrypted, 14, payloadlength, 0, 2);
		byte[] payload = new byte[ByteUtility.twoBytesToInt(payloadlength)];
		System.arraycopy(decrypted, 16, payload, 0,
				ByteUtility.twoBytesToInt(payloadlength));
		rmcpPlusSession.IncreaseSessionSeq();

		return IPMIMessage.fromRaw(payload);
	}

	private byte[] encryptPayLoad(IIPMIMessage ipmiMessage) {

		byte[] encrypted = null;

		// Only algorithms 0 and 1 are handled; any other value yields null.
		switch (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm()) {
		case 0:
			encrypted = encryptPayLoad_NONE(ipmiMessage);
			break;
		case 1:
			encrypted = encryptPayLoad_AES_CBC_128(ipmiMessage);
			break;
		}

		return encrypted;
	}

	private byte[] encryptPayLoad_NONE(IIPMIMessage ipmiMessage) {

		return ipmiMessage.raw();
	}

	private byte[] encryptPayLoad_AES_CBC_128(IIPMIMessage ipmiMessage) {

		byte[] originalPayLoad = encryptPayLoad_NONE(ipmiMessage);

		byte[] iv = ByteUtility.random16Bytes();
		int padSize = 0;
		byte[] pad = null;
		// Pads so that payload plus pad plus the one pad-length byte fills whole 16-byte blocks:
		// 20 payload bytes give (21 % 16) = 5, so 11 pad bytes and 32 bytes in total, while 15
		// bytes need no pad and make 16.
		if ((originalPayLoad.length + 1) % 16 != 0) {
			padSize = 16 - ((originalPayLoad.length + 1) % 16);
			pad = new byte[padSize];
			for (int i = 0; i < padSize; i++) {
				// Pad bytes count up 1, 2, 3 and so on, and the byte after them holds the pad
				// count.
				pad[i] = (byte) (i + 1);
			}
		} else {
			padSize = 0;
			pad = new byte[] {};
		}

		byte[] tobeEncryptedPayLoad = new byte[originalPayLoad.length + padSize
				+ 1];
		System.arraycopy(originalPayLoad, 0, tobeEncryptedPayLoad, 0,
				originalPayLoad.length);
		System.arraycopy(pad, 0, tobeEncryptedPayLoad, originalPayLoad.length,
				pad.length);
		tobeEncryptedPayLoad[originalPayLoad.length + pad.length] = (byte) pad.length;

		byte[] encryptedPayLoad = new AES_CBC_128().encrypt(rmcpPlusSession.K2,
				iv, tobeEncryptedPayLoad);

		// The 16-byte random IV is sent in the clear ahead of the ciphertext, and the receiver
		// reads it back from the same position.
		byte[] AES_CBC_payLoad = new byte[iv.length + encryptedPayLoad.length];

		System.arraycopy(iv, 0, AES_CBC_payLoad, 0, 16);
		System.arraycopy(encryptedPayLoad, 0, AES_CBC_payLoad, 16,
				encryptedPayLoad.length);

		return AES_CBC_payLoad;
	}

	private byte[] finalSignAuthCode(byte[] encryptedPayLoad) {
		byte[] data = null;

		// Algorithms 0 to 3 select no authcode, HMAC-SHA1-96, HMAC-MD5-128 or MD5-128; any other
		// value yields null.
		switch (rmcpPlusSession.cipherSuite.getIntegrityAlgorithm()) {
		case 0:
			data = finalSignAuthCode_NONE(encryptedPayLoad);
			break;
		case 1:
			data = finalSignAuthCode_HMAC_SHA1_96(encryptedPayLoad);
			break;
		case 2:
			data = finalSignAuthCode_HMAC_MD5_128(encryptedPayLoad);
			break;
		case 3:
			data = finalSignAuthCode_MD5_128(encryptedPayLoad);
			break;
		}
		return data;
	}

	/**
	 * Builds the unsigned frame that every signer extends: RMCP header, auth type, payload type,
	 * session ID, sequence, 2-byte length and the possibly encrypted payload.
	 */
	private byte[] finalSignAuthCode_NONE(byte[] encryptedPayLoad) {

		int index = 0;
		int beforeSignPacketSize = header.size() + sessionHeader.size() + 2
				+ encryptedPayLoad.length;
		byte[] data = new byte[beforeSignPacketSize];

		System.arraycopy(header.raw(), 0, data, index, header.size());
		index += header.size();

		data[index++] = sessionHeader.AuthType;
		data[index++] = sessionHeader.payLoadType;

		// Assigns references, not copies, so later sequence increments on the session are visible
		// through sessionHeader as well.
		sessionHeader.SessionID = rmcpPlusSession.sessionID;
		sessionHeader.SessionSeq = rmcpPlusSession.sessionSeq;

		System.arraycopy(sessionHeader.SessionID, 0, data, index,
				4);
		index += 4;
		System.arraycopy(sessionHeader.SessionSeq, 0, data, index,
				4);
		index += 4;

		byte[] payLoadLength = new byte[2];
		ByteUtility.intTo2Bytes(payLoadLength, 0, encryptedPayLoad.length);
		System.arraycopy(payLoadLength, 0, data, index, payLoadLength.length);
		index += 2;

		System.arraycopy(encryptedPayLoad, 0, data, index,
				encryptedPayLoad.length);

		return data;
	}

	private byte[] finalSignAuthCode_HMAC_SHA1_96(byte[] encryptedPayLoad) {
		byte[] unsignedData = finalSignAuthCode_NONE(encryptedPayLoad);

		// Calculate Pad_Length
		int padSize = (4 - ((unsignedData.length + 2) % 4)) % 4;

		// Make data
		byte[] data = new byte[unsignedData.length + padSize + 2 + 12];

		// Move unsignedData Bytes
		System.arraycopy(unsignedData, 0, data, 0, unsignedData.length);

		// Move Pad Byte
		for (int i = 0; i < padSize; i++) {
			// Pad bytes are 0xff; the signers write only that value.
			data[unsignedData.length + i] = (byte) 0xff;
		}

		// Move Pad_Length
		data[unsignedData.length + padSize] = (byte) padSize;

		// Move Next Header (const 0x07)
		data[unsignedData.length + padSize + 1] = 0x07;

		// Make paddedData for sign
		byte[] paddedData = new byte[unsignedData.length + padSize + 2];
		System.arraycopy(data, 0, paddedData, 0, paddedData.length);
		byte[] signedData = new byte[paddedData.length - 4];
		// The first 4 bytes of the frame are left out of the signed data, so it starts at the auth
		// type byte and ends at the next header byte.
		System.arraycopy(paddedData, 4, signedData, 0, signedData.length);

		byte[] authCode = new HMAC_SHA1_96().code(rmcpPlusSession.K1, signedData);

		// The 12-byte HMAC-SHA1-96 code fills the space reserved after the next header byte.
		System.arraycopy(authCode, 0, data, (unsignedData.length + padSize + 2),
				authCode.length);
		return data;
	}

	private byte[] finalSignAuthCode_HMAC_MD5_128(byte[] encryptedPayLoad) {
		byte[] unsignedData = finalSignAuthCode_NONE(encryptedPayLoad);

		// Calculate Pad_Length
		int padSize = (4 - ((unsignedData.length + 2) % 4)) % 4;

		// Make data
		byte[] data = new byte[unsignedData.length + padSize + 2 + 16];

		// Move unsignedData Bytes
		System.arraycopy(unsignedData, 0, data, 0, unsignedData.length);

		// Move Pad Byte
		for (int i = 0; i < padSize; i++) {
			data[unsignedData.length + i] = (byte) 0xff;
		}

		// Move Pad_Length
		data[unsignedData.length + padSize] = (byte) padSize;

		// Move Next Header (const 0x07)
		data[unsignedData.length + padSize + 1] = 0x07;

		// Make paddedData for sign
		byte[] paddedData = new byte[unsignedData.length + padSize + 2];
		System.arraycopy(data, 0, paddedData, 0, paddedData.length);
		byte[] signedData = new byte[paddedData.length - 4];
		System.arraycopy(paddedData, 4, signedData, 0, signedData.length);

		// Keyed with K1 like the other signers, over the same bytes as the SHA1 variant.
		byte[] authCode = new HMAC_MD5_128().code(rmcpPlusSession.K1, signedData);

		System.arraycopy(authCode, 0, data, (unsignedData.length + padSize + 2),
				authCode.length);
		return data;
	}

	private byte[] finalSignAuthCode_MD5_128(byte[] encryptedPayLoad) {
		byte[] unsignedData = finalSignAuthCode_NONE(encryptedPayLoad);

		// Calculate Pad_Length
		int padSize = (4 - ((unsignedData.length + 2) % 4)) % 4;

		// Make data
		byte[] data = new byte[unsignedData.length + padSize + 2 + 16];

		// Move unsignedData Bytes
		System.arraycopy(unsignedData, 0, data, 0, unsignedData.length);

		// Move Pad Byte
		for (int i = 0; i < padSize; i++) {
			data[unsignedData.length + i] = (byte) 0xff;
		}

		// Move Pad_Length
		data[unsignedData.length + padSize] = (byte) padSize;

		// Move Next Header (const 0x07)
		data[unsignedData.length + padSize + 1] = 0x07;

		// Make paddedData for sign
		byte[] paddedData = new byte[unsignedData.length + padSize + 2];
		System.arraycopy(data, 0, paddedData, 0, paddedData.length);
		byte[] signedData = new byte[paddedData.length - 4];
		System.arraycopy(paddedData, 4, signedData, 0, signedData.length);

		// The password is copied into a 20-byte zero-filled buffer, and the hash input is that
		// buffer, the signed data, then the buffer again.
		byte[] paddingPassword = new byte[20];
		System.arraycopy(config.getPassword().getBytes(), 0, paddingPassword, 0,
				config.getPassword().length());

		byte[] hashInput = new byte[signedData.length + (paddingPassword.length * 2)];
		System.arraycopy(paddingPassword, 0, hashInput, 0,
				paddingPassword.length);
		System.arraycopy(signedData, 0, hashInput, paddingPassword.length,
				signedData.length);
		System.arraycopy(paddingPassword, 0, hashInput, signedData.length
				+ paddingPassword.length, paddingPassword.length);

		// K1 is passed to MD5_128 along with the password-wrapped input.
		byte[] authCode = new MD5_128().code(rmcpPlusSession.K1, hashInput);

		System.arraycopy(authCode, 0, data, (unsignedData.length + padSize + 2),
				authCode.length);
		return data;
	}

	/**
	 * Combines the base type with flag bits: IPMI under AES and an HMAC becomes 0x00 | 0x80 | 0x40
	 * = 0xC0, and SOL becomes 0xC1.
	 */
	private void setIPMIMessagePayLoadTypeByCipherSuite(byte payLoadType) {

		if (payLoadType == PAYLOAD_IPMI_MESSAGE) {
			sessionHeader.payLoadType = PAYLOAD_IPMI_MESSAGE;
		} else if (payLoadType == PAYLOAD_SOL) {
			sessionHeader.payLoadType = PAYLOAD_SOL;
		}

		if (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm() > 0) {
			sessionHeader.payLoadType |= 0x80;
		}
		if (rmcpPlusSession.cipherSuite.getIntegrityAlgorithm() > 0) {
			sessionHeader.payLoadType |= 0x40;
		}
	}

	private byte[] decryptPayLoad(byte[] recvBuf) {
		byte[] decrypted = null;

		// The length check runs before any decryption so both branches can trust bytes 14-15.
		if (!hasValidPayloadLength(recvBuf)) {
			return null;
		}

		// Decrypt
		switch (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm()) {
		case 0:
			decrypted = decryptPayLoad_NONE(recvBuf);
			break;
		case 1:
			decrypted = decryptPayLoad_AES_CBC_128(recvBuf);
			break;
		}
		return decrypted;
	}

	/**
	 * Accepts only a buffer of at least 16 bytes whose declared payload length fits in the bytes
	 * after byte 16.
	 */
	private static boolean hasValidPayloadLength(byte[] packet) {
		if (packet == null || packet.length < 16) {
			return false;
		}
		int length = ByteUtility.twoBytesToInt(new byte[] { packet[14],
				packet[15] });
		return length >= 0 && length <= packet.length - 16;
	}

	/**
	 * The copy keeps everything, trailer included, but callers only read as many payload bytes as
	 * the length field gives.
	 */
	private byte[] decryptPayLoad_NONE(byte[] recvBuf) {

		byte[] decrypted = new byte[recvBuf.length];
		System.arraycopy(recvBuf, 0, decrypted, 0, recvBuf.length);
		return decrypted;

	}

	private byte[] decryptPayLoad_AES_CBC_128(byte[] recvBuf) {

		byte[] payLoadLength = new byte[2];
		System.arraycopy(recvBuf, 14, payLoadLength, 0, 2);

		byte[] wholePayLoad = new byte[ByteUtility.twoBytesToInt(payLoadLength)];
		System.arraycopy(recvBuf, 16, wholePayLoad, 0,
				ByteUtility.twoBytesToInt(payLoadLength));

		// The payload must hold the 16-byte IV plus at least one whole 16-byte block, and nothing
		// but whole blocks after the IV.
		if (wholePayLoad.length < 32 || (wholePayLoad.length - 16) % 16 != 0) {
			return null;
		}

		byte[] iv = new byte[16];
		byte[] encryptPayLoad = new byte[wholePayLoad.length - 16];
		System.arraycopy(wholePayLoad, 0, iv, 0, iv.length);
		System.arraycopy(wholePayLoad, iv.length, encryptPayLoad, 0,
				encryptPayLoad.length);

		byte[] decryptPayLoad = new AES_CBC_128().decrypt(rmcpPlusSession.K2,
				iv, encryptPayLoad);

		byte padLength = 0;
		byte[] originalPayLoad = null;
		// A last plaintext byte from 0 to 15 is taken as the pad count, and the pad and the count
		// byte are dropped: 32 decrypted bytes ending in 11 leave 20 payload bytes. Any other
		// value keeps the whole block.
		if (decryptPayLoad[decryptPayLoad.length - 1] >= 0
				&& decryptPayLoad[decryptPayLoad.length - 1] <= 15) {
			padLength = decryptPayLoad[decryptPayLoad.length - 1];
			originalPayLoad = new byte[decryptPayLoad.length - padLength - 1];
		} else {
			padLength = 0;
			originalPayLoad = new byte[decryptPayLoad.length];
		}

		System.arraycopy(decryptPayLoad, 0, originalPayLoad, 0,
				originalPayLoad.length);

		// Rebuilds a plain packet (first 14 bytes copied, new length, plaintext), so callers parse
		// it the same way for every algorithm; any trailer from the received buffer is not copied.
		byte[] originalPacket = new byte[16 + originalPayLoad.length];

		byte[] blength = new byte[2];
		ByteUtility.intTo2Bytes(blength, 0, originalPayLoad.length);

		System.arraycopy(recvBuf, 0, originalPacket, 0, 14);
		System.arraycopy(blength, 0, originalPacket, 14, 2);
		System.arraycopy(originalPayLoad, 0, originalPacket, 16,
				originalPayLoad.length);

		return originalPacket;
	}

	@Override
	public void startListen() {
		// Starts the socket listener before registering, so each later packet reaches update as
		// the raw buffer argument.
		udpSocket.startListen();
		udpSocket.addObserver(this);
	}

	@Override
	public void stopListen() {
		udpSocket.stopListen();
	}

	/**
	 * Last SOL data packet seen, used to spot a resend of the same sequence that carries extra
	 * characters.
	 */
	SOLMessage lastSOLMessage;

	@Override
	public void update(Observable o, Object arg) {
		// Called from the socket's notification path; malformed packets are ignored rather than
		// thrown.
		byte[] decrypted = decryptPayLoad((byte[]) arg);
		if (decrypted == null) {
			return;
		}
		byte payLoadType = decrypted[5];
		// Masking with 0x3f clears the encryption and authentication bits in the payload-type byte
		// at offset 5, so 0xC1 reads as SOL.
		payLoadType = (byte) (payLoadType & 0x3f);

		if (payLoadType != RMCPPlus.PAYLOAD_SOL) {
			// 若不是SOL封包直接return
			return;
		}

		byte[] payloadLength = new byte[2];
		System.arraycopy(decrypted, 14, payloadLength, 0, 2);
		byte[] payload = new byte[ByteUtility.twoBytesToInt(payloadLength)];
		System.arraycopy(decrypted, 16, payload, 0,
				ByteUtility.twoBytesToInt(payloadLength));

		SOLMessage solMessage = SOLMessage.fromRaw(payload);
		// Sequence 0 marks an ack-only packet; observers get its ACK/NACK sequence number as a
		// Byte.
		if (solMessage.getPacketSequenceNumber() == 0) {
			setChanged();
			notifyObservers(new Byte(solMessage.getPacketACKandNACKSequenceNumber()));
		} else {
			// Async Sending Packet Ack
			if (solMessage.getPacketSequenceNumber() != 0) {
				// Acknowledges the data packet by sequence, with the character count set to its
				// data length, sent through drop without waiting for a reply.
				SOLMessage solReplyMessage = new SOLMessage();
				solReplyMessage.setPacketSequenceNumber((byte) 0);
				solReplyMessage.setPacketACKandNACKSequenceNumber(solMessage.getPacketSequenceNumber());
				solReplyMessage.setCharacterCount((byte) solMessage.getData().length);
				solReplyMessage.setOperation((byte) 0);

				this.drop(solReplyMessage);
			}

			// A resend with the same sequence carries the old characters plus new ones: if the
			// last had 5 characters and this one 8, observers get only indexes 5 to 7.
			if (lastSOLMessage != null && ((solMessage.getPacketSequenceNumber() == lastSOLMessage
					.getPacketSequenceNumber()))) {
				// Same sequence number: pass on only the characters appended since the last packet
				byte[] appendedScreenData = new byte[solMessage.getData().length
						- lastSOLMessage.getData().length];
				System.arraycopy(solMessage.data, lastSOLMessage.data.length,
						appendedScreenData, 0, appendedScreenData.length);

				byte[] orgScreenData = solMessage.getData();
				solMessage.setData(appendedScreenData);
				setChanged();
				notifyObservers(solMessage.getData());
				// The full data is put back before storing the message as last, so the next
				// comparison measures from the complete length.
				solMessage.setData(orgScreenData);
				lastSOLMessage = solMessage;

			} else {
				setChanged();
				notifyObservers(solMessage.getData());
				lastSOLMessage = solMessage;
			}
		}
	}

	public RMCPPlusSession getRmcpPlusSession() {
		return rmcpPlusSession;
	}

	/**
	 * Remaining resend attempts for the current send call, counted down by the loop and reset from
	 * config.
	 */
	int retry;

	private void setRetry(int retry) {
		this.retry = retry;
	}

	public int getRetry() {
		return this.retry;
	}

	/**
	 * Closes the UDP socket created in initialize.
	 */
	public void closeSocket() {
		this.udpSocket.closeSocket();
	}
}
