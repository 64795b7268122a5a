/*
 * Standalone check that builds an IPMIInterfaceConfig by hand, opens a LAN session, sends a single
 * PEF capabilities query and prints the completion code and data bytes in hex. Setup errors other
 * than TelviDorCmdException are printed and end main quietly.
 */
package test.test_programme;

import telviDor.TelviDorCmdException;

import ipmi.command.IPMIPEFCommand;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.session.controller.IPMILanSession;

import java.io.IOException;
import java.net.ConnectException;

import javax.naming.AuthenticationException;

public class Test {
	public static void main(String[] args) throws TelviDorCmdException {
		/* create the session */
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		// The bmc.ip system property overrides the built-in address, so another BMC can be
		// targeted without editing code.
		config.setIp(System.getProperty("bmc.ip", "10.0.70.218"));
		config.setUserName("admin");
		config.setPassword("PASSWORD_PLACEHOLDER");
		config.setPrivilege((byte)0x04);
		config.setCipherSuiteID((byte)0x03);
		
		IPMILanSession lanSession=IPMILanSession.getLanSessionInstance(config);
		IPMIInterface ipmiInterface = null;
		// A null session instance is reported as a network error before any session is attempted.
		if (lanSession == null) {
			System.out.println("\nNetwork error");
			return;
		}
		try 
		{
			// If this fails with anything other than TelviDorCmdException, the error is printed and
			// ipmiInterface stays null, which ends main below.
			ipmiInterface = lanSession.establishSession();
		} 
		catch (AuthenticationException e) {
			e.printStackTrace();
		} 
		catch (ConnectException e) {
			e.printStackTrace();
		} catch (TelviDorCmdException ex) {
			// The exception is rethrown, which is why main declares TelviDorCmdException.
			throw ex;
		} catch (IOException ex) {
			System.out.println("\nNetwork error");
			ex.printStackTrace();
		}
		if (ipmiInterface == null) {
			return;
		}
		
		IPMIPEFCommand pefCommand = new IPMIPEFCommand(ipmiInterface);
		IPMIMessage resMessage = null;
		try {
			// Only an IOException from the query is caught; it is printed and main returns before
			// printing a response.
			resMessage = pefCommand.getPEFCapabilities();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		System.out.println(ByteUtility.byteToHex(resMessage.completionCode) + 
				" " + ByteUtility.bytesToHex(resMessage.data));
	}
}
