/*
 * Builds and parses ASF messages. raw() writes only the eight-byte header: IANA number, type, tag,
 * reserved and length. fromRaw reads that header and then a fixed body: a second IANA number, OEM
 * bytes, supported entities and interactions, and six reserved bytes.
 */
package ipmi.rmcp.packet;

public class ASFMessage {
	byte IANAnum[]=new byte [4];
	byte messageType;
	byte messageTag;
	byte reserved; //0
	byte dataLength; //0
	byte IANAnum2[]=new byte[4];
	byte OEMDefined[]=new byte[4];
	public byte supportedEntities;
	byte supportedInteractions;
	byte reserved6bytes[]=new byte[6]; //0

	public ASFMessage(){

		IANAnum[0]=0x00;
		IANAnum[1]=0x00;
		IANAnum[2]=0x11;
		IANAnum[3]=(byte)0xbe;

		messageType=(byte)0x80;

		messageTag=(byte)0;
		reserved=0;
		dataLength=0;
	}


	public byte[] raw(){
		int index=0;
		// Only the header is written, which matches the zero data length set in the constructor.
		byte res[]=new byte[8];
		System.arraycopy(IANAnum, 0, res,index,4);
		index+=4;
		res[index++]=messageType;
		res[index++]=messageTag;
		res[index++]=reserved;
		res[index++]=dataLength;
		return res;
	}


	/**
	 * Reads a fixed 24 bytes whatever dataLength says; shorter input throws an index exception.
	 */
	public static ASFMessage fromRaw(byte src[]){
		ASFMessage asfMessage=new ASFMessage();
		int index=0;

		System.arraycopy(src, 0,asfMessage.IANAnum,0,4);
		index+=4;

		asfMessage.messageType=src[index++];
		asfMessage.messageTag=src[index++];
		asfMessage.reserved=src[index++];
		asfMessage.dataLength=src[index++];


		// The body fields start right after the eight header bytes, at offset 8.
		System.arraycopy(src, index,asfMessage.IANAnum2,0,4);
		index+=4;
		System.arraycopy(src, index,asfMessage.OEMDefined,0,4);
		index+=4;
		asfMessage.supportedEntities=src[index++];
		asfMessage.supportedInteractions=src[index++];
		System.arraycopy(src, index,asfMessage.reserved6bytes,0,6);

		return asfMessage;
	}

}
