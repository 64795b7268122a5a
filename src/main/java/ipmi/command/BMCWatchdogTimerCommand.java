/*
 * Sends three watchdog requests under NetFn 0x06 and LUN 0 through the inherited ipmiInterface,
 * returning each response unparsed. The reset and get requests carry null data. The set request
 * packs its arguments into a fixed 6-byte payload.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

/**
 * <h1>BMCWatchdogTimerCommand</h1> 关于Watchdog Timer的命令 
 */
public class BMCWatchdogTimerCommand extends IPMICommand {

	// NetFn
	private static final byte NETFN = 0x06;
	private static final byte LUN = 0x00;

	private static final byte RESET_WATCHDOG_TIMER = 0x22;
	private static final byte SET_WATCHDOG_TIMER = 0x24;
	private static final byte GET_WATCHDOG_TIMER = 0x25;

	public BMCWatchdogTimerCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/**
	 * 重置Watchdog Timer
	 */
	public IPMIMessage resetWatchdogTimer() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, RESET_WATCHDOG_TIMER, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * 设置Watchdog Timer参数
	 */
	public IPMIMessage setWatchdogTimer(byte timerUser, byte timerActions,
			byte interval, byte expirationFlag, byte[] countDown)
			throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = new byte[6];
		data[0] = timerUser;
		data[1] = timerActions;
		data[2] = interval;
		data[3] = expirationFlag;
		// countDown fills the payload from data[4] onward. Two bytes fill it exactly, and one byte
		// leaves data[5] at zero. More than two bytes make arraycopy throw
		// IndexOutOfBoundsException, and a null array throws NullPointerException.
		System.arraycopy(countDown, 0, data, 4, countDown.length);
		sendMessage.setCommandAndData(NETFN, LUN, SET_WATCHDOG_TIMER, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

	/**
	 * 获取Watchdog Timer参数和状态
	 */
	public IPMIMessage getWatchdogTimer() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		sendMessage.setCommandAndData(NETFN, LUN, GET_WATCHDOG_TIMER, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
}
