/*
 * Turns the completion code byte of an IPMI response into a readable description. Codes with a
 * named meaning come from the switch. After that, the OEM range 01h–7Eh and the command-specific
 * range 80h–BEh are tried. Anything left over, such as 7Fh, BFh or D7h–FEh, is reported as
 * unknown.
 */
package test.test_programme;

/**
 * Meaning of the completion code that starts every IPMI response (IPMI 2.0, table 5-2).
 */
public class CompletionCode {

	public static String getCompletionDescription(byte completionCode) {
		// Masking widens the byte unsigned, so (byte)0xC1, which is -63 as a byte, becomes 193 and
		// matches case 0xC1. Without it no case above 0x7F could ever match.
		int code = completionCode & 0xFF;
		switch (code) {
		case 0x00:
			return "Command Completed Normally";
		case 0xC0:
			return "Node Busy";
		case 0xC1:
			return "Invalid Command";
		case 0xC2:
			return "Command invalid for given LUN";
		case 0xC3:
			return "Timeout while processing command";
		case 0xC4:
			return "Out of space";
		case 0xC5:
			return "Reservation Canceled or Invalid Reservation ID";
		case 0xC6:
			return "Request data truncated";
		case 0xC7:
			return "Request data length invalid";
		case 0xC8:
			return "Request data field length limit exceeded";
		case 0xC9:
			return "Parameter out of range";
		case 0xCA:
			return "Cannot return number of requested data bytes";
		case 0xCB:
			return "Requested Sensor, data, or record not present";
		case 0xCC:
			return "Invalid data field in Request";
		case 0xCD:
			return "Command illegal for specified sensor or record type";
		case 0xCE:
			return "Command response could not be provided";
		case 0xCF:
			return "Cannot execute duplicated request";
		case 0xD0:
			return "Command response could not be provided. SDR Repository in update mode";
		case 0xD1:
			return "Command response could not be provided. Device in firmware update mode";
		case 0xD2:
			return "Command response could not be provided. BMC initialization or initialization agent in progress";
		case 0xD3:
			return "Destination unavailable";
		case 0xD4:
			return "Cannot execute command due to insufficient privilege level or other security-based restriction";
		case 0xD5:
			return "Cannot execute command. Command, or request parameter(s), not supported in present state";
		case 0xD6:
			return "Cannot execute command. Parameter is illegal because command sub-function has been disabled or is unavailable";
		case 0xFF:
			return "Unspecified error";
		}
		// Reached only when no case matched, so 0x00 never gets here. 0x7F lies between the two
		// ranges and ends as unknown.
		if (code >= 0x01 && code <= 0x7E) {
			return "Device specific (OEM) completion code";
		}
		if (code >= 0x80 && code <= 0xBE) {
			return "Command specific completion code";
		}
		return "Unknown completion code";
	}
}
