/*
 * Runs console and JUnit checks against a BMC through TelviDor. getConfig reads connection
 * settings from standard input, and getFixedConfig takes them from a system property and
 * constants. Both return a TelviDor already given its login, or null when setup throws. getBmcInfo
 * and the two tests use the fixed settings. main uses the typed ones and then loops over a
 * numbered menu, sending one request per choice and printing the reply. Checked failures are
 * printed rather than rethrown, so one failed request leaves the menu running.
 */
package galnoRix.test_programe;

import telviDor.TelviDor;
import telviDor.TelviDorCmdException;
import telviDor.TelviDorEvent;
import telviDor.TelviDorInfo;
import telviDor.TelviDorSensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import javax.naming.AuthenticationException;

import test.test_programme.Configuration;

/**
 * test cases, get bmc information and sensor/event etc
 */
public class BMCInfoTest {
	
	/**
	 * get user input config.
	 * 
	 * @return a TelviDor object
	 * @see   TelviDor
	 */
	public static TelviDor getConfig() {
		
		// timeout stays 0 unless a value is typed, and it reaches setBmcLogin unchanged.
		int timeout = 0;
		TelviDor bmc = new TelviDor();
		try {			
			//input parameters
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			// Prompts come in a fixed order (ip, user name, password, port, timeout, retry), so
			// piped input must supply its lines in that order.
			System.out.print("ip address:");
			String ip = in.readLine();
			
			System.out.print("user name:");
			String userName = in.readLine();
			
			System.out.print("password:");
			String password = in.readLine();			
			
			System.out.print("port:");			
			String p = in.readLine();
			int port;			
			// An empty line or end of input selects port 623. Text that is not an integer makes
			// parseInt throw, and the catch below turns that into a null result.
			if (p == null || p.equals("")) {
				port = 623;
			} else {
				port = Integer.parseInt(p);
			}
			
			System.out.print("timeout:");
			String strTimeout = in.readLine();
			if (!"".equals(strTimeout)) {
				timeout = Integer.valueOf(strTimeout);
			}
			
			System.out.print("retry:");
			String strRetry = in.readLine();
			// An empty or missing retry line becomes 0. As with the port, non-numeric text throws
			// and ends in null.
			if (strRetry == null || "".equals(strRetry)) {
				strRetry = "0";
			}
			
			// setBmcLogin receives all six values in one call. If it throws, the exception is
			// printed and the object is dropped in favour of null.
			bmc.setBmcLogin(ip, port, userName, password, timeout, Integer.valueOf(strRetry));
			return bmc;
			
		} catch (Exception e) {
			// On any failure the trace is printed and null is returned; main stops before showing
			// the menu when it gets null.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Gives a TelviDor logged in with settings fixed in code; only the IP can be changed, through
	 * the bmc.ip system property. Timeout 1 and retry 20 go into the slots that getConfig fills
	 * from input.
	 */
	public static TelviDor getFixedConfig() {		
		TelviDor bmc = new TelviDor();
		try {
			bmc.setBmcLogin(System.getProperty("bmc.ip", "10.3.166.36"), 623, "testuser", "password", 1, 20);
			return bmc;			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Prints five fields of the info record in a fixed order and reports a null record as a failed
	 * connection. Each of the three checked exceptions is printed and swallowed, so callers never
	 * see a failure.
	 */
	public static void getBmcInfo() {
		TelviDor bmc = getFixedConfig();

		try {
			TelviDorInfo info = bmc.getBmcInfo();
			if (info != null) {
				System.out.println("BMC IP:" + info.getBMCIp());				
				System.out.println("BMC Mac Address:" + info.getBMCMac());
				System.out.println("BMC Version:" + info.getBMCIPMIVer());
				System.out.println("Sensor Number:" + info.getBMCNumberOfSensor());
				System.out.println("Event Number:" + info.getBMCNumberOfEvent());				
			} else {
				System.out.println("can't connect BMC");
			}
		} catch (AuthenticationException e) {			
			e.printStackTrace();
		} catch (TelviDorCmdException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Nothing is asserted and checked failures are swallowed, so the test passes unless an
	 * unchecked exception escapes.
	 */
	@org.junit.Test
	public void testBmcInfo() {
		getBmcInfo();
	}

	@org.junit.Test
	public void testChassisStatus() {
		try {
			TelviDor bmc = getFixedConfig();
			// A null config ends the test quietly, so it passes without contacting the BMC.
			if (bmc == null) {
				return;
			}
			byte[] chassis = bmc.getChassisStatus();
			System.out.println("Chassis Status Totol Size: " + chassis.length);
			// Byte 0 of the reply is read as the completion code and byte 1 as the status. Both
			// print as signed bytes, so a byte of 0x80 shows as -128.
			if (chassis[0] == 0) {
				System.out.println("Chassis Status:" + chassis[1]);
			} else {
				System.out.println("Get Chassis Status failed (completion code:" + chassis[0] + ")");
			}
		} catch (AuthenticationException ex) {
			System.out.println("\nAuthentication failed(username, password or cipher suite ID ?)");
			ex.printStackTrace();
		} catch (IOException ex) {
			System.out.println("\nNetwork error");
			ex.printStackTrace();
		} catch (TelviDorCmdException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Asks for settings once, then repeats the menu until 0 is chosen or input ends.
	 */
	public static void main(String[] args) {
		
		TelviDor bmc = getConfig();
		if (bmc == null) {
			return;
		}
		
		while(true) {
			System.out.println("***********TelviDor Command List*******************");
			System.out.println("1.Get BMC info");
			System.out.println("2.Get Chassis Status");
			System.out.println("3.Chassis Power On");			
			System.out.println("4.Chassis Power Off");
			System.out.println("5.Chassis Power Reset");
			System.out.println("6.Show SDR info");
			System.out.println("7.Show Event info");
			System.out.println("0.Quit");
			System.out.println("*************************************************");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.println();
			System.out.print("Select an operation:");
				// Any exception not caught inside a case, such as every failure in cases 3 to 5,
				// lands in the catch at the end of this try. There it is printed, and the loop
				// shows the menu again.
				try {
					String op = in.readLine();			
					// End of input ends the menu as 0 does.
					if (op == null) {
						return;
					}
					// Values outside 0 to 7 fall through to the default branch.
					int choose = Configuration.stringToByte(op);
				switch (choose) {
					case 0:
							//quit
							System.out.println("\n*****************Quit******************");
							return;
					case 1:
							System.out.println("\n*****************BMC Info******************");
							try {
								TelviDorInfo info = bmc.getBmcInfo();
								if (info != null) {
									System.out.println("BMC IP:" + info.getBMCIp());				
									System.out.println("BMC Mac Address:" + info.getBMCMac());
									System.out.println("BMC Version:" + info.getBMCIPMIVer());
									System.out.println("Sensor Number:" + info.getBMCNumberOfSensor());
									System.out.println("Event Number:" + info.getBMCNumberOfEvent());				
								} else {
									System.out.println("can't connect BMC");
									// This break leaves the switch at once and skips the two blank
									// lines after the try; the pair after the switch still prints.
									break;
								}
							} catch (AuthenticationException ex) {
								//authentication error
								System.out.println("\nAuthentication failed(username, password or cipher suite ID ?)");
								ex.printStackTrace();								
							} catch (TelviDorCmdException ex) {
								//bmc command error
								System.out.println("\nBMC Command failed(completion code:" + ex.getErrorCode() + ")");
								ex.printStackTrace();
							} catch (IOException ex) {
								//network error
								System.out.println("\nNetwork error");
								ex.printStackTrace();
							}
							System.out.println();
							System.out.println();
							break;
					case 2:
							System.out.println("\n*****************Chassis Status******************");
							// TelviDorCmdException is not caught here; it reaches the outer catch,
							// which prints it and shows the menu again.
							try {
								byte[] chassis = bmc.getChassisStatus();
								System.out.println("Chassis Status Totol Size: " + chassis.length);
								if (chassis[0] == 0) {
									System.out.println("Chassis Status:" + chassis[1]);
								} else {
									System.out.println("Get Chassis Status failed (completion code:" + chassis[0] + ")");
								}
							} catch (AuthenticationException ex) {
								System.out.println("\nAuthentication failed(username, password or cipher suite ID ?)");
								ex.printStackTrace();
							} catch (IOException ex) {
								System.out.println("\nNetwork error");
								ex.printStackTrace();
							}
							System.out.println();
							System.out.println();														
							break;
					case 3:
							System.out.println("\n*****************Chassis Power On******************");
							// The power on, off and reset calls have no catch of their own, and
							// their return value is printed through string concatenation.
							System.out.println("Response Data:" + bmc.setChassisPowerOn());
							System.out.println();
							System.out.println();
							break;
					case 4:
							System.out.println("\n*****************Chassis Power Off******************");
							System.out.println("Response Data:" + bmc.setChassisPowerOff());
							System.out.println();
							System.out.println();
							break;
					case 5:
							System.out.println("\n*****************Chassis Power Reset******************");
							System.out.println("Response Data:" + bmc.setChassisPowerReset());
							System.out.println();
							System.out.println();
							break;
					case 6:
							//SDR info
							System.out.println("\n*****************SDR Info******************");
							try {
								// The list is raw, so each element is cast to TelviDorSensor.
								// index numbers the lines from 1 by pre-increment, so the first
								// sensor prints as "1.".
								List sensor = bmc.getBmcSensor();
								Iterator itr = sensor.iterator();
								int index = 0;
								while (itr.hasNext()) {
									TelviDorSensor bSensor = (TelviDorSensor) itr.next();
									System.out.println((++index) + ". sensor id:" + bSensor.getId() + "; Type: " + bSensor.getSensorType() + "; Status: " + bSensor.getSensorStatus() + 
											"; name:" + bSensor.getSensorName() + "; Reading:" + bSensor.getSensorReading());
								}								
								System.out.println();								
							} catch (AuthenticationException ex) {
								System.out.println("\nAuthentication failed(username, password or cipher suite ID ?)");
								ex.printStackTrace();
							} catch (TelviDorCmdException ex) {
								System.out.println("\nBMC Command failed(completion code:" + ex.getErrorCode() + ")");
								ex.printStackTrace();
							} catch (IOException ex) {
								System.out.println("\nNetwork error");
								ex.printStackTrace();
							}	
							break;					
					case 7:
							//event info
							System.out.println("\n*****************Event Info******************");
							try {
								// Events come through a typed list, so no cast is needed, and
								// lines show the event id instead of a running number.
								List<TelviDorEvent> event = bmc.getBmcEvent();
								Iterator<TelviDorEvent> itr = event.iterator();
								while (itr.hasNext()) {
									TelviDorEvent bEvent = itr.next();							
									System.out.println("event id: " + bEvent.getId() + "; time: " + bEvent.getEventTime() + "; Name: " +
											bEvent.getEventSensorName() + "; Type: " + bEvent.getEventSensorType() + "; Description: " + bEvent.getEventDescription());
								}
							} catch (AuthenticationException ex) {
								System.out.println("\nAuthentication failed(username, password or cipher suite ID ?)");
								ex.printStackTrace();
							} catch (TelviDorCmdException ex) {
								System.out.println("\nBMC Command failed(completion code:" + ex.getErrorCode() + ")");
								ex.printStackTrace();
							} catch (IOException ex) {
								System.out.println("\nNetwork error");
								ex.printStackTrace();
							}
							break;
					default:
							System.out.println("Wrong Input!!");
							break;
				}
				// After every case except 0, two blank lines separate the output from the next
				// menu.
				System.out.println();
				System.out.println();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
