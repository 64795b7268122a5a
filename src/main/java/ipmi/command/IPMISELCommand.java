/*
 * Builds and sends IPMI System Event Log requests. Every method creates a new IPMIMessage, fills
 * its request bytes and tags it with the shared network function 0x0a, LUN 0 and one of the
 * command codes below. It then hands the message to the ipmiInterface inherited from IPMICommand
 * and returns the reply message that send produces. The no-argument queries pass a null data array
 * rather than an empty one. Methods that take a reservation ID expect the two-byte value from a
 * reserveSEL reply, so a caller reserves first.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public class IPMISELCommand extends IPMICommand {
	final private static byte NETFN = 0x0a;
	final private static byte LUN = 0x00;
	// Event Commands
	final private static byte GET_SEL_INFO = 0x40;
	final private static byte GET_SEL_ALLOCATION_INF = 0x41;
	final private static byte RESERVE_SEL = 0x42;
	final private static byte GET_SEL_ENTRY = 0x43;
	final private static byte ADD_SEL_ENTRY = 0x44;
	final private static byte PARTIAL_ADD_SEL_ENTRY = 0x45;
	final private static byte CLEAR_SEL_ENTRY = 0x47;
	final private static byte GET_SEL_TIME = 0x48;
	final private static byte SET_SEL_TIME = 0x49;

	public IPMISELCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage getSELInfo() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, GET_SEL_INFO, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSELAllocationInfo() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, GET_SEL_ALLOCATION_INF, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage reserveSEL() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, RESERVE_SEL, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * Packs six bytes: the reservation ID at 0-1, the record ID at 2-3, then the offset and the
	 * read count. Only the first two bytes of each array are copied, and an array shorter than two
	 * bytes makes arraycopy throw IndexOutOfBoundsException.
	 */
	public IPMIMessage getSELEntry(byte[] reservationID, byte[] selRecordID,
			byte offset, byte bytesToRead) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[6];
		System.arraycopy(reservationID, 0, data, 0, 2);
		System.arraycopy(selRecordID, 0, data, 2, 2);
		data[4] = offset;
		data[5] = bytesToRead;
		sendMessage.setCommandAndData(NETFN, LUN, GET_SEL_ENTRY, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * The record bytes are copied into a fresh array, so the caller's array is not the one passed
	 * to setCommandAndData. An empty recordData gives an empty payload.
	 */
	public IPMIMessage addSELEntry(byte[] recordData) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[recordData.length];
		System.arraycopy(recordData, 0, data, 0, recordData.length);
		sendMessage.setCommandAndData(NETFN, LUN, ADD_SEL_ENTRY, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage partialAddSELEntry(byte[] reservationID,
			byte[] selRecordID, byte offset, byte progress, byte[] selData)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The payload is the six-byte header plus the fragment. For example, a 10-byte selData
		// gives a 16-byte payload with the fragment at indices 6-15.
		byte[] data = new byte[6 + selData.length];
		System.arraycopy(reservationID, 0, data, 0, 2);
		System.arraycopy(selRecordID, 0, data, 2, 2);
		data[4] = offset;
		data[5] = progress;
		System.arraycopy(selData, 0, data, 6, selData.length);
		sendMessage.setCommandAndData(NETFN, LUN, PARTIAL_ADD_SEL_ENTRY, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage clearSELEntry(byte[] reservationID, byte operator)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[6];
		// Copies the whole reservation array rather than a fixed two bytes. A two-byte ID fills
		// indices 0-1, the following writes place 'C', 'L' and 'R' at 2-4, and the operator goes
		// at 5. An array longer than six bytes makes arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(reservationID, 0, data, 0, reservationID.length);
		data[2] = 'C';
		data[3] = 'L';
		data[4] = 'R';
		data[5] = operator;
		sendMessage.setCommandAndData(NETFN, LUN, CLEAR_SEL_ENTRY, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSELTime() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, GET_SEL_TIME, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage setSELTime(byte[] time) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The payload length follows time exactly, with no fixed size imposed here.
		byte data[] = new byte[time.length];
		System.arraycopy(time, 0, data, 0, time.length);
		sendMessage.setCommandAndData(NETFN, LUN, SET_SEL_TIME, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

}
