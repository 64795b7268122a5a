/*
 * Models one IPMI message frame with fixed-offset fields and two checksums. Requests are built
 * with setCommandAndData, which packs netFn and LUN and computes both checksums for the current
 * direction; raw() then lays out the bytes. fromRaw parses incoming bytes and always marks them as
 * a response. The direction picks the layout: only responses carry a completion code, and the two
 * addresses swap places.
 */
package ipmi.rmcp.packet;

import ipmi.inter.IIPMIMessage;

public class IPMIMessage implements IIPMIMessage {

	public static final byte REQUEST=0x00;
	public static final byte RESPONSE=0x01;

	//responder slave address
	public byte rsSA=0x20;
	//bits 2-7 net function for command, bits 0-1 logical unit number
	public byte netFn_Lun;
	//first checksum for command
	public byte checkSum1;
	//requester address (remote console)
	public byte rqSA=0x41;
	//request sequence number and requester's LUN
	public byte rqSeqLun;
	//command byte to perform specified function to specified netFn/LUN
	public byte cmd;
	public byte[] data;
	public byte checkSum2;

	public byte completionCode=0;
	public byte direction=REQUEST;


	public void setRequest(){
		direction=REQUEST;
	}


	public void setResponse(){
		direction=RESPONSE;
	}


	/**
	 * Set the direction first, because both checksums are computed here from it. Fields changed
	 * afterwards leave the checksums stale.
	 */
	public void setCommandAndData(byte netFN, byte LUN, byte cmd, byte[] data) {
		setCommand(netFN,LUN,cmd);
		setData(data);

	}


	private void setCommand(byte netFN,byte LUN,byte cmd){
		// netFn fills the upper six bits and LUN the low two; for example netFn 0x06 with LUN 0
		// gives 0x18.
		netFn_Lun=(byte)((netFN<<2)+LUN);
		// Depends on netFn_Lun, so it must come after the line above. setData must also follow
		// this method, since checksum2 reads cmd and rqSeqLun.
		checkSum1=calcCheckSum1();
		rqSeqLun=0x00;
		this.cmd=cmd;
	}


	private void setData(byte[] data){
		if(data==null)
			this.data =new byte[0];
		else
			this.data=data;

		checkSum2=calcCheckSum2();
	}


	private byte calcCheckSum1(){
		byte res=0x00;

		// Makes the address plus netFn_Lun sum to zero modulo 256; for example 0x20 + 0x18 = 0x38
		// gives 0xC8.
		if(direction==REQUEST)
			res=(byte)(0x100-(0x20+netFn_Lun));
		else if(direction==RESPONSE)
			res=(byte)(0x100-(rqSA+netFn_Lun));
		return res;
	}


	private byte calcCheckSum2(){
		byte csum=0x00;
		// Byte addition wraps modulo 256. For example rqSA 0x41, sequence 0, cmd 0x01 and no data
		// sum to 0x42, giving a checksum of 0xBE.
		if(direction==REQUEST)
			csum=(byte)(rqSA+rqSeqLun+cmd);
		else if(direction==RESPONSE)
			csum=(byte)(rsSA+rqSeqLun+cmd+completionCode);

		for(int i=0;i<data.length;i++){
			csum+=data[i];
		}

		// two's complement of the byte sum
		return (byte) (-csum);
	}


	public int size(){

		int res=0;
		// A request has six header bytes plus a trailing checksum; a response adds one completion
		// code byte.
		if(direction==REQUEST)
			res=7+data.length;
		else if(direction==RESPONSE)
			res=8+data.length;
		return res;
	}


	@Override
	public byte[] raw(){

		byte [] res=new byte[size()];
		if(direction==REQUEST){
			res[0]=rsSA;
			res[1]=netFn_Lun;
			res[2]=checkSum1;
			res[3]=rqSA;
			res[4]=rqSeqLun;
			res[5]=cmd;

			// The payload starts at offset 6 and the checksum always takes the last byte.
			System.arraycopy(data, 0, res, 6,data.length);

			res[size()-1]=checkSum2;

		}
		else if(direction==RESPONSE){
			// The response layout puts rqSA first and rsSA at offset 3, the reverse of a request.
			res[0]=rqSA;
			res[1]=netFn_Lun;
			res[2]=checkSum1;
			res[3]=rsSA;
			res[4]=rqSeqLun;
			res[5]=cmd;
			res[6]=completionCode;
			System.arraycopy( data, 0,res, 7,
			data.length);

			res[size()-1]=checkSum2;
		}
		return res;
	}

	/**
	 * Input needs at least eight bytes: seven header bytes, then data, then the checksum, so data
	 * is raw.length minus 8. Shorter input throws. Checksums are stored as read and are not
	 * verified.
	 */
	public static IPMIMessage fromRaw(byte[] raw){
		IPMIMessage msg=new IPMIMessage();

		msg.direction=RESPONSE;

		msg.rqSA=raw[0];
		msg.netFn_Lun=raw[1];
		msg.checkSum1=raw[2];

		msg.rsSA=raw[3];
		msg.rqSeqLun=raw[4];
		msg.cmd=raw[5];

		msg.completionCode=raw[6];

		msg.data=new byte[raw.length-8];
		System.arraycopy(raw, 7,msg.data,0,
				msg.data.length);

		msg.checkSum2=raw[raw.length-1];

		return msg;
	}



}
