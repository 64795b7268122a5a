package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

/**
 * IPMI Global Commands
 *
 */
public class IPMIGlobalCommand extends IPMICommand {

	/**
	 * Constructor 생성
	 *
	 * @param ipmiInterface
	 * 인스턴스 변수에 인자 저장
	 */
	public IPMIGlobalCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/**
	 * Device ID 얻음
	 *
	 * @return IPMIMessage
	 * @throws IOException
	 */
	public IPMIMessage getDeviceID() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// These commands carry no request bytes, so an empty array is passed.
		byte[] data = new byte[0];

		// NetFn 0x06 (application), LUN 0, command 0x01
		sendMessage
		.setCommandAndData((byte) 0x06,
				(byte) 0x00, (byte) 0x01, data);

		// The reply is returned without checking its completion code. The caller must inspect it
		// to tell success from failure.
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	/**
	 * Device GUID 얻음
	 *
	 * @return IPMIMessage
	 * @throws IOException
	 */
	public IPMIMessage getDeviceGUID() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[0];

		// NetFn 0x06 (application), LUN 0, command 0x08
		sendMessage
		.setCommandAndData((byte) 0x06,
				(byte) 0x00, (byte) 0x08, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	/**
	 * Self test 결과 얻음
	 *
	 * @return IPMIMessage
	 * @throws IOException
	 */
	public IPMIMessage getSelfTestResults() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[0];

		// NetFn 0x06 (application), LUN 0, command 0x04
		sendMessage
		.setCommandAndData((byte) 0x06,
				(byte) 0x00, (byte) 0x04, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	/**
	 * ACPI Power State 얻음
	 *
	 * @return IPMIMessage
	 * @throws IOException
	 */
	public IPMIMessage getACPIPowerState() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[0];

		// NetFn 0x06 (application), LUN 0, command 0x07
		sendMessage.setCommandAndData((byte) 0x06,
				(byte) 0x00, (byte) 0x07, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	/**
	 * ACPI Power State 설정
	 *
	 * @return IPMIMessage
	 * @throws IOException
	 */
	public IPMIMessage setACPIPowerState(byte systemPowerState,
			byte devicePowerState) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();

		// The system power state must come before the device power state, because the two bytes
		// are not told apart by anything else.
		byte[] data = new byte[2];
		data[0] = systemPowerState;
		data[1] = devicePowerState;

		// NetFn 0x06 (application), LUN 0, command 0x06
		sendMessage.setCommandAndData((byte) 0x06,
				(byte) 0x00, (byte) 0x06, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}

	/**
	 * Cold Reset
	 *
	 * @return IPMIMessage
	 * @throws IOException
	 */
	public IPMIMessage coldReset() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The request carries no arguments. Sending it asks the controller itself to reset.
		byte[] data = new byte[0];

		// NetFn 0x06 (application), LUN 0, command 0x02
		sendMessage.setCommandAndData((byte) 0x06,
				(byte) 0x00, (byte) 0x02, data);

		IPMIMessage resMessage = ipmiInterface.send(sendMessage);

		return resMessage;
	}
}
