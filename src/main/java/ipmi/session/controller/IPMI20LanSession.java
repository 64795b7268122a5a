/*
 * Opens an IPMI 2.0 LAN session over RMCP+. After the RMCPPlus transport is initialized,
 * RAKPMessage.openSession performs the RAKP exchange, and then the configured privilege is set
 * through the same messaging command. A nonzero completion code becomes an AuthenticationException
 * with a per-code message, and a null reply becomes an IOException. The RMCPPlus object is
 * returned as the network interface.
 */
package ipmi.session.controller;

import ipmi.command.IPMIMessagingCommand;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMINetworkInterface;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.rmcp.packet.RAKPMessage;
import ipmi.rmcp.packet.RMCPPlus;

import java.io.IOException;

import javax.naming.AuthenticationException;

/**
 * IPMI2.0 Lan session
 *
 */
public class IPMI20LanSession extends IPMILanSession
{
	/** RMCPPlus */
	private RMCPPlus rmcpPlus;
	/** IPMI interface configuration */
	private IPMIInterfaceConfig config;
	/** IPMI messaging command */
	private IPMIMessagingCommand messagingCommand;
	
	/**
	 * constructor
	 */
	public IPMI20LanSession(IPMIInterfaceConfig config)
	{
		this.config = config;
	}
	
	/**
	 * establish new session through RAKP and set the session privilege
	 */
	@Override
	public IPMINetworkInterface establishSession() throws AuthenticationException, IOException
	{
		rmcpPlus = new RMCPPlus();
		rmcpPlus.initialize(config);
		messagingCommand = new IPMIMessagingCommand(rmcpPlus);

		RAKPMessage rakpMessage = new RAKPMessage(config, rmcpPlus);
		rakpMessage.openSession();
		
		IPMIMessage resMessage = messagingCommand.setSessionPrivilege(config.getPrivilege());
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{

			}
			else
			{
				// there might be some error
				String error;
				
				switch (resMessage.completionCode)
				{
					case (byte)0x80:
						error = "Requested level not available for this user";
						break;
					case (byte)0x81:
						error = "Requested level exceeds Channel and/or User Privilege Limit";
						break;
					case (byte)0x82:
						error = "Cannot disable User Level authentication";
						break;
					default:
						// Unlisted codes print the signed byte value, so 0xC1 appears as
						// "completion code:-63".
						error = "completion code:"+resMessage.completionCode;
						break;
				}
				throw new AuthenticationException(error);
			}
		}
		else
		{
			throw new IOException();
		}
		
		return rmcpPlus;
	}
	
	@Override
	public boolean closeSession()
	{
		try {
			if (messagingCommand != null)
			{
				IPMIMessage resMessage = messagingCommand.closeSession();
				if (resMessage != null && resMessage.completionCode == 0)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (rmcpPlus != null)
			{
				rmcpPlus.closeSocket();
			}
		}
		return false;
	}
}
