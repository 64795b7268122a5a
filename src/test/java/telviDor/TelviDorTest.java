package telviDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ipmi.command.IPMISDRCommand;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IIPMIMessage;
import ipmi.inter.IPMIInterface;
import ipmi.inter.IPMINetworkInterface;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.session.controller.IPMILanSession;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

/** L1 error paths; its calls themselves run in galnoRix.test_programe.ProgramsTest (P1). */
public class TelviDorTest {

	@Test
	public void unknownUserIsACommandErrorWithItsText() throws Exception {
		TelviDor bmc = new TelviDor("127.0.0.1", 623, "nobody", "admin", 2);
		try {
			bmc.getChassisStatus();
			fail();
		} catch (TelviDorCmdException ex) {
			assertEquals((byte) 0x81, ex.getErrorCode());
			assertEquals("invalid user name", ex.getMessage());
		}
	}

	@Test
	public void completionCodeText() {
		assertEquals("Requested Sensor, data, or record not present", new TelviDorCmdException((byte) 0xCB).getMessage());
		assertEquals("Device specific (OEM) completion code", new TelviDorCmdException((byte) 0x01).getMessage());
		assertEquals("Command specific completion code", new TelviDorCmdException((byte) 0x81).getMessage());
		assertEquals("Unknown completion code", new TelviDorCmdException((byte) 0xE0).getMessage());
	}

	/** a reply: completion code, then the data bytes */
	private static IPMIMessage reply(int... codeAndData) {
		IPMIMessage message = new IPMIMessage();
		message.completionCode = (byte) codeAndData[0];
		message.data = new byte[codeAndData.length - 1];
		for (int i = 1; i < codeAndData.length; i++) {
			message.data[i - 1] = (byte) codeAndData[i];
		}
		return message;
	}

	/** a BMC that answers each request with the next reply given, and then with the last one again */
	private static IPMIInterface bmc(IPMIMessage... replies) {
		LinkedList<IPMIMessage> queue = new LinkedList<IPMIMessage>(Arrays.asList(replies));
		return new IPMIInterface() {
			public void initialize(IPMIInterfaceConfig config) {
			}

			public IPMIMessage send(IIPMIMessage request) {
				return queue.size() > 1 ? queue.poll() : queue.peek();
			}

			public IPMIMessage receive() {
				return null;
			}

			public void drop(IIPMIMessage message) {
			}
		};
	}

	/** calls TelviDor's private method on a client whose session is open */
	private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
		TelviDor bmc = new TelviDor("127.0.0.1", 623, "admin", "admin", 2);
		Field session = TelviDor.class.getDeclaredField("lanSession");
		session.setAccessible(true);
		session.set(bmc, new IPMILanSession() {
			public IPMINetworkInterface establishSession() {
				return null;
			}

			public boolean closeSession() {
				return true;
			}
		});
		Method method = TelviDor.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		try {
			return method.invoke(bmc, args);
		} catch (InvocationTargetException ex) {
			throw (Exception) ex.getCause();
		}
	}

	/** a record read in chunks: too long at first (CAh), then a 5-byte header with the given length */
	private static byte recordReadEndsWith(int remainLength, IPMIMessage... replies) throws Exception {
		IPMIMessage[] all = new IPMIMessage[replies.length + 3];
		all[0] = reply(0xCA);
		all[1] = reply(0, 0xFF, 0xFF, 1, 0, 0x51, 1, remainLength);
		all[2] = reply(0, 1, 0);
		System.arraycopy(replies, 0, all, 3, replies.length);
		IPMISDRCommand sdr = new IPMISDRCommand(bmc(all));
		return ((IPMIMessage) call("sendCMDOfSDR", new Class<?>[] { byte.class, byte.class, IPMISDRCommand.class },
				(byte) 0, (byte) 0, sdr)).completionCode;
	}

	@Test(timeout = 10000)
	public void chunkedRecordReadHandsBackAnError() throws Exception {
		// a chunk read (10 bytes after the header: two chunks of 5) that fails
		assertEquals((byte) 0xC1, recordReadEndsWith(10, reply(0xC1)));
		// the reservation is canceled, and reserving again fails
		assertEquals((byte) 0xC1, recordReadEndsWith(10, reply(0xC5), reply(0xC1)));
		// the remainder read (3 bytes after the header) fails
		assertEquals((byte) 0xC1, recordReadEndsWith(3, reply(0xC1)));
		// the remainder comes back short twice
		try {
			recordReadEndsWith(3, reply(0, 0xFF, 0xFF));
			fail();
		} catch (IOException ex) {
		}
	}

	@Test
	public void readingFactorsCarryTheTopBitsOfMAndB() throws Exception {
		// full record with linearization 70h: M and B come from Get Sensor Reading Factors
		IPMIMessage record = new IPMIMessage();
		record.data = new byte[60];
		record.data[5] = 1;
		record.data[25] = 0x70;
		// raw reading 100; M = 100h (top bits 01b), B = 0, both exponents 0
		IPMIInterface bmc = bmc(reply(0, 100, 0x40, 0), reply(0, 0, 0, 0x40, 0, 0, 0, 0));
		Object y = call("getSensorReading", new Class<?>[] { byte.class, IPMIInterface.class, IPMIMessage.class, byte.class },
				(byte) 1, bmc, record, (byte) 0);
		assertEquals(25600f, (Float) y, 0.01f);
	}
}
