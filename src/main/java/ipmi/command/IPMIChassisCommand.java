/*
 * Wraps chassis requests. Every method builds an IPMIMessage with NetFn 0x00, LUN 0x00 and its own
 * command byte, packs its arguments into the data array in parameter order, sends it through the
 * inherited ipmiInterface and returns the reply without inspecting it. No state is kept between
 * calls, so the methods can run in any order. A null reply, or an IOException from the interface,
 * reaches the caller unchanged.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

/**
 * 
 * <h1>IPMIChassisCommand</h1> 底板管理控制器设定命令 
 */
public class IPMIChassisCommand extends IPMICommand {

	public IPMIChassisCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/**
	 * 获取底板能力
	 */
	public IPMIMessage getChassisCapabilities() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// This method passes an empty array, while getPOHCounter passes null; setCommandAndData
		// receives each of them exactly as given.
		byte[] data = new byte[0];
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x00,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * 获取底板的当前状态
	 */
	public IPMIMessage getChassisStatus() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[0];
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x01,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * 底板控制
	 * 
	 * @param chassisControl
	 *            控制命令字节
	 */
	public IPMIMessage chassisControl(byte chassisControl) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		// The control byte is sent unchecked, so any value from -128 to 127 goes out as given.
		data[0] = chassisControl;
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x02,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * 底板识别
	 */
	public IPMIMessage chassisIdentify(byte identifyInterval,
			byte forceIdentifyOn) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[2];
		// Both bytes are always sent, so the caller must supply forceIdentifyOn even when only an
		// interval is wanted.
		data[0] = identifyInterval;
		data[1] = forceIdentifyOn;
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x04,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * 设定电源恢复策略
	 */
	public IPMIMessage setPowerRestorePolicy(byte powerRestorePolicy) throws IOException {

		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = powerRestorePolicy;
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x06,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;

	}

	/**
	 * 设置电源循环的时间间隔
	 */
	public IPMIMessage setPowerCycleInterval(byte interval) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = interval;
		// The methods are not in command order: this one uses 0x0B, while getSystemRestartCause
		// below uses 0x07.
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x0B,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	/**
	 * 获取系统重启的原因
	 */
	public IPMIMessage getSystemRestartCause() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[0];
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x07,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * 设置系统的启动选项
	 */
	public IPMIMessage setSystemBootOptions(byte paramValid, byte[] bootOptions)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// The payload length follows bootOptions, with paramValid placed first: three option bytes
		// give a 4-byte array. A null bootOptions throws NullPointerException here, before
		// anything is sent.
		byte[] data = new byte[1 + bootOptions.length];
		data[0] = paramValid;
		System.arraycopy(bootOptions, 0, data, 1, bootOptions.length);
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x08,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * 获取系统的当前启动选项
	 */
	public IPMIMessage getSystemBootOptions(byte paramSelector,
			byte setSelector, byte blockSelector) throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		// All three selectors are always sent in this fixed order, each passed through without a
		// range check.
		byte[] data = new byte[3];
		data[0] = paramSelector;
		data[1] = setSelector;
		data[2] = blockSelector;
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x09,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	/**
	 * 读取当前总的使用时间
	 */
	public IPMIMessage getPOHCounter() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data=null;
		sendMessage.setCommandAndData((byte) 0x00, (byte) 0x00, (byte) 0x0f,
				data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

}
