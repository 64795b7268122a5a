/*
 * Holds the settings a session needs to reach one BMC, as plain getters and setters. Unset fields
 * start at port 623, a 5-second timeout, no retries and cipher suite 3. Ip, user name and password
 * start as null and privilege as zero, so a caller has to set them, as the console's getConfig
 * does with privilege 0x04.
 */
package ipmi.config;

/**
 * Where and how to reach one BMC: address, login, privilege, timing and the RMCP+ cipher suite.
 * Timeout is in seconds.
 */
public class IPMIInterfaceConfig
{
	private String ip;
	private int port = 623;
	private String userName;
	private String password;
	private byte privilege;
	private int timeout = 5;
	private int retry = 0;
	/**
	 * Suite 3 is RAKP-HMAC-SHA1 with HMAC-SHA1-96 integrity and AES-CBC-128 confidentiality, by
	 * the CipherSuite table that CipherSuiteTest checks.
	 */
	private byte cipherSuiteID = 3;

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public byte getPrivilege()
	{
		return privilege;
	}

	public void setPrivilege(byte privilege)
	{
		this.privilege = privilege;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public int getRetry()
	{
		return retry;
	}

	public void setRetry(int retry)
	{
		this.retry = retry;
	}

	public byte getCipherSuiteID()
	{
		return cipherSuiteID;
	}

	public void setCipherSuiteID(byte cipherSuiteID)
	{
		this.cipherSuiteID = cipherSuiteID;
	}
}
