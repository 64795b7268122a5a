/*
 * Reads sensors and then events from a BMC and prints one line per record. main connects with
 * settings fixed in code, and only the IP can be overridden through the bmc.ip system property.
 * getConfig instead builds a TelviDor from a typed IP, user name, password and port.
 */
package galnoRix.test_programe;

import telviDor.TelviDor;
import telviDor.TelviDorEvent;
import telviDor.TelviDorSensor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * test cases for get sensor/event info
 */
public class BMCSensorTest {
	
	/**
	 * get user input config.
	 * 
	 * @return a TelviDor object
	 * @see   TelviDor
	 */
	public static TelviDor getConfig() {
		
		// timeout is never read from input, so every TelviDor built here gets 0.
		int timeout = 0;
		try {			
			//input parameters
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("ip address:");
			String ip = in.readLine();
			
			System.out.print("user name:");
			String userName = in.readLine();
			
			System.out.print("password:");
			String password = in.readLine();			
			
			System.out.print("port:");			
			String p = in.readLine();
			int port;			
			// An empty line or end of input selects 623. Other non-integer text throws
			// NumberFormatException, which the catch below turns into a null result.
			if (p == null || p.equals("")) {
				port = 623;
			} else {
				port = Integer.parseInt(p);
			}
			
			TelviDor bmc = new TelviDor(ip, port, userName, password, timeout);
			return bmc;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public static void main(String[] args) {
		TelviDor bmc = new TelviDor(System.getProperty("bmc.ip", "10.0.74.118"), 623, "admin", "admin", 3300);
		// Sensors and events share one try, so a failure while reading sensors also skips the
		// event listing, and the exception is only printed.
		try {
			//get sensor information
			List sensor = bmc.getBmcSensor();
			Iterator itr = sensor.iterator();
			while (itr.hasNext()) {
				TelviDorSensor bSensor = (TelviDorSensor) itr.next();
				System.out.println("sensor id:" + bSensor.getId() + "; sensor name:" + bSensor.getSensorName() + "; sensor Reading:" + bSensor.getSensorReading());
			}
			System.out.println();
			//get event information
			List<TelviDorEvent> event = bmc.getBmcEvent();
			Iterator<TelviDorEvent> eventItr = event.iterator();
			while (eventItr.hasNext()) {
				TelviDorEvent bEvent = eventItr.next();
				System.out.println("event id:" + bEvent.getId() + "; event time:" + bEvent.getEventTime() + "; event Description:" + bEvent.getEventDescription());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
