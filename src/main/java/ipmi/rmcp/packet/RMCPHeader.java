/*
 * Builds the fixed 4-byte header that starts every packet; only the message class varies, IPMI by
 * default or ASF when set.
 */
package ipmi.rmcp.packet;

public class RMCPHeader {
	
	final public static byte IPMI_Message = 0x07;
	final public static byte ASF_Message = 0x06;
	
	byte version = 0x6;
	byte reserved = 0x0;
	/**
	 * No code here changes this value.
	 */
	byte RMCPSeqNum = (byte)0xFF;
	byte classOfMesg = IPMI_Message;
	
	/**
	 *
	 * return the Rmcp header raw byte.
	 */
	public byte[] raw()
	{
		byte[] raw = new byte[4];
		raw[0] = version;
		raw[1] = reserved;
		raw[2] = RMCPSeqNum;
		raw[3] = classOfMesg;
		return raw;	    	    
	}
	
	/**
	 * RMCPHeader size.
	 * 
	 * @return 4byte
	 */
	public byte size(){
		return 4;
	}
}
