package ipmi.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ipmi.config.ByteUtility;
import ipmi.dev.info.DeviceInfo;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.session.controller.IPMI20LanSession;
import ipmi.session.controller.LanSessionTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * L6: the command classes that no program calls, each request through one RMCP+ session (suite
 * 3, AES) with the BMC stand-in (stubs/bmc). C1h is the stand-in's answer to a command it does
 * not implement.
 */
public class CommandsTest {
	private static IPMI20LanSession session;
	private static IPMIInterface bmc;

	@BeforeClass
	public static void open() throws Exception {
		session = new IPMI20LanSession(LanSessionTest.config("127.0.0.1", "admin", 3));
		bmc = session.establishSession();
	}

	@AfterClass
	public static void close() {
		session.closeSession();
	}

	/** completion code and the first bytes of the response data, in hex */
	private static String answer(IPMIMessage response, int bytes) {
		byte[] data = new byte[Math.min(bytes, response.data.length)];
		System.arraycopy(response.data, 0, data, 0, data.length);
		return ByteUtility.byteToHex(response.completionCode) + " " + ByteUtility.bytesToHex(data);
	}

	@Test
	public void globalCommands() throws Exception {
		IPMIGlobalCommand command = new IPMIGlobalCommand(bmc);
		IPMIMessage response = command.getDeviceID();
		assertEquals(0, response.completionCode);
		DeviceInfo info = DeviceInfo.fromRaw(response.data);
		assertEquals(0x03, info.getDeviceRevision());
		assertEquals(0x09, info.getFirmwareRevision1());
		assertEquals("911200", ByteUtility.bytesToHex(info.getManufacturerID()));
		assertEquals("020F", ByteUtility.bytesToHex(info.getProductID()));
		assertEquals("C1 ", answer(command.getDeviceGUID(), 0));
		assertEquals("C1 ", answer(command.getSelfTestResults(), 0));
		assertEquals("C1 ", answer(command.getACPIPowerState(), 0));
		assertEquals("C1 ", answer(command.coldReset(), 0));
	}

	@Test
	public void chassisCommands() throws Exception {
		IPMIChassisCommand command = new IPMIChassisCommand(bmc);
		// FRU, SDR, SEL and system management device all at 20h
		assertEquals("00 0020202020", answer(command.getChassisCapabilities(), 5));
		assertEquals("00 ", answer(command.chassisIdentify((byte) 1, (byte) 0), 0));
		assertEquals("00 01", answer(command.getChassisStatus(), 1));
	}

	@Test
	public void fruCommands() throws Exception {
		IPMIFRUCommand command = new IPMIFRUCommand(bmc);
		// 48 bytes, accessed by bytes
		assertEquals("00 300000", answer(command.getFRUInventoryAreaInfo((byte) 0), 3));
		// 16 bytes from offset 8: the product area, manufacturer "ACME"
		assertEquals("00 10010500C441434D45", answer(command.readFRUData((byte) 0, new byte[] { 8, 0 }, (byte) 16), 9));
	}

	@Test
	public void lanCommands() throws Exception {
		// parameter 3, IP address, from the stand-in's lan_config_program
		assertEquals("00 117F000001", answer(new IPMILANCommand(bmc).getLANConfigurationParameters(
				(byte) 1, (byte) 3, (byte) 0, (byte) 0), 5));
	}

	@Test
	public void eventCommands() throws Exception {
		IPMIEventCommand command = new IPMIEventCommand(bmc);
		assertEquals("C1 ", answer(command.getEventReceiver(), 0));
		assertEquals("C1 ", answer(command.platformEvent((byte) 0x41, (byte) 4, (byte) 1, (byte) 1, (byte) 1,
				new byte[] { 0x57, 0x5f, 0x5a }), 0));
	}

	@Test
	public void watchdogCommands() throws Exception {
		BMCWatchdogTimerCommand command = new BMCWatchdogTimerCommand(bmc);
		// timer use OS load, no action, countdown 600 x 100 ms
		assertEquals("00 ", answer(command.setWatchdogTimer((byte) 4, (byte) 0, (byte) 0, (byte) 0,
				new byte[] { 0x58, 0x02 }), 0));
		assertEquals("00 040000005802", answer(command.getWatchdogTimer(), 6));
		assertEquals("00 ", answer(command.resetWatchdogTimer(), 0));
	}

	@Test
	public void bmcInfoCommands() throws Exception {
		BMCInfoCommand command = new BMCInfoCommand(bmc);
		assertEquals("00 11525400123456", answer(command.getMac(), 7));
		assertEquals("00 117F000001", answer(command.getIp(), 5));
		assertEquals("00 0003", answer(command.getIPMIVer(), 2));
		assertEquals(2, command.getNumOfSensor());
		assertEquals("00 510200", answer(command.getNumOfEvent(), 3));
	}
}
