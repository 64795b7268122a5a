/*
 * Builds IPMI request messages, sends each one through the inherited ipmiInterface and, in most
 * methods, returns the raw response for the caller to parse. getNumOfSensor works differently: it
 * issues a chain of requests, copies two bytes of each response into the next request, and returns
 * a count instead of a message.
 */
package ipmi.command;

import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public class BMCInfoCommand extends IPMICommand {

	// NetFn
	private static final byte NETFN = 0x0c;
	private static final byte LUN = 0x00;

	/**
	 * GET_BMC_MAC and GET_BMC_IP hold the same command byte, so getMac and getIp differ only in
	 * data[1]: 0x05 for getMac and 0x03 for getIp.
	 */
	private static final byte GET_BMC_MAC = 0x02;
	private static final byte GET_BMC_IP = 0x02;

	public BMCInfoCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage getMac() throws IOException {
			IPMIMessage sendMessage = new IPMIMessage();
			byte[] data =new byte[4];
			data[0]=0x01;
			data[1] = 0x05;
			data[2] = 0x00;
			data[3] = 0x00;
			sendMessage.setCommandAndData(NETFN, LUN, GET_BMC_MAC, data);
			IPMIMessage resMessage = ipmiInterface.send(sendMessage);
			return resMessage;
	}
	public IPMIMessage getIp() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data =new byte[4];
		data[0]=0x01;
		data[1] = 0x03;
		data[2] = 0x00;
		data[3] = 0x00;
		sendMessage.setCommandAndData(NETFN, LUN, GET_BMC_IP, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
}
	public IPMIMessage getIPMIVer() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		// Uses NetFn 0x06 and command 0x01 directly, not the class NETFN, and sends null data.
		sendMessage.setCommandAndData((byte) 0x06, LUN, (byte) 0x01, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}
	
	// Follows the chain of next record IDs until 0xFFFF, counting records whose data[5] is 0x01 or 0x02
	public int getNumOfSensor() throws IOException {
		
		int NumberOfSensor=0;
		IPMIMessage sendMessage = new IPMIMessage();
		
		byte[] data = new byte[6];
		data[0]=0x00;
		data[1]=0x00;
		data[2]=0x00;
		data[3]=0x00;
		data[4]=0x00;
		// data[2] and data[3] start at zero and later receive bytes 0 and 1 of each response;
		// data[5] is 0x10 in every request.
		data[5]=0x10;
		sendMessage.setCommandAndData((byte) 0x0a, LUN, (byte) 0x23, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		if (resMessage == null) {
			throw new IOException("Network error");
		}
		if(resMessage.completionCode == 0x00) {
			// The loop sends at most 100 requests. Setting i to 150 ends it once the 0xFFFF marker
			// appears, and that final record is still counted before the exit.
			for(int i=0;i<100;i++) {
				if(resMessage.completionCode == 0x00) {
					// The (byte) casts are needed because Java bytes are signed: without them the
					// comparison would test -1 against 255 and never match.
					if(resMessage.data[0]==(byte)0xff&&resMessage.data[1]==(byte)0xff) {
						if(resMessage.data[5]==0x01) {
							NumberOfSensor++;
						}
						else if(resMessage.data[5]==0x02) {
							NumberOfSensor++;
						}
						i=150;
					}
					else {
						if(resMessage.data[5]==0x01) {
							NumberOfSensor++;
						}
						else if(resMessage.data[5]==0x02) {
							NumberOfSensor++;
						}
						data[0]=0x00;
						data[1]=0x00;
						data[2]=resMessage.data[0];
						data[3]=resMessage.data[1];
						data[4]=0x00;
						data[5]=0x10;
						sendMessage.setCommandAndData((byte) 0x0a, LUN, (byte) 0x23, data);
						resMessage = ipmiInterface.send(sendMessage);
						// A null reply stops the whole count with an IOException, so records
						// already counted are not returned.
						if (resMessage == null) {
							throw new IOException("Network error");
						}					
					}
				}
			}
		}
		return NumberOfSensor;
	}
	
	
	public IPMIMessage getNumOfEvent() throws IOException {
		IPMIMessage sendMessage = new IPMIMessage();
		byte[] data = null;
		// Sends NetFn 0x0a, command 0x40 with no data and returns the response unparsed; the
		// caller must read the result from it.
		sendMessage.setCommandAndData((byte) 0x0a, LUN, (byte) 0x40, data);
		IPMIMessage resMessage = ipmiInterface.send(sendMessage);
		return resMessage;
	}

}
