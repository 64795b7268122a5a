package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

/**
 * Each method builds one request on network function 0x0a, which IPMISELCommand also uses, and
 * returns the reply from ipmiInterface.send unchanged. An IOException from send is passed on to
 * the caller.
 */
public class IPMISDRCommand extends IPMICommand {

	public IPMISDRCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	// SDR Device Commands
	// LUN set to 0x00
	public IPMIMessage getSDRRepositoryInfo() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x20;
		byte[] data = new byte[0];
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSDRRepositoryAllocationInfo() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x21;
		byte[] data = new byte[0];
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage reserveSDRRepository() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x22;
		byte[] data = new byte[0];
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * Retrieves the specified Sensor Data Record as a sequence of bytes.
	 * 
	 * @param reservationID
	 *            A value returned from a previous Reserve SDR Repository
	 *            command. This is required for record retrieval when the
	 *            offset(byte index) to read is other than zero.
	 * @param recordID
	 *            Record ID that specifies which SDR record to return. Record ID
	 *            values are assigned by either the system or the management
	 *            controller that hosts the SDR Repository.
	 * @param offsetIntoRecord
	 *            Offset into the record indicating which byte to start the read
	 *            from. The first byte of the record is offset 00h.
	 * @param countToRead
	 *            Bytes to read.
	 * @return IPMI Respond Message.
	 * @throws IOException
	 */
	public IPMIMessage getSDR(byte[] reservationID, byte[] recordID,
			byte offsetIntoRecord, byte countToRead) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x23;
		byte[] data = new byte[6];
		// Only the first two bytes of each ID are copied, in the order given. Both arrays need at
		// least two bytes, and any extra bytes are dropped.
		System.arraycopy(reservationID, 0, data, 0, 2);
		System.arraycopy(recordID, 0, data, 2, 2);
		data[4] = offsetIntoRecord;
		data[5] = countToRead;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * sdrData becomes the whole request body as given. No header is added and the array is not
	 * copied here.
	 */
	public IPMIMessage addSDR(byte[] sdrData) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x24;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, sdrData);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage partialAddSDR(byte[] reservationID, byte[] recordID,
			byte offsetIntoRecord, byte inProgress, byte[] sdrData)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x25;
		// A 6-byte header comes before the chunk, so an empty sdrData sends the header alone.
		byte[] data = new byte[6 + sdrData.length];
		System.arraycopy(reservationID, 0, data, 0, 2);
		System.arraycopy(recordID, 0, data, 2, 2);
		data[4] = offsetIntoRecord;
		// inProgress is sent unchanged in byte 5, and the controller reads it to tell whether more
		// chunks follow.
		data[5] = inProgress;
		System.arraycopy(sdrData, 0, data, 6, sdrData.length);
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage deleteSDR(byte[] reservationID, byte[] recordID)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x26;
		byte[] data = new byte[4];
		// Both IDs need at least two bytes, and only those two are sent.
		System.arraycopy(reservationID, 0, data, 0, 2);
		System.arraycopy(recordID, 0, data, 2, 2);
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage clearSDRRepository(byte[] reservationID, byte cmd)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x27;
		byte[] data = new byte[6];
		System.arraycopy(reservationID, 0, data, 0, 2);
		// The ASCII bytes 'CLR' must come before the operation byte or the controller does not act
		// on the clear.
		data[2] = 'C';
		data[3] = 'L';
		data[4] = 'R';
		// cmd chooses between starting the erase and asking for its status.
		data[5] = cmd;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSDRRepositoryTime() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x28;
		byte[] data = new byte[0];
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage setSDRRepositoryTime(byte[] time) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x29;
		byte[] data = new byte[4];
		// The copy goes into a fixed 4-byte field. A shorter time leaves the trailing bytes zero,
		// and a longer one throws IndexOutOfBoundsException.
		System.arraycopy(time, 0, data, 0, time.length);
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage runInitializationAgent(byte cmd) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x0a;
		byte LUN = 0x00;
		byte CMD = 0x2c;
		byte[] data = new byte[1];
		data[0] = cmd;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

}
