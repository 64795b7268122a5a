package ipmi.session.controller;

import ipmi.command.IPMIMessagingCommand;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.rmcp.packet.RMCP;

import java.io.IOException;

public class IPMIVersion
{
	/**
	 * Returns 2, 1, or 0x79 when neither query gives a usable answer. Every return closes the
	 * socket first.
	 */
	public static int checkIPMIVersion(IPMIInterfaceConfig config) throws IOException
	{
		RMCP rmcp = new RMCP();
		rmcp.initialize(config);
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(rmcp);
		
		// check if support IPMI2.0
		IPMIMessage resMessage = ipmiMessagingCommand.getChannelAuthenticationCapabilities((byte)0x8E, (byte)0x04);

		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				/*
				 * Extended Capabilities: 1 octet 
				 *      bit 7 - if 1b, channel supports IPMI v2.0 for this Authentication Type.
                 *              if 0b, channel supports only IPMI v1.5 for this Authentication Type.
	             *      bit 6:2 - reserved
	             *      bit 1 - if 1b, channel supports KG status for two-key logins
	             *      bit 0 - if 1 channel supports per-message Authentication												            
				 */
				if (((resMessage.data[1] & 0xff) & 0x80) > 0x01)
				{
					// 2.00
					rmcp.closeSocket();
					// 0x80 > 0x01 holds exactly when bit 7 of data[1] is set, e.g. 0x80 or 0x83.
					return 2;
				}
			}
		}
		
		/* check if support IPMI1.5 */
		resMessage = ipmiMessagingCommand.getChannelAuthenticationCapabilities((byte) 0x0E, (byte) 0x04);
		// Both queries share this one socket, so it is closed only after the second one.
		rmcp.closeSocket();
		if (resMessage != null)
		{
			if (resMessage.completionCode == 0)
			{
				// data must hold at least 4 bytes here.
				if (resMessage.data[3] != 0x02)
				{
					return 1;
				}
				else
				{
					return 2;
				}
			}
		}

		return 0x79;
	}
}
