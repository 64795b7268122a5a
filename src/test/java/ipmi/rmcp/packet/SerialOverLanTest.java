package ipmi.rmcp.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ipmi.command.IPMIMessagingCommand;
import ipmi.session.controller.IPMI20LanSession;
import ipmi.session.controller.LanSessionTest;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

/**
 * L5: Serial over LAN with the BMC stand-in (stubs/bmc), whose host console (console.py) echoes
 * what is typed and writes a line every few seconds.
 */
public class SerialOverLanTest {

	@Test
	public void typeAndReadThroughSol() throws Exception {
		IPMI20LanSession session = new IPMI20LanSession(LanSessionTest.config("127.0.0.1", "admin", 3));
		RMCPPlus rmcpPlus = (RMCPPlus) session.establishSession();
		IPMIMessagingCommand messaging = new IPMIMessagingCommand(rmcpPlus);
		// SOL payload, instance 1, encrypted and authenticated
		IPMIMessage activated = messaging.activatePayload((byte) 1, (byte) 1, new byte[] { (byte) 0xC0, 0, 0, 0 });
		assertEquals(0, activated.completionCode);

		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		List<Byte> acks = new ArrayList<Byte>();
		rmcpPlus.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				synchronized (screen) {
					if (arg instanceof Byte) {
						acks.add((Byte) arg);
					} else {
						screen.write((byte[]) arg, 0, ((byte[]) arg).length);
					}
					screen.notifyAll();
				}
			}
		});
		rmcpPlus.startListen();

		SOLMessage typed = new SOLMessage();
		typed.setPacketSequenceNumber((byte) 1);
		typed.setData("hello bmc\r".getBytes(StandardCharsets.US_ASCII));
		rmcpPlus.drop(typed);

		long end = System.currentTimeMillis() + 15000;
		synchronized (screen) {
			while (!(screen.toString("US-ASCII").contains("hello bmc") && screen.toString("US-ASCII")
					.contains("host console line") && acks.contains((byte) 1)) && System.currentTimeMillis() < end) {
				screen.wait(500);
			}
			assertTrue(screen.toString("US-ASCII"), screen.toString("US-ASCII").contains("hello bmc"));
			assertTrue(screen.toString("US-ASCII"), screen.toString("US-ASCII").contains("host console line"));
			assertTrue(acks.contains((byte) 1));
			// only the payload: none of the integrity trailer's bytes
			assertFalse(screen.toString("US-ASCII").contains("\0"));
		}

		rmcpPlus.stopListen();
		// the listener ends on its own stop datagram before the socket serves requests again
		Thread.sleep(500);
		assertEquals(0, messaging.deactivatePayload((byte) 1, (byte) 1, new byte[] { 0, 0, 0, 0 }).completionCode);
		assertTrue(session.closeSession());
	}
}
