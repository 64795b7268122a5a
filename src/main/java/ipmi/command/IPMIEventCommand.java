/*
 * Builds and sends the IPMI event commands (set event receiver, get event receiver and platform
 * event) over a shared IPMIInterface and returns the response message unchanged. Each method packs
 * its arguments into a request data array, tags it with NetFn 0x04, LUN 0 and a command code, and
 * makes one blocking send call.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public class IPMIEventCommand extends IPMICommand {
	/**
	 * Network function shared by all three commands; the command constants below select the
	 * operation within it.
	 */
	private static final byte NETFN = 0x04;
	private static final byte LUN = 0x00;
	private static final byte SET_EVENT_RECEIVER = 0x00;
	private static final byte GET_EVENT_RECEIVER = 0x01;
	private static final byte PLATFORM_EVENT = 0x02;

	public IPMIEventCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage setEventReceiver(byte slaveAddress, byte eventReceiver)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();

		byte[] data = new byte[2];
		data[0] = slaveAddress;
		data[1] = eventReceiver;

		sendMessage.setCommandAndData(NETFN, LUN, SET_EVENT_RECEIVER, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	public IPMIMessage getEventReceiver() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Get Event Receiver takes no request bytes; data is left null here, whereas the
		// no-argument commands elsewhere pass an empty array.
		byte[] data = null;

		sendMessage.setCommandAndData(NETFN, LUN, GET_EVENT_RECEIVER, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	public IPMIMessage platformEvent(Byte generatorID, byte evMRev,
			byte sensorType, byte sensorNum, byte eventDir_Type,
			byte[] eventData) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();

		byte[] data = null;
		// The generator ID is optional; when it is null the remaining fields shift down by one
		// byte. For example, 3 event data bytes give an 8-byte request with an ID and a 7-byte
		// request without one. eventData must be non-null in either branch.
		if (generatorID != null) {
			data = new byte[5 + eventData.length];
			data[0] = generatorID;
			data[1] = evMRev;
			data[2] = sensorType;
			data[3] = sensorNum;
			data[4] = eventDir_Type;
			System.arraycopy(eventData, 0, data, 5, eventData.length);
		} else {
			data = new byte[4 + eventData.length];
			data[0] = evMRev;
			data[1] = sensorType;
			data[2] = sensorNum;
			data[3] = eventDir_Type;
			System.arraycopy(eventData, 0, data, 4, eventData.length);
		}

		sendMessage.setCommandAndData(NETFN, LUN, PLATFORM_EVENT, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

}
