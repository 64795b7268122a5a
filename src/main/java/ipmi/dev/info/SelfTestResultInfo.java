/*
 * Decodes the two-byte reply of a self-test. fromRaw stores the first byte as the result code and
 * the second as a bitmask of failure details. The two text getters read these fields independently
 * of each other.
 */
package ipmi.dev.info;

public class SelfTestResultInfo {

	//response of SELF_TEST
	private byte result;
	private byte description;

	public static SelfTestResultInfo fromRaw(byte[] raw) {

		// Any length other than exactly two yields null, so callers must check the result before
		// use.
		if(raw.length!=2)
			return null;
		SelfTestResultInfo selfTestResultInfo=new SelfTestResultInfo();

		selfTestResultInfo.result=raw[0];
		selfTestResultInfo.description=raw[1];

		return selfTestResultInfo;
	}

	public String getResultInfo(){

		// Case labels are cast to byte because result is signed; for example 0xff compares as -1.
		switch(result){
			case (byte)0x55:
					return "No error. All Self Tests Passed.";
			case (byte)0x56:
					return "Self Test function not implemented in this controller";
			case (byte)0x57:
					return "Corrupted or inaccessible data or devices";
			case (byte)0x58:
					return "Fatal hardware error (system should consider BMC inoperative). This will indicate that the controller hardware (including associated devices such as sensor hardware or RAM) may need to be repaired or replaced.";
			case (byte)0xff:
					return "reserved";
		    // Any code not listed above, such as 0x01 or 0x80, falls through to this text.
		    default:
					return "Device-specific \'internal\' failure. Refer to the particular device\'s specification for definition.";

		}
	}


	public String getDescriptionInfo(){
		// Each set bit appends its own newline-ended line, so several can stack. For example 0x09
		// gives the operational firmware line, then the SDR line. Zero gives an empty string.
		String src="";

		if((description & 0x01)>0)
			src+="controller operational firmware corrupted\n";
		if((description & 0x02)>0)
			src+="controller update \'boot block\' firmware corrupted\n";
		if((description & 0x04)>0)
			src+="Internal Use Area of BMC FRU corrupted\n";
		if((description & 0x08)>0)
			src+= "SDR Repository empty\n";
		if((description & 0x10)>0)
			src+= "IPMB signal lines do not respond\n";
		if((description & 0x20)>0)
			src+= "Cannot access BMC FRU device\n";
		if((description & 0x40)>0)
			src+= "Cannot access SDR Repository\n";
		// The byte is sign-extended to int, but masking leaves only 0x80, so the test is still
		// positive when the top bit is set.
		if((description & 0x80)>0)
			src+= "Cannot access SEL device\n";
		return src;
	}

	public byte getResult() {
		return result;
	}

	public byte getDescription() {
		return description;
	}
}
