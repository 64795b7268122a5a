package test.test_programme;

import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.session.controller.IPMILanSession;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Console helpers shared by the command menus: asks for the BMC's login, keeps the one session a
 * menu works through, and reads the numbers typed at the prompts.
 */
public class Configuration {

	/** the session opened by getSession, closed by close */
	private static IPMILanSession lanSession = null;

	/**
	 * Asks for ip, user name, password and port (blank for 623); the session runs at
	 * administrator privilege. Returns null when the console cannot be read.
	 */
	public static IPMIInterfaceConfig getConfig() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			System.out.print("ip address:");
			config.setIp(in.readLine());
			System.out.print("user name:");
			config.setUserName(in.readLine());
			System.out.print("password:");
			config.setPassword(in.readLine());
			System.out.print("port:");
			String p = in.readLine();
			if (p != null && !p.equals("")) {
				config.setPort(Integer.parseInt(p));
			}
			config.setPrivilege((byte) 0x04);
			return config;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Opens a session of the IPMI version the BMC supports. Returns null, after printing why, when
	 * none can be made.
	 */
	public static IPMIInterface getSession(IPMIInterfaceConfig config) {
		if (config == null) {
			return null;
		}
		lanSession = IPMILanSession.getLanSessionInstance(config);
		if (lanSession == null) {
			System.out.println("No IPMI 1.5 or 2.0 answer from " + config.getIp() + ":" + config.getPort());
			return null;
		}
		try {
			return lanSession.establishSession();
		} catch (Exception e) {
			System.out.println("Session failed: " + e);
			lanSession = null;
			return null;
		}
	}

	/** Closes the session opened by getSession. */
	public static void close() {
		if (lanSession != null) {
			lanSession.closeSession();
			lanSession = null;
		}
	}

	/** A decimal number, or a hex one after "0x", cast to byte: "10", "0xFE". */
	public static byte stringToByte(String s) {
		s = s.trim();
		if (s.startsWith("0x") || s.startsWith("0X")) {
			return (byte) Integer.parseInt(s.substring(2), 16);
		}
		return (byte) Integer.parseInt(s);
	}

	/** A line of such numbers separated by spaces: "0x20 1 255". */
	public static byte[] stringToBytes(String s) {
		String line = s.trim();
		if (line.isEmpty()) {
			return new byte[0];
		}
		String[] fields = line.split("\\s+");
		byte[] bytes = new byte[fields.length];
		for (int i = 0; i < fields.length; i++) {
			bytes[i] = stringToByte(fields[i]);
		}
		return bytes;
	}
}
