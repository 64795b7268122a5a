package telviDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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
}
