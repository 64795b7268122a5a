package ipmi.config;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Observable;

/**
 * Wraps one DatagramSocket aimed at a single remote host and port. Request and reply go through
 * the synchronized sendPacket, receivePacket and dropPacket. Datagrams that arrive on their own
 * can instead be read by a UDPDaemon thread and passed to the Observers.
 */
public class UDPSocket extends Observable 
{
	private String ip;
	private int port;
	
	class UDPDaemon extends Thread
	{
		DatagramPacket receivePacket = null;
		UDPSocket udpSocket;
		
		public UDPDaemon(UDPSocket udpSocket)
		{
			this.udpSocket = udpSocket;
		}
		
		@Override
		public void run()
		{
        	byte[] buffer = new byte[2048];
        	this.receivePacket = new DatagramPacket(buffer, buffer.length);
			
        	while (!isInterrupted()) 
        	{
            	try 
            	{
            		// A timeout of 0 makes receive block until a datagram arrives. It is reset on
            		// every pass because the lines below put the configured timeout back on the
            		// same socket after each message.
            		udpSocket.socket.setSoTimeout(0);
            		udpSocket.socket.receive(receivePacket);
            	} 
            	catch(SocketTimeoutException ste) 
            	{
            		System.out.println("socket time out");
            		continue;
            	}
            	catch(IOException ex1) 
            	{
            		// A closed or failed socket throws on every receive, so the listener ends.
            		System.out.println("socket network err");
            		return;
            	}
            	
            	// Only the received length is copied, so each observer gets its own array sized to
            	// the datagram. The buffer itself is reused by the next receive.
            	byte[] result = new byte[receivePacket.getLength()];
                System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());
            	
            	// A datagram of exactly one zero byte ends the listener. stopListen sends exactly
            	// this, and any peer sending the same single byte stops it too.
            	if(result.length == 1 && result[0] == (byte)0x00)
            	{
            		System.out.println("Receive Stop......");
            		return;
            	}
            	else
            	{
            		//Publish the message received from BMC to all the observers
            		udpSocket.setChanged();
                	// Observer exceptions are caught so that one failing observer does not end the
                	// listening thread.
                	try
                	{
                		udpSocket.notifyObservers(result);
                	}
                	catch(Exception e)
                	{
                		e.printStackTrace();
                	}
                	
                	try
                	{
                		udpSocket.socket.setSoTimeout(udpSocket.timeoutMillisecond);
                	}
                	catch (SocketException se1)
                	{
                		continue;
                	}
            	}
        	}// End while
		}// End run
	}// End UDPDaemon
	
	private int timeout = 5; //"Second"
	//The retry property is stored but not used when sending packets.
	private int retry;
	private int receiveLength = 2048;
	
	public DatagramSocket	socket;
	InetAddress 	remoteAddress;
	InetAddress		localAddress;
	DatagramPacket 	sendPacket;
	DatagramPacket 	receivePacket;
	int				timeoutMillisecond;
	public byte[]	result;
	public UDPDaemon udpDaemon;
	byte[] latestSeqFromBMC = new byte[4];
	
	/**
	 * timeout is in seconds, so 5 gives timeoutMillisecond 5000. A negative retry is stored as 0.
	 * The host is resolved only here. If the socket cannot be opened, the error is dropped and
	 * socket stays null.
	 */
	public UDPSocket(String ip, int port, int timeout, int retry) throws UnknownHostException
	{
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
		this.timeoutMillisecond = (timeout* 1000);
		this.retry = (retry>0) ? retry : 0;
		remoteAddress = InetAddress.getByName(ip);
		localAddress = InetAddress.getLocalHost();
		
		try 
		{
			socket = new DatagramSocket();
		} 
		catch (IOException e)
		{
		}
	}
	
	public synchronized boolean sendPacket(byte[] data) throws IOException
	{
		result = null;
		byte[] buffer = new byte[receiveLength];
		
		sendPacket = new DatagramPacket(data, data.length, remoteAddress, port);
		// For a receive, the address and port given here filter nothing; receive overwrites them
		// with the sender's.
		receivePacket = new DatagramPacket(buffer, buffer.length, localAddress, port);
		
		try 
		{
			socket.send(sendPacket);
			socket.setSoTimeout(timeoutMillisecond);
			// Waits at most timeoutMillisecond. A timeout, like any other IOException, makes the
			// method return false.
			socket.receive(receivePacket);
		} 
		catch (IOException e) 
		{
			return false;
		}
		
		//eliminate Duplicate packet in LAN
		if(isDuplicatePacketFromBMC(data, buffer))
			return false;
		
		result = new byte[receivePacket.getLength()]; 
		System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());
		
		return true;
	}
	
	public synchronized boolean receivePacket() throws IOException
	{
		// Unlike sendPacket, a timeout or other IOException is thrown to the caller, and result is
		// left null.
		result = null;
		byte[] buffer = new byte[receiveLength];

		receivePacket = new DatagramPacket(buffer, buffer.length, localAddress, port);
		socket.receive(receivePacket);
		
		result = new byte[receivePacket.getLength()]; 
		System.arraycopy(buffer, 0, result, 0, receivePacket.getLength());
		
		return true;
	}
	
	
	/*
	 * A response is treated as a duplicate when its session sequence number
	 * is non-zero and equal to the last one accepted from the BMC.
	 * */
	private boolean isDuplicatePacketFromBMC(byte[] command, byte[] response)
	{
		// command must hold at least 5 bytes. response is the full receive buffer, so the 4-byte
		// copies stay in bounds even for a short datagram.
		byte AuthType = command[4];
		
		byte[] seq = new byte[4];
		
		// Example: with latestSeqFromBMC {0,0,0,5}, a reply carrying {0,0,0,5} is dropped, while
		// {0,0,0,6} is accepted and stored. An all-zero sequence is always accepted.
		switch(AuthType)
		{
			case 1:
			case 2:
				// The Activate Session reply (command 3Ah at byte 35) stays out of the check: the
				// first reply inside the session may carry its sequence number again.
				if(command[35] == (byte)0x3A)
					return false;
				System.arraycopy(response, 5, seq, 0, 4);
				break;
			case 6:
				
				System.arraycopy(response, 10, seq, 0, 4);
				break;
			default:
				//normally here is the case 0
				return false;
		}
		
		//Normally here is the case of ACCEPT
		if((seq[0] == (byte)0 && seq[1] == (byte)0 && seq[2] == (byte)0 && seq[3] == (byte)0) || 
			(	seq[0] != latestSeqFromBMC[0]  ||
				seq[1] != latestSeqFromBMC[1]  ||
				seq[2] != latestSeqFromBMC[2]  ||
				seq[3] != latestSeqFromBMC[3]))
		{
			//Accept
			latestSeqFromBMC = seq;
			return false;
		}
		else
		{
			//Drop
			return true;
		}
		
	}
	
	public synchronized boolean dropPacket(byte[] data)
	{	
		sendPacket = new DatagramPacket(data, data.length, remoteAddress, port);
		try
		{
			socket.send(sendPacket);
		}
		catch(IOException ex)
		{
			return false;
		}
		
		return true;
	}
	public void startListen()
	{
		udpDaemon = new UDPDaemon(this);
		udpDaemon.start();
	}
	
	public boolean startListen(int port)
	{
		try
		{
			// Replaces the current socket, which is closed, with one bound to the given port. If
			// binding fails, no listener is started and the current socket stays.
			DatagramSocket bound = new DatagramSocket(port);
			closeSocket();
			socket = bound;
		}
		catch(SocketException ex)
		{
			return false;
		}
		udpDaemon = new UDPDaemon(this);
		udpDaemon.start();
		return true;
	}
	
	public void stopListen()
	{
		// Sends the one-byte stop datagram to this socket's own local port, so the blocked receive
		// in UDPDaemon returns and the thread exits. It does not wait for the thread. If the send
		// fails, the error is ignored and the listener keeps running.
		int localPort = socket.getLocalPort();
		//just put one byte in order to allow the socket to be trigger
		byte[] b = new byte[1]; 
		sendPacket = new DatagramPacket(b, b.length, localAddress, localPort);
		try 
		{
			socket.send(sendPacket);
		} 
		catch (IOException e) 
		{

		}
	}
	
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
		this.timeoutMillisecond = (timeout * 1000);
	}
	
	public void setRetry(int retry)
	{
		this.retry = retry;
	}
	
	public void setIp(String ip)
	{
		// Only the stored string changes. remoteAddress was resolved in the constructor and is
		// still the one used for sending.
		this.ip = ip;
	}
	
	public void setPort(int port)
	{
		this.port = port;
	}
	
	public int getTimeout()
	{
		return timeout;
	}
	
	public int getRetry()
	{
		return retry;
	}
	
	public String getIp()
	{
		return ip;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public void closeSocket()
	{
		// socket is null when the constructor could not open it.
		if(socket != null)
		{
			socket.disconnect();
			socket.close();
		}
	}

}
