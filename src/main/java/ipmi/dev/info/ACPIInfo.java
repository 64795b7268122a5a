/*
 * Keeps the ACPI system and device power state codes read from a two-byte reply and turns each
 * code into a short label or a longer description. fromRaw is the only shown way to fill the
 * fields. Every lookup switches on the stored byte, and codes it does not list fall to a default
 * text.
 */
package ipmi.dev.info;

/**
 * ACPI system and device power state.
 */
public class ACPIInfo {
	
	private byte systemState;
	private byte deviceState;

	/**
	 * Builds an ACPIInfo from 2 bytes of raw data.
	 * Returns null if data.length != 2.
	 */
	public static ACPIInfo fromRaw(byte[] data){
		// Any length other than exactly two gives null, so callers must check for null before use.
		if(data.length != 2) return null;
		int index = 0;
		ACPIInfo stateInfo = new ACPIInfo();
		// Byte 0 is the system state and byte 1 the device state.
		stateInfo.systemState = data[index];
		index++;
		stateInfo.deviceState = data[index];
		return stateInfo;
	}
	/**
	 * ACPI System (Global) States
	 */
	public String getSystemStateInfo(){
		// The leading-zero cases are octal literals equal to 0 to 7. Bytes are signed, so a raw
		// 0x80 or higher is negative and falls to "Unknown".
		switch(systemState){
		case 00:
			return "S0/G0";
		case 01:
			return "S1";
		case 02:
			return "S2";
		case 03:
			return "S3";
		case 04:
			return "S4";
		case 05:
			return "S5/G2";
		case 06:
			return "S4/S5";
		case 07:
			return "G3";
		case 8:
			return "sleeping";
		case 9:
			return "G1 sleeping";
		case 0x0A:
			return "override";
		case 0x20:
			return "Legacy On";
		case 0x21:
			return "Legacy Off";
		default:
			return "Unknown";
		}

	}
	
	/**
	 * ACPI System (Global) States
	 */
	public String getSystemStateDes(){
		// Uses the same codes as getSystemStateInfo, so a code added to one switch should be added
		// to the other.
		switch(systemState){
		case 00:
			return "working";
		case 01:
			return "hardware context maintained, typically equates to processor/chip set clocks stopped";
		case 02:
			return "typically equates to stopped clocks with processor/cache context lost";
		case 03:
			return "typically equates to \"suspend-to-RAM\"";
		case 04:
			return "typically equates to \"suspend-to-disk\"";
		case 05:
			return "soft off";
		case 06:
			return "soft off, cannot differentiate between S4 and S5";
		case 07:
			return "mechanical off";
		case 8:
			return "sleeping-cannot differentiate between S1-S3";
		case 9:
			return "sleeping-cannot differentiate between S1-S4";
		case 0x0A:
			return "S5 entered by override";
		case 0x20:
			return "Legacy On"
				+ "(indicates On for system that don't support ACPI or have ACPI capabilities disabled";
		case 0x21:
			return "Legacy Soft-Off";
			default:
				return "power state has not been initialized, or device lost track of power state";
		}
	}
	/**
	 * @return ACPI Device States
	 */
	public String getDeviceStateInfo(){
		switch(deviceState){
		case 00:
			return "D0";
		case 01:
			return "D1";
		case 02:
			return "D2";
		case 03:
			return "D3";
		default:
			return "Unknown";
		}
	}
	/**
	 * @return ACPI Device States
	 */
	public String getDeviceStateDes(){
		// Codes 0 to 3 give an empty string. Any other code gives the not-initialized text, for
		// example 0x04, which getDeviceStateInfo reports as "Unknown".
		switch(deviceState){
		case 00:
		case 01:
		case 02:
		case 03:
			return "";
		default:
			return "power state has not been initialized, or device lost track of power state";
		}
	}

	/**
	 * @return the systemState
	 */
	public byte getSysState() {
		// Returns the signed raw byte. Mask it with 0xFF to get 0 to 255.
		return systemState;
	}

	/**
	 * @return the deviceState
	 */
	public byte getDevState() {
		return deviceState;
	}

}
