/*
 * Builds and sends requests for the PEF command set under network function 4 and LUN 0, with the
 * command codes 0x10 to 0x17 held as private constants. Each public method packs its arguments
 * into a request body in argument order and hands it to setCommandAndData. It then returns the
 * reply from the inherited ipmiInterface.send unchanged. No session fields are touched, so these
 * calls run under whatever session state the interface already holds.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public class IPMIPEFCommand extends IPMICommand {
	/**
	 * Every request in this class goes out with these two values, where IPMIMessagingCommand uses
	 * 6 and 0.
	 */
	private static final byte NETFN = 0x4;
	private static final byte LUN = 0x0;
	
	/**
	 * One command code per operation; both alertImmediate overloads share ALERT_IMMEDIATE.
	 */
	private static final byte GET_PEF_CAPABILITIES = 0x10;
	private static final byte ARM_PEF_POSTPONE_TIMER = 0x11;
	private static final byte SET_PEF_CONFIGURATION_PARAMETERS = 0x12;
	private static final byte GET_PEF_CONFIGURATION_PARAMETERS = 0x13;
	private static final byte SET_LAST_PROCESSED_EVENT_ID = 0x14;
	private static final byte GET_LAST_PROCESSED_EVENT_ID = 0x15;
	private static final byte ALERT_IMMEDIATE = 0x16;
	private static final byte PET_ACKNOWLEDGE = 0x17;
	
	public IPMIPEFCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}
	
	/**
	 * get pefCapabilities
	 * */
	public IPMIMessage getPEFCapabilities() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// Passes null for the empty body, as getLastProcessedEventID does.
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, GET_PEF_CAPABILITIES, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * arm pef postpone timer
	 * */
	public IPMIMessage armPEFPostponeTimer(byte postponeTimeout) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = postponeTimeout;
		sendMessage.setCommandAndData(NETFN, LUN, ARM_PEF_POSTPONE_TIMER, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * set pef configuration parameters
	 * */
	public IPMIMessage setPEFConfigurationParameters(byte paramSelector,byte[] params) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// All of params is appended after the selector, so a 4-byte params gives a 5-byte body.
		byte[] data = new byte[1 + params.length];
		data[0] = paramSelector;
		System.arraycopy(params, 0, data, 1, params.length);
		sendMessage.setCommandAndData(NETFN, LUN, SET_PEF_CONFIGURATION_PARAMETERS, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * get pef configuration parameters
	 * */
	public IPMIMessage getPEFConfigurationParameters(byte paramSelector,
			byte setSelector,byte blockSelector) throws IOException{
		IPMIMessage sendMessage = new IPMIMessage();
		// All three selectors are always sent, in this order.
		byte[] data = new byte[3];
		data[0] = paramSelector;
		data[1] = setSelector;
		data[2] = blockSelector;
		sendMessage.setCommandAndData(NETFN, LUN, 
				GET_PEF_CONFIGURATION_PARAMETERS, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}
	/**
	 * set last processed event id
	 * */
	public IPMIMessage setLastProcessedEventID(byte eventIDType,byte[] recordID) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The body is fixed at 3 bytes: eventIDType, then up to two recordID bytes. A one-byte
		// recordID leaves byte 2 zero, and one longer than two bytes throws
		// IndexOutOfBoundsException.
		byte[] data = new byte[3];
		data[0] = eventIDType;
		System.arraycopy(recordID, 0, data, 1, recordID.length);

		sendMessage.setCommandAndData(NETFN, LUN, SET_LAST_PROCESSED_EVENT_ID, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * get last processed event
	 * */
	public IPMIMessage getLastProcessedEventID() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, GET_LAST_PROCESSED_EVENT_ID, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * alert immediate
	 * */
	public IPMIMessage alertImmediate(byte channel,byte destinationSelector,
			byte alertStringSelector) throws IOException {
		// Sends only the channel, destination and alert string selectors; the overload below
		// appends event data.
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[3];
		data[0] = channel;
		data[1] = destinationSelector;
		data[2] = alertStringSelector;
		sendMessage.setCommandAndData(NETFN, LUN, ALERT_IMMEDIATE, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * Extends the three-byte form with eight event bytes at offsets 3 to 10, giving an 11-byte
	 * body whose first three bytes match the shorter overload.
	 */
	public IPMIMessage alertImmediate(byte channel,byte destinationSelector,
			byte alertStringSelector,byte generatorID,byte evMRev,byte sensorType,
			byte sensorNumber,byte eventDirOrEventType,byte eventData1,byte eventData2,byte eventData3) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[11];
		data[0] = channel;
		data[1] = destinationSelector;
		data[2] = alertStringSelector;
		data[3] = generatorID;
		data[4] = evMRev;
		data[5] = sensorType;
		data[6] = sensorNumber;
		data[7] = eventDirOrEventType;
		data[8] = eventData1;
		data[9] = eventData2;
		data[10] = eventData3;
		sendMessage.setCommandAndData(NETFN, LUN, ALERT_IMMEDIATE, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * pet Acknowledge
	 * */
	public IPMIMessage PETAcknowledge(byte[] seqNum,byte[] localTimestamp,
			byte eventSourceType,byte sensorDevice,byte sensorNum,
			byte eventData1,byte eventData2,byte eventData3) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The 12-byte body holds a 2-byte sequence number at 0 to 1, a 4-byte timestamp at 2 to 5,
		// then six single bytes at 6 to 11. seqNum and localTimestamp must hold at least 2 and 4
		// bytes or arraycopy throws, and extra bytes are ignored.
		byte[] data = new byte[12];
		System.arraycopy(seqNum, 0, data, 0, 2);
		System.arraycopy(localTimestamp, 0, data, 2, 4);
		data[6] = eventSourceType;
		data[7] = sensorDevice;
		data[8] = sensorNum;
		data[9] = eventData1;
		data[10] = eventData2;
		data[11] = eventData3;
		sendMessage.setCommandAndData(NETFN, LUN, PET_ACKNOWLEDGE, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

}
