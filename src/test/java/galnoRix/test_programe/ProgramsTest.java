/*
 * Runs the console programs end to end: typed lines go in through Console.run, and fragments of
 * the printed output are checked against the BMC at 127.0.0.1. The bmc.ip system property is set
 * once before any test, for programs that read it. One test runs BMCInfoTest's own JUnit cases
 * through JUnitCore inside Console.run, so what they print is captured as well.
 */
package galnoRix.test_programe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import console.Console;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** P1, P2, P3 and P11 against the BMC stand-in at 127.0.0.1 (stubs/bmc). */
public class ProgramsTest {

	@BeforeClass
	public static void pointAtStandIn() {
		// Set in a BeforeClass method so it is in place before any program's main or test case
		// reads it.
		System.setProperty("bmc.ip", "127.0.0.1");
	}

	@Test
	public void bmcInfoTestMenu() throws Exception {
		// The first four lines answer the ip, user name, password and port prompts in that order.
		// The rest are menu selections and the values they ask for.
		String out = Console.run(() -> BMCInfoTest.main(null),
				"127.0.0.1", "admin", "admin", "", "2", "",
				"1", "4", "2", "3", "2", "5", "6", "7", "9", "0");
		assertTrue(out.contains("BMC IP:127.0.0.1\nBMC Mac Address:525400123456\nBMC Version:2.0\n"
				+ "Sensor Number:2\nEvent Number:2"));
		assertTrue(out.contains("Chassis Power Off******************\nResponse Data:0\n\n\n\n\n"
				+ "***********TelviDor Command List"));
		assertTrue(out.contains("Chassis Status:0"));
		assertTrue(out.contains("Chassis Status:1"));
		assertTrue(out.contains("Chassis Power Reset******************\nResponse Data:0"));
		assertTrue(out.contains("1. sensor id:1; Type: 1; Status: Normal; name:CPU Temp; Reading:45 degrees C"));
		assertTrue(out.contains("2. sensor id:2; Type: 4; Status: Lower Non-critical; name:System Fan; Reading:750 RPM"));
		assertTrue(out.contains("; Name: CPU Temp; Type: 1; Description:  Upper Critical - going high"));
		assertTrue(out.contains("event id: 2; "));
		assertTrue(out.contains("Wrong Input!!"));
		assertTrue(out.contains("*****************Quit******************"));
	}

	@Test
	public void bmcSensorTestPrintsSensorsThenEvents() throws Exception {
		String out = Console.run(() -> BMCSensorTest.main(null));
		assertTrue(out.contains("sensor id:1; sensor name:CPU Temp; sensor Reading:45 degrees C\n"
				+ "sensor id:2; sensor name:System Fan; sensor Reading:750 RPM\n\nevent id:1; "));
		assertTrue(out.contains("event Description: Lower Non-critical - going low"));
	}

	@Test
	public void testAsksCipherSuitesOutsideASession() throws Exception {
		// Run with no typed lines at all, this program is expected to print nothing but 0, once
		// surrounding whitespace is trimmed.
		assertEquals("0", Console.run(() -> galnoRix.test_programe.Test.main(null)).trim());
	}

	@Test
	public void junitCasesOfBmcInfoTest() throws Exception {
		Result[] result = new Result[1];
		// A one-element array carries the Result out of the lambda, because a lambda can only
		// capture effectively final locals.
		String out = Console.run(() -> result[0] = JUnitCore.runClasses(BMCInfoTest.class));
		assertTrue(result[0].wasSuccessful());
		assertEquals(2, result[0].getRunCount());
		assertTrue(out.contains("BMC Mac Address:525400123456"));
		assertTrue(out.contains("Chassis Status Totol Size: 2\nChassis Status:"));
	}
}
