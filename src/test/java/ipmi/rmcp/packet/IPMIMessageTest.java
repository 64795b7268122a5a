/*
 * Checks how IPMIMessage lays out a request and parses a response, including both checksums.
 */
package ipmi.rmcp.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IPMIMessageTest {

	@Test
	public void requestLayoutAndChecksums() {
		IPMIMessage request = new IPMIMessage();
		// Get Sensor Reading (netFn 04h, command 2Dh) of sensor 1
		request.setCommandAndData((byte) 0x04, (byte) 0, (byte) 0x2D, new byte[] { 1 });
		byte[] raw = request.raw();
		// 20h responder, netFn 04h shifted left two bits to 10h, checksum D0h (20h+10h+D0h=100h),
		// then 41h, 00h, 2Dh and data 01h, closed by 91h so those five sum to 100h.
		assertArrayEquals(new byte[] { 0x20, 0x10, (byte) 0xD0, 0x41, 0x00, 0x2D, 0x01, (byte) 0x91 }, raw);
		// each checksum makes its part of the message sum to zero
		assertEquals(0, (byte) (raw[0] + raw[1] + raw[2]));
		assertEquals(0, (byte) (raw[3] + raw[4] + raw[5] + raw[6] + raw[7]));
	}

	@Test
	public void requestWithoutData() {
		IPMIMessage request = new IPMIMessage();
		request.setCommandAndData((byte) 0x06, (byte) 0, (byte) 0x01, null);
		assertEquals(7, request.raw().length);
		// With no data the second checksum covers only 41h+00h+01h = 42h, and 100h − 42h = BEh.
		assertEquals((byte) 0xBE, request.raw()[6]);
	}

	@Test
	public void responseParsing() {
		// Get Sensor Reading response: 45 (2Dh), scanning enabled
		byte[] raw = { (byte) 0x81, 0x14, 0x6B, 0x20, 0x04, 0x2D, 0x00, 0x2D, (byte) 0xC0, 0x00, 0x00, 0x0E };
		IPMIMessage response = IPMIMessage.fromRaw(raw);
		assertEquals(0, response.completionCode);
		assertEquals(0x2D, response.cmd);
		// Data runs from just after the completion code up to the final checksum byte, which is
		// left out.
		assertArrayEquals(new byte[] { 0x2D, (byte) 0xC0, 0x00, 0x00 }, response.data);
		assertEquals(0x0E, response.checkSum2);
		assertArrayEquals(raw, response.raw());
	}

	@Test
	public void responseWithErrorAndNoData() {
		IPMIMessage response = IPMIMessage.fromRaw(new byte[] { (byte) 0x81, 0x1C, 0x63, 0x20, 0x04, 0x02, (byte) 0xC1, 0x00 });
		assertEquals((byte) 0xC1, response.completionCode);
		// In an 8-byte reply the completion code is the byte just before the checksum, so no data
		// remains.
		assertEquals(0, response.data.length);
	}
}
