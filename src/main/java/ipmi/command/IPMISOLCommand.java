/*
 * Sends Serial-over-LAN configuration requests under network function 0x0c and LUN 0. Each method
 * packs the channel number and parameter selector into the first two request bytes, appends the
 * remaining fields, and returns the reply from the inherited ipmiInterface.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public class IPMISOLCommand extends IPMICommand {
	final private static byte NETFN = 0x0c;
	final private static byte LUN = 0x00;
	final private static byte SET_SOL_CONFIGURATION_PARAMETERS = 0x21;
	final private static byte GET_SOL_CONFIGURATION_PARAMETERS = 0x22;

	public IPMISOLCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage setSOLConfigurationParameters(byte channelNum,
			byte paramSelector, byte[] params) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// A 3-byte params array gives a 5-byte payload with params at indices 2-4. An empty array
		// sends only the channel and the selector.
		byte[] data = new byte[2 + params.length];
		data[0] = channelNum;
		data[1] = paramSelector;
		System.arraycopy(params, 0, data, 2, params.length);
		sendMessage.setCommandAndData(NETFN, LUN,
				SET_SOL_CONFIGURATION_PARAMETERS, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSOLConfigurationParameters(byte channelNum,
			byte paramSelector, byte setSelector, byte blockSelector)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[4];
		data[0] = channelNum;
		data[1] = paramSelector;
		data[2] = setSelector;
		data[3] = blockSelector;
		sendMessage.setCommandAndData(NETFN, LUN,
				GET_SOL_CONFIGURATION_PARAMETERS, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
}
