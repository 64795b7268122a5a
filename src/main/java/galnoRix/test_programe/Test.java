/*
 * Sends single low-level IPMI requests to a BMC and prints their completion codes. main builds one
 * IPMIInterfaceConfig and runs only the sessionless cipher-suite query; the other methods take the
 * same config. Two methods work over a bare RMCP socket with no session. The other two open a
 * session through IPMI15LanSession, issue one command and close the session before printing.
 */
package galnoRix.test_programe;

import ipmi.command.IPMIMessagingCommand;
import ipmi.command.IPMISDRCommand;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.rmcp.packet.RMCP;
import ipmi.rmcp.packet.RMCPSession;
import ipmi.session.controller.IPMI15LanSession;
import ipmi.session.controller.IPMILanSession;

import java.io.IOException;

public class Test {
	
	public static void main(String[] args) throws Exception {
		
		try {
			// The IP comes from bmc.ip when that property is set; port, timeout and retry go into
			// the config as written.
			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			config.setIp(System.getProperty("bmc.ip", "10.0.74.118"));
			config.setUserName("admin");
			config.setPassword("admin");
			config.setPort(623);
			config.setTimeout(3);
			config.setRetry(10);
			getChannelCipherSuitesWithoutSession(config);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getChannelAuthenticationCapabilities(IPMIInterfaceConfig config) throws Exception {
		
		RMCP rmcp = new RMCP();
		// initialize must run before the command object is built on this RMCP. The socket is
		// closed before the reply is inspected, so only the returned message is read.
		rmcp.initialize(config);
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(rmcp);
		IPMIMessage resMessage = ipmiMessagingCommand.getChannelAuthenticationCapabilities((byte)0x8e, (byte)0x04);
		rmcp.closeSocket();
		if (resMessage != null && resMessage.completionCode == 0) {
			// The mask leaves either 0 or 0x80, so the else branch runs only when the top bit of
			// data[1] is set.
			if ((resMessage.data[1] & 0x80) <= 1) {
				;
			} else {
				System.out.println(resMessage.completionCode);
			}
		}
	}
	
	public static void getChannelCipherSuitesWithoutSession(IPMIInterfaceConfig config) throws Exception {
		RMCP rmcp = new RMCP();
		rmcp.initialize(config);
		
		// These are the same channel, payload type and list index values that
		// getChannelCipherSuites sends inside a session.
		byte channelNumber = 14;
		byte payloadType = 0;
		byte listIndex = (byte)0x80;
		IPMIMessage ipmiMessage = new IPMIMessage();
		// The auth type is set to none on the RMCP session before the command object is built, so
		// the query goes out without session authentication.
		rmcp.rmcpSession.authType = RMCPSession.AUTH_TYPE_NONE;
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(rmcp);
		// The socket is closed before the reply is checked, and when the query throws; a null
		// reply is reported as a network error.
		try {
			ipmiMessage = ipmiMessagingCommand.getChannelCipherSuites(channelNumber, payloadType, listIndex);
		} finally {
			rmcp.closeSocket();
		}
		if (ipmiMessage == null) {
			System.out.println("Network Error");
			return;
		} else {
			System.out.println(ipmiMessage.completionCode);
		}
	}
	
	public static void getChannelCipherSuites(IPMIInterfaceConfig config) throws Exception {
		// establishSession must succeed before any command is sent; it returns the interface that
		// IPMIMessagingCommand sends through.
		IPMILanSession lanSession = new IPMI15LanSession(config);
		IPMIInterface ipmiInterface = lanSession.establishSession();
		byte channelNumber = 14;
		byte payloadType = 0;
		byte listIndex = (byte)0x80;	
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(ipmiInterface);
		IPMIMessage resMessage;
		// The session is closed first, also when the query throws; the reply is already held in
		// resMessage.
		try {
			resMessage = ipmiMessagingCommand.getChannelCipherSuites(channelNumber, payloadType, listIndex);
		} finally {
			lanSession.closeSession();
		}
		if (resMessage == null) {
			System.out.println("Network Error");
		} else {
			System.out.println(resMessage.completionCode);
		}
	}
	
	public static void getSDR(IPMIInterfaceConfig config) throws Exception {
		IPMILanSession lanSession = new IPMI15LanSession(config);
		IPMIInterface ipmiInterface = lanSession.establishSession();

		// Reservation ID and record ID are both two zero bytes. 0xFF cast to byte is -1 as a Java
		// value but is still the bit pattern 0xFF.
		byte[] reservationID = new byte[2];
		byte[] recordID = new byte[2];
		byte offset = 0;
		byte countToRead = (byte) 0xFF;
		
		reservationID[0] = 0x0;
		reservationID[1] = 0x0;
		
		recordID[0] = 0;
		recordID[1] = 0;
		
		IPMISDRCommand sdrCmd = new IPMISDRCommand(ipmiInterface);
		IPMIMessage resMessage = sdrCmd.getSDR(reservationID, recordID, offset, countToRead);
		// Each null reply closes the session before throwing, so this path does not leave it open.
		if (resMessage == null) {
			lanSession.closeSession();
			throw new IOException("Network Error");
		}
		//on completion code 0xCA, retry reading fewer bytes
		if (resMessage.completionCode == (byte)0xCA) { 
			// The retry reuses the same reservation, record and offset and runs once; the printed
			// code then comes from the second reply.
			countToRead = (byte) 0x05;
			resMessage = sdrCmd.getSDR(reservationID, recordID, offset, countToRead);
			if (resMessage == null) {
				lanSession.closeSession();
				throw new IOException();
			}
		}
		lanSession.closeSession();
		
		System.out.println(resMessage.completionCode);
	}
}
