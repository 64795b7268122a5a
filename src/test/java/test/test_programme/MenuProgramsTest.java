package test.test_programme;

import static org.junit.Assert.assertTrue;

import console.Console;

import org.junit.Test;

/**
 * P4 to P10: each menu connects through Configuration to the BMC stand-in (stubs/bmc), sends
 * one command and closes the session with its last item.
 */
public class MenuProgramsTest {

	private static final String[] LOGIN = { "127.0.0.1", "admin", "admin", "" };

	private static String[] login(String... items) {
		String[] lines = new String[LOGIN.length + items.length];
		System.arraycopy(LOGIN, 0, lines, 0, LOGIN.length);
		System.arraycopy(items, 0, lines, LOGIN.length, items.length);
		return lines;
	}

	@Test
	public void testPrintsPefCapabilities() throws Exception {
		System.setProperty("bmc.ip", "127.0.0.2");
		String out = Console.run(() -> test.test_programme.Test.main(null));
		assertTrue(out, out.startsWith("00 513F10"));
	}

	@Test
	public void messagingMenu() throws Exception {
		String out = Console.run(() -> IPMIMessagingTest.main(null), login("5", "27"));
		assertTrue(out, out.contains("Response Data:00 A1B2C3D4E5F60718293A4B5C6D7E8F90\n"));
		assertTrue(out, out.endsWith("Close Session******************\n"));
	}

	@Test
	public void pefMenu() throws Exception {
		String out = Console.run(() -> IPMIPEFTest.main(null), login("1", "10"));
		assertTrue(out, out.contains("Response Data:00 513F10\n"));
		assertTrue(out, out.endsWith("Close Session******************\n"));
	}

	@Test
	public void sdrMenu() throws Exception {
		String out = Console.run(() -> IPMISDRTest.main(null), login("1", "12"));
		// SDR version 51h, two records
		assertTrue(out, out.contains("Response Data:00 510200"));
		assertTrue(out, out.endsWith("Close Session******************\n"));
	}

	@Test
	public void selMenu() throws Exception {
		String out = Console.run(() -> IPMISELTest.main(null), login("1", "10"));
		// SEL version 51h, two entries; its last item ends it without a banner
		assertTrue(out, out.contains("Response Data:00 510200"));
		assertTrue(out, out.endsWith("Select an operation:"));
	}

	@Test
	public void solMenu() throws Exception {
		String out = Console.run(() -> IPMISOLTest.main(null), login("2", "1", "1", "0", "0", "3"));
		// parameter 1, SOL enable: revision 11h, enabled
		assertTrue(out, out.contains("Response Data:00 1101\n"));
		assertTrue(out, out.endsWith("Close Session******************\n"));
	}

	@Test(timeout = 60000)
	public void solMenuEndsWithItsInput() throws Exception {
		String out = Console.run(() -> IPMISOLTest.main(null), login("2", "1", "1", "0", "0"));
		assertTrue(out, out.endsWith("Response Data:00 1101\n\nSelect an operation:"));
	}

	@Test
	public void sensorMenu() throws Exception {
		String out = Console.run(() -> IPMISensorTest.main(null), login("13", "1", "16"));
		// reading 2Dh (45), scanning enabled, no threshold crossed
		assertTrue(out, out.contains("Input Sensor Number:Response Data:00 2DC00000\n"));
		assertTrue(out, out.endsWith("Close Session******************\n"));
	}
}
