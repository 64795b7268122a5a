/*
 * Builds FRU inventory requests under the storage network function (area info, read, write) and
 * returns the interface's response. Each method packs its arguments into a request array and makes
 * one send through the inherited IPMIInterface.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public class IPMIFRUCommand extends IPMICommand {

	public IPMIFRUCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage getFRUInventoryAreaInfo(byte fruDeviceID)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();

		byte[] data = new byte[1];
		data[0] = fruDeviceID;

		// NetFn 0x0A (storage), LUN 0, command 0x10
		sendMessage.setCommandAndData((byte) 0x0A,
				(byte) 0x00, (byte) 0x10,
				data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	public IPMIMessage readFRUData(byte fruDeviceID,
			byte[] fruInventoryOffset, byte countToRead) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();

		byte[] data = new byte[4];
		data[0] = fruDeviceID;
		// The offset array must hold at least two bytes and only the first two are copied, in the
		// order given, so the caller decides the byte order; a shorter array makes arraycopy throw
		// an IndexOutOfBoundsException.
		System.arraycopy(fruInventoryOffset, 0, data, 1, 2);
		// Being a Java byte, a count above 127 is held as a negative value but keeps the same bit
		// pattern on the wire.
		data[3] = countToRead;

		// NetFn 0x0A (storage), LUN 0, command 0x11
		sendMessage.setCommandAndData((byte) 0x0A,
				(byte) 0x00, (byte) 0x11, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	public IPMIMessage writeFRUData(byte fruDeviceID,
			byte[] fruInventoryOffset, byte[] dataToWrite) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();

		// Three header bytes (device ID plus the two offset bytes) precede the payload, so writing
		// 16 bytes produces a 19-byte request.
		byte[] data = new byte[3 + dataToWrite.length];
		data[0] = fruDeviceID;
		System.arraycopy(fruInventoryOffset, 0, data, 1, 2);
		System.arraycopy(dataToWrite, 0, data, 3, dataToWrite.length);

		// NetFn 0x0A (storage), LUN 0, command 0x12
		sendMessage.setCommandAndData((byte) 0x0A,
				(byte) 0x00, (byte) 0x12, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
}
