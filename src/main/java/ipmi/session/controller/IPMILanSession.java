package ipmi.session.controller;

import telviDor.TelviDorCmdException;

import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMINetworkInterface;

import java.io.IOException;
import java.net.ConnectException;

import javax.naming.AuthenticationException;

public abstract class IPMILanSession
{
	/**
	 * get IPMI Lan session instance
	 * @param config
	 * 		IPMI interface configuration
	 * @return
	 * 		IPMI Lan session instance
	 */
	public static IPMILanSession getLanSessionInstance(IPMIInterfaceConfig config)
	{
		// Stays null when the version is anything other than 1 or 2, so callers must check for
		// null before establishSession.
		IPMILanSession lanSession = null;
		int version = 0;
		
		// check IPMI version
		try
		{
			// An IOException is only printed, and version then stays 0.
			version = IPMIVersion.checkIPMIVersion(config);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// construct corresponding instance
		switch (version)
		{
			case 2:
				lanSession = new IPMI20LanSession(config);
				break;
			case 1:
				lanSession = new IPMI15LanSession(config);
				break;
		}
		
		return lanSession;
	}
	
	/**
	 * establish session
	 * @return
	 * 		instance of IPMINetworkInterface
	 * @throws AuthenticationException 
	 * @throws ConnectException 
	 * @throws IOException 
	 * @throws TelviDorCmdException 
	 */
	public abstract IPMINetworkInterface establishSession() throws AuthenticationException, ConnectException, IOException, TelviDorCmdException;
	
	/**
	 * close session
	 * @return
	 * 		true of closing successfully, otherwise return false
	 * 		
	 */
	public abstract boolean closeSession();
	
}
