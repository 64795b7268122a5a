/*
 * Opens an IPMI 1.5 LAN session over RMCP in a fixed order: ASF presence ping, channel
 * authentication capabilities, session challenge for the configured user, activate session with
 * MD5 and that challenge, then set the session privilege. Each step throws on a null reply
 * (ConnectException for the ping, IOException otherwise) or on a nonzero completion code
 * (TelviDorCmdException). The RMCP object is returned as the network interface, and closeSession
 * sends the close command through the same messaging command.
 */
package ipmi.session.controller;

import telviDor.TelviDorCmdException;

import ipmi.command.IPMIMessagingCommand;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMINetworkInterface;
import ipmi.rmcp.packet.ASFMessage;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.rmcp.packet.RMCP;
import ipmi.rmcp.packet.RMCPSession;

import java.io.IOException;
import java.net.ConnectException;

/**
 * IPMI1.5 Lan session
 *
 */
public class IPMI15LanSession extends IPMILanSession
{
	/** fields in All IPMI V1.5 messages of session establishment */
	private IPMIInterfaceConfig config;
	/**
	 * Both are created together in establishSession and stay null until it runs; closeSession
	 * checks each for null.
	 */
	private RMCP rmcp;
	private IPMIMessagingCommand messagingCommand;
	
	/**
	 * get IPMI messaging command instance
	 * @return
	 * 		IPMI messaging command 
	 */
	public IPMIMessagingCommand getMessagingCommand()
	{
		return messagingCommand;
	}
	
	/**
	 * constructor
	 * @param config
	 * 		IPMI interface configuration
	 */
	public IPMI15LanSession(IPMIInterfaceConfig config)
	{
		this.config = config;
	}
	
	/**
	 * establish new session
	 * @return
	 * 		instance of IPMINetworkInterface
	 */
	@Override
	public IPMINetworkInterface establishSession() throws IOException, TelviDorCmdException
	{
		rmcp = new RMCP();
		rmcp.initialize(config);
		messagingCommand = new IPMIMessagingCommand(rmcp);
		
		// ASF presence ping, the pong must report IPMI support
		ASFMessage pingMessage = new ASFMessage();
		ASFMessage pongMessage = rmcp.sendASFMessage(pingMessage);
		
		if (pongMessage != null)
		{
			// Keeps bits 7 and 3..0 of the supported-entities byte, so the test passes only when
			// bits 7 and 0 are set and bits 1..3 are clear; for example 0x81 and 0xF1 pass, while
			// 0x01 and 0x83 fail.
			if ((pongMessage.supportedEntities & 0xff & 0x8F) != 0x81)
			{
				throw new ConnectException("Connect failed");
			}					
		}
		else
		{
			throw new ConnectException("Connect failed");
		}
		
		/* get authentication capability */
		IPMIMessage resMessage = messagingCommand.getChannelAuthenticationCapabilities((byte)0x01, (byte)0x04);	
		
		if (resMessage != null)
		{
			// A zero completion code only lets the flow go on; nothing is read from this reply,
			// and the MD5 type used later is fixed rather than taken from it.
			if (resMessage.completionCode == 0)
			{
				// choose the MD5 and user level authentication	
			}
			else
			{
				throw new TelviDorCmdException(resMessage.completionCode);
			}
		}
		else
		{
			throw new IOException();
		}
			
		/* get session challenge */
		byte[] challengeStringData = new byte[16];
		resMessage = messagingCommand.getSessionChallenge(config.getUserName());
		
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// The 16-byte challenge starts after the first 4 data bytes and is passed
				// unchanged to activeSession.
				System.arraycopy(resMessage.data, 4, challengeStringData, 0, 16);
			}
			else 
			{
				switch (resMessage.completionCode)
				{
					case (byte) 0x81:
						throw new TelviDorCmdException(resMessage.completionCode, "invalid user name");
					case (byte) 0x82:
						throw new TelviDorCmdException(resMessage.completionCode, "null user name (user 1) not enabled");
					default:
						throw new TelviDorCmdException(resMessage.completionCode);
				}
			}
		}	
		else 
		{
			throw new IOException();
		}
		
		
		/* active session */
		resMessage = messagingCommand.activeSession(RMCPSession.AUTH_TYPE_MD5, config.getPrivilege(), challengeStringData);
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// The session ID comes from data bytes 1..4 and the sequence number from bytes
				// 5..8, written into rmcp's own session arrays so that later packets carry them.
				System.arraycopy(resMessage.data, 1, rmcp.rmcpSession.sessionID, 0, 4);
				// the initial inbound session sequence number
				System.arraycopy(resMessage.data, 5, rmcp.rmcpSession.sessionSeq, 0, 4);
			}
			else 
			{
				switch (resMessage.completionCode)
				{
					case (byte) 0x81:
						throw new TelviDorCmdException(resMessage.completionCode, "no session slot available(BMC cannot accept any more sessions)");
					case (byte) 0x82:
						throw new TelviDorCmdException(resMessage.completionCode, "no slot available for given user.(Limit of user sessions allowed under that name has been reached)");
					case (byte) 0x83:
						throw new TelviDorCmdException(resMessage.completionCode, "no slot available to support user due to maximum privilege capability");
					case (byte) 0x84:
						throw new TelviDorCmdException(resMessage.completionCode, "session sequence number out-of-range");
					case (byte) 0x85:
						throw new TelviDorCmdException(resMessage.completionCode, "invalid Session ID in request");
					case (byte) 0x86:
						throw new TelviDorCmdException(resMessage.completionCode, "requested maximum privilege level exceeds user and/or channel privilege limit");
					default:
						throw new TelviDorCmdException(resMessage.completionCode);
				}
			}
		}
		else 
		{
			throw new IOException("Active Session error");
		}
		
		
		/* set session privilege */
		resMessage = messagingCommand.setSessionPrivilege(this.config.getPrivilege());
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
			}
			else
			{
				switch (resMessage.completionCode)
				{
					case (byte)0x80:
						throw new TelviDorCmdException(resMessage.completionCode, "Requested level not available for this user");
					case (byte)0x81:
						throw new TelviDorCmdException(resMessage.completionCode, "Requested level exceeds Channel and /or User privilege Limit");
					case (byte)0x82:
						throw new TelviDorCmdException(resMessage.completionCode, "Cannot disable User Level authentication");
					default:
						throw new TelviDorCmdException(resMessage.completionCode);
				}
			}
		}
		else
		{
			throw new IOException("Set Privilege error");
		}
		
		// From here on, RMCPSession.raw builds the 25-byte header that includes the 16-byte
		// authentication code.
		rmcp.rmcpSession.authType = RMCPSession.AUTH_TYPE_MD5;
		
		return rmcp;
	}
	
	@Override
	public boolean closeSession()
	{
		try
		{
			if (messagingCommand != null)
			{
				IPMIMessage resMessage = messagingCommand.closeSession();
				// The result is true only for a non-null reply with completion code 0.
				if (resMessage != null && resMessage.completionCode == 0)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		} catch (IOException e)
		{
			return false;
		} finally
		{
			// The socket is closed on every path, including success and exception; a later
			// establishSession creates a fresh RMCP.
			if (rmcp != null)
			{
				rmcp.closeSocket();
			}
		}
		// Reached only when no messaging command was ever created.
		return false;
	}
}
