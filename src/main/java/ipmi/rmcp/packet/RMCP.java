/*
 * Frames IPMI and SOL messages into UDP datagrams, parses replies and shares one socket and one
 * session state across all calls. Each session packet is laid out as the RMCP header, the session
 * bytes, a one-byte message length and then the message. send waits for a reply and slices the
 * IPMI message out of it, while drop sends without waiting. initialize must run first to create
 * the socket. startListen routes incoming datagrams to update, which acknowledges SOL packets and
 * passes their data on to this object's own observers.
 */
package ipmi.rmcp.packet;

import ipmi.config.IPMIInterfaceConfig;
import ipmi.config.UDPSocket;
import ipmi.inter.IIPMIMessage;
import ipmi.inter.IPMINetworkInterface;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Observable;

public class RMCP extends IPMINetworkInterface {
	
	
	UDPSocket udpSocket;
	
	
	/** The RMCP objects. */
	RMCPHeader rmcpHeader = new RMCPHeader();
	public RMCPSession rmcpSession = new RMCPSession();
	
	IPMIInterfaceConfig config;
	
	SOLMessage lastSOLMessage;

	@Override
	public void initialize(IPMIInterfaceConfig config) throws UnknownHostException{
		this.config = config;
		// Every other method uses this socket, so calling any of them before initialize meets a
		// null field.
		udpSocket = new UDPSocket(config.getIp(),config.getPort(),config.getTimeout(), config.getRetry());
	}
	
	@Override
	synchronized public void drop(IIPMIMessage ipmiMessage){
		
		// The auth code is computed from the session as it stands before the auth type is switched
		// below.
		if(rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE){
			rmcpSession.calcAuthCode(ipmiMessage, config.getPassword());
		}
		
		if(ipmiMessage instanceof SOLMessage){
			rmcpSession.setAuthType((byte)0x82);
		}else if((ipmiMessage instanceof IPMIMessage) && (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) ){
			rmcpSession.setAuthType(RMCPSession.AUTH_TYPE_MD5);
		}
		
		byte[] head = rmcpHeader.raw();
		byte[] session = rmcpSession.raw();
		byte[] message = ipmiMessage.raw();
		
		// The extra byte carries the message length; the byte cast keeps only its low 8 bits.
		byte[] data = new byte [head.length + session.length + 1 + message.length];

		System.arraycopy(head, 0, data, 0, head.length);
		System.arraycopy(session, 0, data, head.length, session.length);
		//MessageLength (1BYTE)
		data[head.length + session.length] = (byte)message.length;
		System.arraycopy(message, 0, data, head.length + session.length + 1, message.length);

		udpSocket.dropPacket(data);		
		
		//Increase Session Sequence
		if(rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE){
			rmcpSession.IncreaseSessionSeq();
		}
	}
	
	@Override
	synchronized public IPMIMessage send(IIPMIMessage ipmiMessage) throws IOException {
		if(rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE){
			rmcpSession.calcAuthCode(ipmiMessage, config.getPassword());
		}
		
		if(ipmiMessage instanceof SOLMessage){
			rmcpSession.setAuthType((byte)0x82);
		}else if((ipmiMessage instanceof IPMIMessage) && (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) ){
			rmcpSession.setAuthType(RMCPSession.AUTH_TYPE_MD5);
		}
		
		byte[] head = rmcpHeader.raw();
		byte[] session = rmcpSession.raw();
		byte[] message = ipmiMessage.raw();
		
		byte[] data = new byte [head.length + session.length + 1 + message.length];

		System.arraycopy(head, 0, data, 0, head.length);
		System.arraycopy(session, 0, data, head.length, session.length);
		//MessageLength (1BYTE)
		data[head.length + session.length] = (byte)message.length;
		System.arraycopy(message, 0, data, head.length + session.length + 1, message.length);
		
		// A failed send returns null instead of throwing.
		if(!udpSocket.sendPacket(data)){
			return null;
		}
		byte[] result = udpSocket.result;
		
		// The length byte sits at index 13 without authentication and at index 29 with it, so 14
		// or 30 bytes is the shortest reply that holds it.
		if (result == null || result.length < (rmcpSession.authType == RMCPSession.AUTH_TYPE_NONE ? 14 : 30)) {
			throw new IOException();
		}
		
		// message length is an unsigned byte
		int ipmiMessageLength = 0;
		if(rmcpSession.authType == RMCPSession.AUTH_TYPE_NONE){
			ipmiMessageLength = result[13] & 0xFF;
		}else{
			ipmiMessageLength = result[29] & 0xFF;
		}
		
		// Data Length Error Detection
		if (ipmiMessageLength == 0) {
			throw new IOException();
		}
		
		int ipmiRawMessageIndex = 0;
		if(rmcpSession.authType == RMCPSession.AUTH_TYPE_NONE){
			ipmiRawMessageIndex = 14;
		}else{
			ipmiRawMessageIndex = 30;
		}
		
		// For example, a 40-byte authenticated reply has 10 bytes after index 30, so a length byte
		// of 12 is rejected.
		if (ipmiMessageLength > result.length - ipmiRawMessageIndex) {
			throw new IOException();
		}
		
		byte[] ipmiRawMessage = new byte[ipmiMessageLength];
		
		System.arraycopy(result, ipmiRawMessageIndex, ipmiRawMessage, 0, ipmiMessageLength);
		
		//Increase Session Sequence
		if(rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE){
			rmcpSession.IncreaseSessionSeq();
		}
		
		return IPMIMessage.fromRaw(ipmiRawMessage);
	}

