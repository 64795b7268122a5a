package ipmi.rmcp.packet;

import ipmi.inter.IIPMIMessage;

/**
 * According to the SOL interface of IPMI 2.0
 */
public class SOLMessage implements IIPMIMessage
{
	/** packet sequence number */
	private byte packetSequenceNumber;
	
	/** packet ACK/NACK sequence number */
	private byte packetACKandNACKSequenceNumber;
	
	/** accepted character count */
	private byte characterCount;
	
	/** operation referring to the operation field of packet format */
	private byte operation;
	
	/** data included in this SOL message */
	public byte[] data;
	
	/**
	 * use raw bytes to initialize a SOL message
	 * @param raw
	 * 			raw bytes used to initiate the SOL message
	 */
	public static SOLMessage fromRaw(byte[] raw)
	{
		// raw must hold at least the 4 header bytes. Exactly 4 gives an empty data array, and
		// fewer throws ArrayIndexOutOfBoundsException.
		SOLMessage solMessage = new SOLMessage();
		
		solMessage.packetSequenceNumber = raw[0];
		solMessage.packetACKandNACKSequenceNumber = raw[1];
		solMessage.characterCount = raw[2];
		solMessage.operation = raw[3];
		
		solMessage.data = new byte[raw.length - 4];
		System.arraycopy(raw, 4, solMessage.data, 0, solMessage.data.length);
		
		return solMessage;
	}
	
	/*
	 * (non-Javadoc)
	 * @see ipmi.inter.IIPMIMessage#raw()
	 */
	@Override
	public byte[] raw()
	{
		// A null data field yields just the 4-byte header, so a message without payload still
		// serializes.
		int dataSize = data != null ? data.length : 0;
		
		byte[] bytes = new byte[4 + dataSize];
		
		bytes[0] = packetSequenceNumber;
		bytes[1] = packetACKandNACKSequenceNumber;
		bytes[2] = characterCount;
		bytes[3] = operation;
		
		if (data != null)
		{
			System.arraycopy(data, 0, bytes, 4, data.length);
		}
		
		return bytes;
	}
	
	public void setPacketSequenceNumber(byte packetSequenceNumber) {
		this.packetSequenceNumber = packetSequenceNumber;
	}

	public void setPacketACKandNACKSequenceNumber(
			byte packetACKandNACKSequenceNumber) {
		this.packetACKandNACKSequenceNumber = packetACKandNACKSequenceNumber;
	}

	public void setCharacterCount(byte characterCount) {
		this.characterCount = characterCount;
	}

	public void setOperation(byte operation) {
		this.operation = operation;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show up in raw().
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public byte getPacketSequenceNumber() {
		return packetSequenceNumber;
	}

	public byte getPacketACKandNACKSequenceNumber() {
		return packetACKandNACKSequenceNumber;
	}

	public byte getCharacterCount() {
		return characterCount;
	}

	public byte getOperation() {
		return operation;
	}

	public byte[] getData() {
		return data;
	}
}
