/*
 * Builds and sends IPMI sensor requests under network function 0x04 and LUN 0, with the command
 * code chosen per method. Each method fills a fixed-size request array in argument order, wraps it
 * in a new IPMIMessage, and returns the reply from the ipmiInterface inherited from IPMICommand.
 * No state is kept between calls. The reservation ID passed to getDeviceSDR is the one returned by
 * reserveDeviceSDRRepository, so a caller reserves before reading.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public class IPMISensorCommand extends IPMICommand {

	public IPMISensorCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	// Sensor Device Commands
	// LUN set to 0x00
	public IPMIMessage getDeviceSDRInfo(Byte operation) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x20;
		byte[] data = null;
		// The operation byte is optional. When it is null, data stays null, the same form the
		// no-argument queries pass; otherwise the value is unboxed into a one-byte payload.
		if (operation != null) {
			data = new byte[1];
			data[0] = operation;
		}
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getDeviceSDR(byte[] reservationID, byte[] recordID,
			byte offset, byte readCount) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x21;

		byte[] data = new byte[6];
		// Copies each ID at its full length rather than a fixed two bytes. Two-byte IDs put the
		// reservation at 0-1 and the record at 2-3. A record ID longer than four bytes makes
		// arraycopy throw IndexOutOfBoundsException, because it starts at index 2 of a six-byte
		// array.
		System.arraycopy(reservationID, 0, data, 0, reservationID.length);
		System.arraycopy(recordID, 0, data, 2, recordID.length);
		data[4] = offset;
		data[5] = readCount;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage reserveDeviceSDRRepository() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x22;
		// Reservation takes no request bytes. The reservation ID that getDeviceSDR needs is
		// expected in the reply this returns.
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSensorReadingFactors(byte sensorNumber,
			byte readingByte) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x23;
		byte[] data = new byte[2];
		data[0] = sensorNumber;
		data[1] = readingByte;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage setSensorHysteresis(byte sensorNumber,
			byte reservedMask, byte positive_going, byte negative_going)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x24;
		// Four bytes in argument order: the sensor number, reservedMask, then the positive_going
		// and negative_going values.
		byte[] data = new byte[4];
		data[0] = sensorNumber;
		data[1] = reservedMask;
		data[2] = positive_going;
		data[3] = negative_going;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSensorHysteresis(byte sensorNumber, byte reservedMask)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x25;
		byte[] data = new byte[2];
		data[0] = sensorNumber;
		data[1] = reservedMask;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage setSensorThreshold(byte sensorNumber, byte setting,
			byte lnc, byte lc, byte lnr, byte unc, byte uc, byte unr)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x26;
		// Eight bytes: the sensor number and the setting byte, then lnc, lc, lnr, unc, uc and unr
		// at indices 2-7 in that order. Swapping two arguments therefore moves a value into
		// another threshold slot.
		byte[] data = new byte[8];
		data[0] = sensorNumber;
		data[1] = setting;
		data[2] = lnc;
		data[3] = lc;
		data[4] = lnr;
		data[5] = unc;
		data[6] = uc;
		data[7] = unr;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSensorThreshold(byte sensorNumber) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x27;
		byte[] data = new byte[1];
		data[0] = sensorNumber;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage setSensorEventEnable(byte sensorNumber, byte setting,
			byte data1, byte data2, byte data3, byte data4) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x28;
		// Six bytes: the sensor number, the setting, then data1-data4 at indices 2-5. All six
		// bytes are sent whatever the setting value is.
		byte[] data = new byte[6];
		data[0] = sensorNumber;
		data[1] = setting;
		data[2] = data1;
		data[3] = data2;
		data[4] = data3;
		data[5] = data4;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSensorEventEnable(byte sensorNumber)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x29;
		byte[] data = new byte[1];
		data[0] = sensorNumber;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage re_armSensorEvents(byte sensorNumber, byte re_setting,
			byte data1, byte data2, byte data3, byte data4) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x2a;
		// Uses the same six-byte layout as setSensorEventEnable: the sensor number, re_setting,
		// then data1-data4.
		byte[] data = new byte[6];
		data[0] = sensorNumber;
		data[1] = re_setting;
		data[2] = data1;
		data[3] = data2;
		data[4] = data3;
		data[5] = data4;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSensorEventStatus(byte sensorNumber)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x2b;
		// This request carries only the sensor number, the same single-byte form used by
		// getSensorThreshold, getSensorEventEnable, getSensorReading and getSensorType.
		byte[] data = new byte[1];
		data[0] = sensorNumber;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSensorReading(byte sensorNumber) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		// Command code 0x2d; no method in this class sends 0x2c.
		byte CMD = 0x2d;
		byte[] data = new byte[1];
		data[0] = sensorNumber;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage setSensorType(byte sensorNumber, byte sensorType,
			byte e_rTypeCode) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x2e;
		// Three bytes: the sensor number, sensorType, then e_rTypeCode.
		byte[] data = new byte[3];
		data[0] = sensorNumber;
		data[1] = sensorType;
		data[2] = e_rTypeCode;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	public IPMIMessage getSensorType(byte sensorNumber) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte NETFN = 0x04;
		byte LUN = 0x00;
		byte CMD = 0x2f;
		byte[] data = new byte[1];
		data[0] = sensorNumber;
		sendMessage.setCommandAndData(NETFN, LUN, CMD, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

}
