package ipmi.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The duplicate check on IPMI 1.5 replies, against a peer on loopback that answers each request. */
public class UDPSocketTest {
	private DatagramSocket peer;
	private UDPSocket socket;

	@Before
	public void open() throws Exception {
		peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		socket = new UDPSocket("127.0.0.1", peer.getLocalPort(), 2, 0);
	}

	@After
	public void close() {
		socket.closeSocket();
		peer.close();
	}

	/** an MD5-authenticated 1.5 request for the given command (byte 35) */
	private static byte[] request(int command) {
		byte[] data = new byte[37];
		data[4] = 2;
		data[35] = (byte) command;
		return data;
	}

	/** sends the request while the peer answers it with a reply carrying the given sequence number */
	private boolean exchange(byte[] request, int seq) throws Exception {
		Thread answer = new Thread(() -> {
			try {
				DatagramPacket in = new DatagramPacket(new byte[64], 64);
				peer.receive(in);
				byte[] reply = new byte[37];
				reply[4] = 2;
				reply[5] = (byte) seq;
				peer.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		answer.start();
		boolean accepted = socket.sendPacket(request);
		answer.join();
		return accepted;
	}

	@Test
	public void repeatedSequenceIsDropped() throws Exception {
		assertTrue(exchange(request(0x3B), 7));
		assertFalse(exchange(request(0x01), 7));
		assertTrue(exchange(request(0x01), 8));
	}

	@Test
	public void activateSessionReplyIsLeftOutOfTheCheck() throws Exception {
		// the first reply inside the session carries the Activate Session reply's number again
		assertTrue(exchange(request(0x3A), 7));
		assertTrue(exchange(request(0x3B), 7));
	}

	@Test
	public void zeroSequenceIsAlwaysAccepted() throws Exception {
		assertTrue(exchange(request(0x01), 0));
		assertTrue(exchange(request(0x01), 0));
	}

	@Test
	public void listenerEndsWhenTheSocketCloses() throws Exception {
		socket.startListen();
		// the socket itself: closeSocket's disconnect waits for a receive already blocked
		socket.socket.close();
		socket.udpDaemon.join(2000);
		assertFalse(socket.udpDaemon.isAlive());
	}
}
