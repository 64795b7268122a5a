/*
 * Builds LAN configuration requests under the transport network function and returns each
 * response. Every method packs its arguments into a request array, sets NetFn 0x0C, LUN 0 and a
 * command code, then sends once through the inherited interface.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public class IPMILANCommand extends IPMICommand {

	public IPMILANCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage setLANConfigurationParameters(byte channelNumber,
			byte selector, byte[] params) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Channel and parameter selector take the first two bytes and the parameter value follows,
		// so a 4-byte params array yields a 6-byte request; params must be non-null.
		byte[] data = new byte[2 + params.length];
		data[0] = channelNumber;
		data[1] = selector;
		System.arraycopy(params, 0, data, 2, params.length);

		// NetFn 0x0C (transport), LUN 0, command 0x01
		sendMessage.setCommandAndData((byte) 0x0C,
				(byte) 0x00,
				(byte) 0x01, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	public IPMIMessage getLANConfigurationParameters(byte channelNumber,
			byte selector, byte setSelector, byte blockSelector)
					throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The request has a fixed 4-byte layout: channel, parameter selector, set selector, block
		// selector.
		byte[] data = new byte[4];
		data[0] = channelNumber;
		data[1] = selector;
		data[2] = setSelector;
		data[3] = blockSelector;

		// NetFn 0x0C (transport), LUN 0, command 0x02
		sendMessage.setCommandAndData((byte) 0x0C,
				(byte) 0x00,
				(byte) 0x02, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	public IPMIMessage suspendBMCARPs(byte channelNumber, byte suspendData)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Only two bytes are sent here, the channel number and the suspend flags byte, both
		// forwarded as the caller gives them.
		byte[] data = new byte[2];
		data[0] = channelNumber;
		data[1] = suspendData;

		// NetFn 0x0C (transport), LUN 0, command 0x03
		sendMessage.setCommandAndData((byte) 0x0C,
				(byte) 0x00, (byte) 0x03, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

}
