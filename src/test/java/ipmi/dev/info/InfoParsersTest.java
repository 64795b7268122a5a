/*
 * Feeds raw response bytes to the DeviceInfo, ACPIInfo and SelfTestResultInfo parsers and checks
 * the decoded fields and texts. Each parser must return null for a length it rejects: 10 bytes for
 * DeviceInfo, 3 for ACPIInfo and 1 for SelfTestResultInfo.
 */
package ipmi.dev.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ipmi.config.ByteUtility;

import org.junit.Test;

public class InfoParsersTest {

	@Test
	public void deviceInfo() {
		// By the assertions below, byte 0 is the device ID, 1 the revision, 4 the IPMI version, 5
		// the support flags, 6–8 the manufacturer ID, 9–10 the product ID and 11–14 the auxiliary
		// revision.
		byte[] raw = { 0x20, (byte) 0x81, 0x02, 0x11, 0x51, (byte) 0xBF, 0x57, 0x01, 0x00, 0x34, 0x12, 1, 2, 3, 4 };
		DeviceInfo info = DeviceInfo.fromRaw(raw);
		assertEquals(0x20, info.getDeviceID());
		assertEquals((byte) 0x81, info.getDeviceRevision());
		assertEquals(0x51, info.getIPMIVersion());
		assertEquals((byte) 0xBF, info.getAdditionalDeviceSupport());
		assertEquals("570100", ByteUtility.bytesToHex(info.getManufacturerID()));
		assertEquals("3412", ByteUtility.bytesToHex(info.getProductID()));
		assertEquals("01020304", ByteUtility.bytesToHex(info.getAuxiliaryFirmwareRevisionInfo()));
		// the auxiliary revision is read from a 15-byte reply only
		byte[] eleven = new byte[11];
		System.arraycopy(raw, 0, eleven, 0, 11);
		// An 11-byte reply still parses, but the auxiliary revision stays four zero bytes.
		assertEquals("00000000", ByteUtility.bytesToHex(DeviceInfo.fromRaw(eleven).getAuxiliaryFirmwareRevisionInfo()));
		assertNull(DeviceInfo.fromRaw(new byte[10]));
	}

	@Test
	public void acpiInfo() {
		// System state 05h is expected to read S5/G2 soft off, and device state 03h to read D3
		// with an empty description.
		ACPIInfo info = ACPIInfo.fromRaw(new byte[] { 0x05, 0x03 });
		assertEquals("S5/G2", info.getSystemStateInfo());
		assertEquals("soft off", info.getSystemStateDes());
		assertEquals("D3", info.getDeviceStateInfo());
		assertEquals("", info.getDeviceStateDes());
		// 0x21 and 0x2A fall outside the listed S and D states, giving Legacy Off and Unknown, the
		// latter with the not-initialized description.
		info = ACPIInfo.fromRaw(new byte[] { 0x21, 0x2A });
		assertEquals("Legacy Off", info.getSystemStateInfo());
		assertEquals("Unknown", info.getDeviceStateInfo());
		assertEquals("power state has not been initialized, or device lost track of power state", info.getDeviceStateDes());
		// The system-state byte 0x80 also maps to Unknown.
		assertEquals("Unknown", ACPIInfo.fromRaw(new byte[] { (byte) 0x80, 0 }).getSystemStateInfo());
		assertNull(ACPIInfo.fromRaw(new byte[3]));
	}

	@Test
	public void selfTestResultInfo() {
		SelfTestResultInfo passed = SelfTestResultInfo.fromRaw(new byte[] { 0x55, 0x00 });
		assertEquals("No error. All Self Tests Passed.", passed.getResultInfo());
		assertEquals("", passed.getDescriptionInfo());
		// With detail byte 0x88 the description is expected to hold two lines, each ending in a
		// newline.
		SelfTestResultInfo failed = SelfTestResultInfo.fromRaw(new byte[] { 0x57, (byte) 0x88 });
		assertEquals("Corrupted or inaccessible data or devices", failed.getResultInfo());
		assertEquals("SDR Repository empty\nCannot access SEL device\n", failed.getDescriptionInfo());
		assertEquals("Device-specific 'internal' failure. Refer to the particular device's specification for definition.",
				SelfTestResultInfo.fromRaw(new byte[] { 0x01, 0x00 }).getResultInfo());
		assertNull(SelfTestResultInfo.fromRaw(new byte[1]));
	}
}
