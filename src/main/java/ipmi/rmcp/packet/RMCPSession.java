package ipmi.rmcp.packet;

import ipmi.inter.IIPMIMessage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 
 * This class stand for RMCP Session 
 */
public class RMCPSession
{
	/**  authentication type none */
	public static final byte AUTH_TYPE_NONE = 0;
	/** authentication type MD2 */
	public static final byte AUTH_TYPE_MD2 = 1;
	/**  authentication type MD5 */
	public static final byte AUTH_TYPE_MD5 = 2;
	
	/** SOL payload data type */
	public static final byte SOL_PAYLOAD = (byte)0x80;
	
	/** which authentication type is used */
	public byte authType;
	/** current session sequence number to be sent to BMC*/
	public byte[] sessionSeq = new byte[4];
	/** session ID which is sent back from BMC */
	public byte[] sessionID = new byte[4];
	/** session authentication code */
	byte[] authCode;
	
	/**
	 * Stepped together with sessionSeq by IncreaseSessionSeq and DeincreaseSessionSeq. Both arrays
	 * store their number least significant byte first.
	 */
	public byte[] inboundSessionSeq = new byte[4];
	
	/**
	 * default constructor which initiate all the attribute
	 */
	public RMCPSession()
	{
		// set to default: MD5
		authType = AUTH_TYPE_MD5;
		
		// raw() and calcAuthCode always copy exactly 16 bytes from this array, so any array passed
		// to setAuthCode must be at least 16 long.
		authCode = new byte[16];
	}
	
	/**
	 * get the raw bytes of this object
	 * @return
	 * 		this object in raw bytes
	 */
	public byte[] raw()
	{
		byte[] bytes;
		
		// Layout is type at 0, sequence at 1-4, session ID at 5-8 and auth code at 9-24. For
		// AUTH_TYPE_NONE byte 0 is never written; the new array is zero-filled, which equals
		// AUTH_TYPE_NONE.
		if (authType != AUTH_TYPE_NONE)
		{
			// length of auth type(1) + session seq(4) + session ID(4) + auth code(16) 
			bytes = new byte[25];
			
			// authentication type
			bytes[0] = authType;
			
			// session sequence number
			System.arraycopy(sessionSeq, 0, bytes, 1, 4);
			
			// session ID
			System.arraycopy(sessionID, 0, bytes, 5, 4);
			
			// authentication code 16 bytes
			System.arraycopy(authCode, 0, bytes, 9, 16);
		}
		// no auth code field for auth type none
		else
		{
			// length of auth type(1) + session seq(4) + session ID(4)
			bytes = new byte[9];
			
			// session sequence number
			System.arraycopy(sessionSeq, 0, bytes, 1, 4);
			
			// session ID
			System.arraycopy(sessionID, 0, bytes, 5, 4);
		}
		
		return bytes;
	}
	
	/**
	 * calculate the authentication code 
	 * @param ipmiMessage
	 * 		the raw bytes of ipmiMessage will be used in the authentication algorithm
	 * @param passwordString
	 * 		password used for authentication; only the first 16 chars are used, shorter ones are zero-padded
	 */
	public void calcAuthCode(IIPMIMessage ipmiMessage, String passwordString)
	{
		// Example: "admin" fills bytes 0-4 and leaves 11 zero bytes, while a 20-char password
		// keeps only its first 16 chars.
		byte[] password = new byte[16];
		int passwordLength = passwordString.length() < 16 ? passwordString.length() : 16;
		System.arraycopy(passwordString.getBytes(), 0, password, 0, passwordLength);
		
		try
		{
			// The five updates below must stay in this order; reordering them gives a different
			// digest.
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			
			// authentication code algorithm: password(16bytes) + sessionID(4bytes) 
			//								  + ipmiMessage.raw() + sessionSeq(4bytes) + password(16bytes)
			algorithm.update(password);
			// sessionID and sessionSeq are hashed as their raw bytes, least significant byte first
			// for the sequence.
			algorithm.update(sessionID);
			algorithm.update(ipmiMessage.raw());
			algorithm.update(sessionSeq);
			algorithm.update(password);
			
			byte digest[] = algorithm.digest();
			
			// An MD5 digest is 16 bytes and fills authCode in place, so an array returned earlier
			// by getAuthCode also sees the new code.
			System.arraycopy(digest, 0, authCode, 0, 16);
		}
        catch(NoSuchAlgorithmException e)
        {
        }
	}
	