	@Override
	public IPMIMessage receive(){
		// Incoming data is delivered through update instead.
		return null;
	}	
	
	public ASFMessage sendASFMessage(ASFMessage asfMessage) throws IOException{
		// ASF packets use a fresh header with the ASF class and carry no session or length byte.
		RMCPHeader asfRMCPHeader = new RMCPHeader();
		asfRMCPHeader.classOfMesg = RMCPHeader.ASF_Message;

		byte[] head = asfRMCPHeader.raw();
		byte[] message = asfMessage.raw();
		
		
		byte[] data = new byte [head.length + message.length];

		System.arraycopy(head, 0, data, 0, head.length);
		System.arraycopy(message, 0, data, head.length, message.length);
		
		if(!udpSocket.sendPacket(data)){
			return null;
		}
		byte[] result = udpSocket.result;
		
		if (result == null || result.length < 4 + 24) {
			throw new IOException();
		}
		
		byte[] asfRawMessage = new byte[24];
		// Only 24 bytes after the 4-byte header are parsed; any further bytes are ignored.
		System.arraycopy(result, 4, asfRawMessage, 0, 24);
		
		return ASFMessage.fromRaw(asfRawMessage);
	}

	@Override
	public void startListen() {
		udpSocket.startListen();
		udpSocket.addObserver(this);		
	}

	@Override
	public void stopListen() {
		udpSocket.stopListen();
	}

	@Override
	public void update(Observable o, Object arg) {
		byte[] result = (byte[])arg;
		
		// Parsing assumes the unauthenticated layout, with the length byte at 13 and the payload
		// from 14.
		if (result == null || result.length < 14) {
			return;
		}
		
		// Index 4 is the first byte after the header, and its top bit marks SOL data.
		byte payLoadType = result[4];
		
		if((byte)(payLoadType & 0x80)!=(byte)0x80){
			//Not OEM (SOL) data
			return;
		}
		
		//remove rmcpheader,session,messageLength
		byte[] payload = new byte[result.length - 14];
		// Only payloadLength bytes are copied, and the rest stays zero; for example, a 30-byte
		// datagram with length 10 leaves 6 trailing zeros.
		int payloadLength = result[13] & 0xFF;
		if (payloadLength > payload.length) {
			return;
		}
		System.arraycopy(result, 14, payload, 0, payloadLength);
		
		SOLMessage solMessage = SOLMessage.fromRaw(payload);
		
		// Sequence 0 marks a pure acknowledgement, so observers get the acknowledged number as a
		// Byte instead of data.
		if(solMessage.getPacketSequenceNumber()==0){
			//Now only use by ACK
			setChanged();
			notifyObservers(new Byte(solMessage.getPacketACKandNACKSequenceNumber()));
			return;
		}
		
		if(solMessage.getPacketSequenceNumber() != 0 ){
			//Acknowledge the received packet
			SOLMessage solReplyMessage = new SOLMessage();
			solReplyMessage.setPacketSequenceNumber((byte)0x00);
			solReplyMessage.setPacketACKandNACKSequenceNumber(solMessage.getPacketSequenceNumber());
			solReplyMessage.setCharacterCount((byte)solMessage.getData().length);
			solReplyMessage.setOperation((byte)0x00);
			
			drop(solReplyMessage);
		}
		
		// A repeat holds the earlier data plus new bytes; for example, 10 bytes followed by a
		// 15-byte repeat forwards the 5 bytes from offset 10. The full data is restored so the
		// next comparison uses the whole length.
		if(lastSOLMessage!=null && 
				(solMessage.getPacketSequenceNumber() == lastSOLMessage.getPacketSequenceNumber())){

			//Repeated packet: pass on only the newly appended data
			System.out.println("$$$$ repeat packet from Server, seq ="+solMessage.getPacketSequenceNumber());
			
			byte[] appendedScreenData = new byte[solMessage.getData().length - lastSOLMessage.getData().length];
			System.arraycopy(solMessage.data, lastSOLMessage.data.length, appendedScreenData, 0, appendedScreenData.length);
			byte[] orgScreenData = solMessage.getData();
			solMessage.setData(appendedScreenData);
			
			setChanged();
			notifyObservers(solMessage.getData());

			solMessage.setData(orgScreenData);			
			lastSOLMessage = solMessage;
			return;
		}

		
		setChanged();
		notifyObservers(solMessage.getData());		
		
		//store last sol message
		lastSOLMessage = solMessage;

		
	}


	public void closeSocket(){
		udpSocket.closeSocket();
	}
	
}
