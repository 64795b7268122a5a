/*
 * Builds and sends IPMI requests under network function 6 and LUN 0, with one public method per
 * command code. Each method packs its arguments into a request body and returns whatever
 * IPMIMessage the shared ipmiInterface.send call yields. When the interface is an RMCP or RMCPPlus
 * instance, several methods also read or write its rmcpSession or rmcpPlusSession.
 * getSessionChallenge stores the session ID from its reply, and activeSession and the no-argument
 * closeSession read that ID back. The session-setup methods set authType before sending, and
 * nothing here resets it, so it stays as last set and call order matters.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.rmcp.packet.RMCP;
import ipmi.rmcp.packet.RMCPPlus;
import ipmi.rmcp.packet.RMCPSession;

import java.io.IOException;

/**
 * Holds no state of its own; every request goes through the ipmiInterface field inherited from
 * IPMICommand, so any other command object built on the same interface shares its session fields.
 */
public class IPMIMessagingCommand extends IPMICommand {

	public IPMIMessagingCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}
	/**
	 * clear message flags
	 * */
	public IPMIMessage clearMessageFlags(byte clearField) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = clearField;
		// Arguments follow the same order as in the PEF commands: network function 6, LUN 0,
		// command code 0x30, then the body. Every method in this class uses 6 and 0 and differs
		// only in command code and body.
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x30, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * enable message channel receive
	 * */
	public IPMIMessage enableMessageChannelReceive(byte channelNumber,byte channelState) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = channelNumber;
		data[1] = channelState;
		// The two bytes go in caller order, channel number then state; for example (1, 1) sends
		// {0x01, 0x01} under command 0x32.
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x32, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * get message
	 * */
	public IPMIMessage getMessage() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Sends an empty array, where getSystemGuid passes null for its empty body instead.
		byte[] data = new byte[0];
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x33, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * send message
	 * */
	public IPMIMessage sendMessage(byte channelNumber,byte[] messageData) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The body is the channel byte followed by all of messageData, so its length is 1 +
		// messageData.length; a 3-byte messageData gives a 4-byte body.
		byte[] data = new byte[1 + messageData.length];
		data[0] = channelNumber;
		System.arraycopy(messageData, 0, data, 1, messageData.length);
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x34, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * get system GUID
	 * */
	public IPMIMessage getSystemGuid() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x37, data);
		// AUTH_TYPE_NONE is written to the shared session before sending and stays set for later
		// calls on the same interface; a non-RMCP interface is left alone.
		if(ipmiInterface instanceof RMCP)
			((RMCP) ipmiInterface).rmcpSession.authType = RMCPSession.AUTH_TYPE_NONE;
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * get channel authentication capabilities
	 * */
	public IPMIMessage getChannelAuthenticationCapabilities(byte channelNumber,byte privilege) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = channelNumber;
		data[1] = privilege;
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x38, data);
		// Like getSystemGuid and getSessionChallenge, this forces AUTH_TYPE_NONE on an RMCP
		// session. A later call that needs MD5 must set it again, as activeSession and
		// setSessionPrivilege do.
		if(ipmiInterface instanceof RMCP)
			((RMCP) ipmiInterface).rmcpSession.authType = RMCPSession.AUTH_TYPE_NONE;
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * get sessionChallenge
	 * */
	public IPMIMessage getSessionChallenge(String userName) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[17];
		data[0] = 2;
		// Byte 0 is fixed at 2, and bytes 1 to 16 hold the user name, zero-padded. The copy length
		// is the encoded length, so a name over 16 bytes throws IndexOutOfBoundsException.
		System.arraycopy(userName.getBytes(), 0, data, 1, userName.getBytes().length);
		
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x39, data);
		if(ipmiInterface instanceof RMCP)
			((RMCP) ipmiInterface).rmcpSession.authType = RMCPSession.AUTH_TYPE_NONE;
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		// Only a non-null reply with completion code 0 updates the session. Its first four data
		// bytes become rmcpSession.sessionID, which activeSession and closeSession later send. A
		// failed reply leaves the previous ID in place.
		if(resMessage != null && resMessage.completionCode == 0){
			System.arraycopy(resMessage.data, 0, ((RMCP) ipmiInterface).rmcpSession.sessionID, 0, 4);
		}
		return resMessage;
	}
	
	/**
	 * active session
	 * */
	public IPMIMessage activeSession(byte authType,byte maxPrivilege,byte[] challengeStringData) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The 22-byte body holds [0] authType, [1] maxPrivilege, [2..17] the first 16 bytes of
		// challengeStringData and [18..21] the session ID stored by getSessionChallenge. A
		// challengeStringData shorter than 16 bytes throws IndexOutOfBoundsException, and extra
		// bytes are ignored.
		byte[] data = new byte[22];
		data[0] = authType;
		data[1] = maxPrivilege;
		System.arraycopy(challengeStringData, 0, data, 2, 16);
		System.arraycopy(((RMCP) ipmiInterface).rmcpSession.sessionID, 0, data, 18, 4);
		
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x3a, data);
		// The switch to AUTH_TYPE_MD5 happens after the body is built and before send, and it
		// stays in effect for later calls on the interface.
		if(ipmiInterface instanceof RMCP)
			((RMCP) ipmiInterface).rmcpSession.authType = RMCPSession.AUTH_TYPE_MD5;
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * set session privilege
	 * */
	public IPMIMessage setSessionPrivilege(byte privilege) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = privilege;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x3b, data);
		// Sets MD5 itself rather than relying on activeSession, so this call still goes out with
		// MD5 if getSystemGuid or a similar method has since reset authType to NONE.
		if(ipmiInterface instanceof RMCP)
			((RMCP) ipmiInterface).rmcpSession.authType = RMCPSession.AUTH_TYPE_MD5;
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * close session
	 * */
	public IPMIMessage closeSession() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The session ID comes from rmcpPlusSession when the interface is RMCPPlus, otherwise from
		// rmcpSession when it is RMCP. For any other interface the body is four zero bytes.
		byte[] data = new byte[4];
		
		if (ipmiInterface instanceof RMCPPlus){
			System.arraycopy(((RMCPPlus) ipmiInterface).rmcpPlusSession.sessionID, 0, data, 0, 4);
		}
		else if (ipmiInterface instanceof RMCP){
			System.arraycopy(((RMCP) ipmiInterface).rmcpSession.sessionID, 0, data, 0, 4);
		}
		
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x3c, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * close session
	 * */
	public IPMIMessage closeSession(byte[] sessionID) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[4];
		// Only the first four bytes of sessionID are sent; a shorter array throws
		// IndexOutOfBoundsException.
		System.arraycopy(sessionID, 0, data, 0, 4);

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x3c, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * get session info
	 * */
	public IPMIMessage getSessionInfo(byte sessionIndex,byte sessionHandle,byte[] sessionID) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		// Body length depends on sessionIndex. 0xfe sends {0xfe, sessionHandle}, 0xff sends 0xff
		// followed by the first four bytes of sessionID, and any other index sends just that byte,
		// for example index 3 gives {0x03}. sessionHandle and sessionID are ignored outside their
		// own cases, so sessionID may be null unless the index is 0xff.
		if(sessionIndex == (byte)0xfe){
			data = new byte[2];
			data[1] = sessionHandle;
		}
		else if(sessionIndex == (byte)0xff){
			data = new byte[5];
			System.arraycopy(sessionID, 0, data, 1, 4);
		}
		else{
			data = new byte[1];
		}
		data[0] = sessionIndex;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x3d, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * set channel access 
	 * */
	public IPMIMessage setChannelAccess(byte channelNumber,byte setData,byte priLevelLimit) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The three bytes are passed through as given; setData and priLevelLimit are not masked or
		// combined here.
		byte[] data = new byte[3];
		data[0] = channelNumber;
		data[1] = setData;
		data[2] = priLevelLimit;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x40, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * get channel access
	 * */
	public IPMIMessage getChannelAccess(byte channelNumber,byte accessOption) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = channelNumber;
		data[1] = accessOption;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x41, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * get channel info
	 * */
	public IPMIMessage getChannelInfo(byte channelNumber) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = channelNumber;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x42, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * get channel cipher-suites
	 * */
	public IPMIMessage getChannelCipherSuites(byte channelNumber,byte payloadType,byte listIndex) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Each call fetches only the block selected by listIndex; nothing here loops over further
		// indexes.
		byte[] data = new byte[3];
		data[0] = channelNumber;
		data[1] = payloadType;
		data[2] = listIndex;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x54, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * set user access 
	 * */
	public IPMIMessage setUserAccess(byte enable,byte userID,byte userLimit,byte userSessionLimit) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Bytes go in argument order (enable, userID, userLimit, userSessionLimit) with no
		// masking.
		byte[] data = new byte[4];
		data[0] = enable;
		data[1] = userID;
		data[2] = userLimit;
		data[3] = userSessionLimit;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x43, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * get user access
	 * */
	public IPMIMessage getUserAccess(byte channelNumber,byte userID) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = channelNumber;
		data[1] = userID;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x44, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * set user name
	 * */
	public IPMIMessage setUserName(byte userID,String userName) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The body is userID plus a 16-byte, zero-padded name field. A name whose default-charset
		// encoding exceeds 16 bytes throws IndexOutOfBoundsException.
		byte[] data = new byte[17];
		data[0] = userID;
		System.arraycopy(userName.getBytes(), 0, data, 1, userName.getBytes().length);
		
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x45, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * get user name
	 * */
	public IPMIMessage getUserName(byte userID) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = userID;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x46, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * set user password
	 * */
	public IPMIMessage setUserPassword(byte userID,byte operation,String password) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Layout depends on the interface type. RMCP gets an 18-byte body with a 16-byte password
		// field, and RMCPPlus a 22-byte body with a 20-byte field. In both, the password starts at
		// byte 2 and is zero-padded, a longer password throws IndexOutOfBoundsException, and for
		// RMCP userID is sent unmasked.
		byte[] data = null;
		if (ipmiInterface instanceof RMCP){
			data = new byte[18];
			data[0] = userID;
			data[1] = operation;
			System.arraycopy(password.getBytes(), 0, data, 2, password.getBytes().length);
		}
		else if (ipmiInterface instanceof RMCPPlus){
			// For example, userID 5 becomes 0x85, and 0x45 is first masked to 0x05 and so also
			// becomes 0x85.
			data = new byte[22];
			// Bit 7 (0x80) marks the 20-byte password field; bit 6 is reserved and cleared.
			data[0] = (byte) ((userID & 0x3f) | 0x80);
			data[1] = operation;
			System.arraycopy(password.getBytes(), 0, data, 2, password.getBytes().length);
		}
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x47, data);
		
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * activate payload
	 * */
	public IPMIMessage activatePayload(byte payloadType,byte payloadInstance,byte[] requestData) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The body is payloadType, payloadInstance and then all of requestData, so its length is 2
		// + requestData.length.
		byte[] data = new byte[2 + requestData.length];
		data[0] = payloadType;
		data[1] = payloadInstance;
		System.arraycopy(requestData, 0, data, 2, requestData.length);
		
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x48, data);
		
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * deactivate payload
	 * */
	public IPMIMessage deactivatePayload(byte payloadType,byte payloadInstance,byte[] parameters) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Exactly four parameter bytes are copied into bytes 2 to 5; a shorter array throws
		// IndexOutOfBoundsException and extra bytes are dropped.
		byte[] data = new byte[6];
		data[0] = payloadType;
		data[1] = payloadInstance;
		System.arraycopy(parameters, 0, data, 2, 4);
		
		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x49, data);
		
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * get payload active status
	 * */
	public IPMIMessage getPayloadActionStatus(byte payloadType) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = payloadType;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x4a, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * get payload instance info
	 * */
	public IPMIMessage getPayloadInstanceInfo(byte payloadType,byte payloadInstance) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = payloadType;
		data[1] = payloadInstance;

		sendMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x4b, data);
		
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * set user payload access 
	 * */
	public IPMIMessage setUserPayloadAccess(byte channel,byte operationAndUserID,
			byte standardPayloadEnable1,byte standardPayloadEnable2,
			byte OEMPayloadEnable1,byte OEMPayloadEnable2) throws IOException {
		// Six bytes in argument order; operationAndUserID is sent as one byte, with nothing split
		// or masked here.
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[6];
		data[0] = channel;
		data[1] = operationAndUserID;
		data[2] = standardPayloadEnable1;
		data[3] = standardPayloadEnable2;
		data[4] = OEMPayloadEnable1;
		data[5] = OEMPayloadEnable2;

		ipmiMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x4c, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}
	/**
	 * get user payload access
	 * */
	public IPMIMessage getUserPayloadAccess(byte channel,byte userID) throws IOException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = channel;
		data[1] = userID;

		ipmiMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x4d, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}
	
	/**
	 * get channel payload support 
	 * */
	public IPMIMessage getChannelPayloadSupport(byte channelNumber) throws IOException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = channelNumber;
		ipmiMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x4e, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}
	
	/**
	 * get channel payload version 
	 * */
	public IPMIMessage getChannelPayloadVersion(byte channelNumber,byte payloadType) throws IOException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = channelNumber;
		data[1] = payloadType;
		ipmiMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x4f, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}
	
	/**
	 * master write-read I2C/SMBUS  
	 * */
	public IPMIMessage masterWR(byte busID,byte slaveAddr,byte readCount,
			byte[] data1) throws IOException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		// The body is busID, slaveAddr, readCount, then all of data1; two bytes of data1 give a
		// 5-byte body. readCount is sent as is and does not size anything locally.
		byte[] data = new byte[3 + data1.length];
		data[0] = busID;
		data[1] = slaveAddr;
		data[2] = readCount;
		System.arraycopy(data1, 0, data, 3, data1.length);

		ipmiMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x52, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}
	
	/**
	 * set channel security key
	 * */
	public IPMIMessage setChannelSecurityKey(byte channelNumber,byte operation,byte keyID,
			byte[] keyValue) throws IOException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		// keyValue is copied whole after the three header bytes, so its length alone sets the body
		// length; an empty key gives a 3-byte body.
		byte[] data = new byte[3 + keyValue.length];
		data[0] = channelNumber;
		data[1] = operation;
		data[2] = keyID;
		System.arraycopy(keyValue, 0, data, 3, keyValue.length);

		ipmiMessage.setCommandAndData((byte) 6, (byte) 0, (byte) 0x56, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}
}