	/**
	 * increase session sequence number(both inbound session sequence and outbound sequence number)
	 * synchronize for increase atomic operation
	 *
	 */
	public synchronized void IncreaseSessionSeq()
	{
		// Example: {0xFF,0,0,0} reads as 255, becomes 256 and is written back as {0x00,0x01,0,0}.
		// All 0xFF bytes read as -1 and wrap to all zero.
		int SeqNum = ByteToInt(sessionSeq, 0, 4);
		SeqNum++;
		IntToByte(sessionSeq, 0, SeqNum);
		
		SeqNum = ByteToInt(inboundSessionSeq, 0, 4);
		SeqNum++;
		IntToByte(inboundSessionSeq, 0, SeqNum);		
	}
	
	/**
	 * de-increase session sequence number(both inbound session sequence and outbound sequence number)
	 * synchronize for increase atomic operation 
	 *
	 */
	public synchronized void DeincreaseSessionSeq()
	{
		// Going below zero wraps the other way: all zero bytes become all 0xFF.
		int SeqNum = ByteToInt(sessionSeq, 0, 4);
		SeqNum--;
		IntToByte(sessionSeq, 0, SeqNum);
		
		SeqNum = ByteToInt(inboundSessionSeq, 0, 4);
		SeqNum--;
		IntToByte(inboundSessionSeq, 0, SeqNum);		
	}

	/**
	 * return the authentication code
	 * @return
	 * 		authentication code
	 */
	public byte[] getAuthCode()
	{
		return authCode;
	}

	/**
	 * set authentication code
	 * @param authCode
	 */
	public void setAuthCode(byte[] authCode)
	{
		this.authCode = authCode;
	}

	/**
	 * set authentication type
	 * @param authType 
	 * 		authentication type
	 */
	public void setAuthType(byte authType)
	{
		this.authType = authType;
	}
	
	/**
	 * 
	 * turn byte array to int
	 * 
	 * @param bytesrc
	 *            source byte array
	 * @param offset
	 *            offset in the source byte array
	 * @param length
	 *            number of bytes need translate
	 * @return int return integer
	 * @Mark first byte in bytesrc is the least significant byte of the result
	 */
	private int ByteToInt(byte[] bytesrc, int offset, int length)
	{
		int intdes = 0;
		int i;
		// Reads from the last byte down, so bytesrc[offset] ends up in the lowest 8 bits. A length
		// above 4 would shift the earlier bytes out of the int.
		for (i = offset + length - 1; i >= offset; i--)
		{
			intdes = (intdes << 8) + (bytesrc[i] & 0xff);
		}
		return intdes;
	}
	
	/**
	 * 
	 * turn int to byte array
	 * 
	 * @param bytedest
	 *            destination byte array
	 * @param offset
	 *            offset in the destination byte array
	 * @param intsrc
	 *            source integer
	 * @Mark first byte in bytedest is the least significant byte of intsrc
	 */
	private void IntToByte(byte[] bytedest, int offset, int intsrc)
	{	
		// Always writes 4 bytes, so bytedest needs room up to offset + 3.
		bytedest[offset + 0] = (byte) intsrc;
		bytedest[offset + 1] = (byte) (intsrc >> 8);
		bytedest[offset + 2] = (byte) (intsrc >> 16);
		bytedest[offset + 3] = (byte) (intsrc >> 24);
	}
	
}
