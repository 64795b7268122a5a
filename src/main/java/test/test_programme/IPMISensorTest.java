/*
 * Interactive console driver that prints a numbered menu of sensor and SDR operations, opens a BMC
 * session through Configuration, then loops reading a menu number from standard input. Each number
 * goes to a helper that prompts for that command's parameters, converts each line with
 * Configuration.stringToByte, and passes the bytes to the shared static IPMISensorCommand. The
 * loop then prints the response's completion code and data bytes in hex. The sensorCommand field
 * must be assigned in main before any helper runs, and Configuration.close is called on quit, on
 * end of input and on any exception in the loop.
 */
package test.test_programme;

import ipmi.command.IPMISensorCommand;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Example For Sensor-related Commands
 * 
 */
public class IPMISensorTest 
{
	/**
	 * IPMISensorCommand variable
	 */
	private static IPMISensorCommand sensorCommand;
	
	/**
	 * main function
	 * @param args input parameter
	 */
    public static void main(String[] args) 
    {
    	/* echo commands' list */
    	System.out.println("***********Global Command List*******************");
    	System.out.println("1.Get Device SDR Info");
    	System.out.println("2.Get Device SDR");
    	System.out.println("3.Reserve Device SDR Repository");
    	System.out.println("4.Get Sensor Reading Factors");
    	System.out.println("5.Set Sensor Hysteresis");
    	System.out.println("6.Get Sensor Hysteresis");
    	System.out.println("7.Set Sensor Threshold");
    	System.out.println("8.Get Sensor Threshold");
    	System.out.println("9.Set Sensor Event Enable");
    	System.out.println("10.Get Sensor Event Enable");
    	System.out.println("11.Re_arm Sensor Events");
    	System.out.println("12.Get Sensor Event Status");
    	System.out.println("13.Get Sensor Reading");
    	System.out.println("14.Set Sensor Type");
    	System.out.println("15.Get Sensor Type");
    	System.out.println("16.Quit");
    	System.out.println("*************************************************");
    	
    	/* create the session */
    	IPMIInterfaceConfig config = Configuration.getConfig();
		IPMIInterface ipmiInterface = Configuration.getSession(config);
		// A null interface means no session was opened; the message stays on screen for five
		// seconds and main returns before sensorCommand is ever assigned.
		if(ipmiInterface == null)
		{
			System.out.println("Cannot connect to BMC Device");
			try {
				Thread.sleep(5000);
			} catch (InterruptedException ex) {
				// An interrupt during the pause is only printed; main still returns right after.
				ex.printStackTrace();
			}
			return ;
		}
		else System.out.println("Connet Successfully!");
		
		/* create command object */
		sensorCommand = new IPMISensorCommand(ipmiInterface);
		// One variable is reused across iterations; every case overwrites it before printing, so a
		// stale response is never shown.
		IPMIMessage resMessage = null;
		
		// This reader serves only the menu choice; each helper wraps System.in in its own new
		// BufferedReader for its parameter prompts.
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while(true)
		{
			/* select an operation and create a new message object */
			System.out.println();
			System.out.print("Select an operation:");
			try 
			{
				// readLine returns null at end of stream, for example when input is piped from a
				// file that has run out.
				String op = in.readLine();
				// End of input ends the menu as its last item does.
				if (op == null) {
					Configuration.close();
					return;
				}
				// Whatever byte stringToByte yields picks the case; any value without a case, such
				// as 0 or 17, reaches default and the loop prompts again. If the conversion
				// throws, the outer catch closes the session and ends main.
				byte oper = Configuration.stringToByte(op);
				
				switch(oper)
				{
				case 1 :
					System.out.println("\n*****************Get Device SDR Info******************");
					resMessage = getDeviceSDRInfo();
					// A helper returns null when its own input or command call fails; reading
					// completionCode on that null throws, and the outer catch then closes the
					// session and ends the program.
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) +
						" " + ByteUtility.bytesToHex(resMessage.data));	
					break;
					
				case 2 :
					System.out.println("\n*****************Get Device SDR******************");
					resMessage = GetDeviceSDR();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));													
					break;
					
				case 3 :
					System.out.println("\n*****************Reserve Device SDR Repository******************");
					// Case 3 needs no input, so it calls the command object directly instead of
					// going through a prompting helper.
					resMessage = sensorCommand.reserveDeviceSDRRepository();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + 
						" " + ByteUtility.bytesToHex(resMessage.data));														
					break;
					
				case 4 :
					System.out.println("\n*****************Get Sensor Reading Factors******************");
					resMessage = getSensorReadingFactors();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));														
					break;
					
				case 5 :
					System.out.println("\n*****************Set Sensor Hysteresis******************");
					resMessage = setSensorHysteresis();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode)
						+ " " + ByteUtility.bytesToHex(resMessage.data));					
					break;
					
				case 6 :
					System.out.println("\n*****************Get Sensor Hysteresis******************");
					resMessage = getSensorHysteresis();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));					
					break;
					
				case 7 :
					System.out.println("\n*****************Set Sensor Threshold******************");
					resMessage = setSensorThreshold();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode)
						+ " " + ByteUtility.bytesToHex(resMessage.data));	
					break;
					
				case 8 :
					System.out.println("\n*****************Get Sensor Threshold******************");
					resMessage = getSensorThreshold();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));	
					break;
					
				case 9 :
					System.out.println("\n*****************Set Sensor Event Enable******************");
					resMessage = setSensorEventEnable();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode)
						+ " " + ByteUtility.bytesToHex(resMessage.data));		
					break;
					
				case 10 :
					System.out.println("\n*****************Get Sensor Event Enable******************");
					resMessage = getSensorEventEnable();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));					
					break;
					
				case 11 :
					System.out.println("\n*****************Re_arm Sensor Events******************");
					resMessage = re_armSensorEvents();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode)
						+ " " + ByteUtility.bytesToHex(resMessage.data));			
					break;
					
				case 12 :
					System.out.println("\n*****************Get Sensor Event Status******************");
					resMessage = getSensorEventStatus();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));					
					break;
					
				case 13 :
					System.out.println("\n*****************Get Sensor Reading******************");
					resMessage = getSensorReading();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));					
					break;
					
				case 14 :
					System.out.println("\n*****************Set Sensor Type******************");
					resMessage = setSensorType();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));					
					break;
					
				case 15 :
					System.out.println("\n*****************Get Sensor Type******************");
					resMessage = getSensorType();
					System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) 
						+ " " + ByteUtility.bytesToHex(resMessage.data));					
					break;
					
				case 16 :
					System.out.println("\n*****************Close Session******************");
					// The session is closed before the three-second pause, so the pause only
					// delays the return from main.
					Configuration.close();
					ipmiInterface = null;
					Thread.sleep(3000);
					return ;
					
				default:
					// Invalid choices do not end the loop; only case 16, end of input or an
					// exception does.
					System.out.println("Wrong Input!!");
				}
			} 
			catch (Exception e) {
				// Every exception in a case lands here, so one failed command ends the whole
				// program rather than returning to the menu.
				e.printStackTrace();
				Configuration.close();
				return ;
			}	
		}
    }
    
	/**
	 * get device sdr information
	 * @return response message packet
	 */
	private static IPMIMessage getDeviceSDRInfo()
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Reads a single byte and passes it as the operation argument; unlike the other helpers, a
		// failure prints its stack trace before returning null.
		try{
			System.out.print("Input operation:");
			String op = in.readLine();
			/* get parameter */
			byte oper = Configuration.stringToByte(op);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.getDeviceSDRInfo(oper);
			return resMessage;
		} 
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * get device sdr
	 * @return response message packet
	 */
	private static IPMIMessage GetDeviceSDR()
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// All six lines are read before the two-byte IDs are assembled; any read or conversion
		// failure returns null without printing anything.
		try{
			System.out.print("Input Reservation ID(LS):");
			String reservationID_LS = in.readLine();
			System.out.print("Input Reservation ID(MS):");
			String reservationID_MS = in.readLine();
			System.out.print("Input Record ID(LS):");
			String recordID_LS = in.readLine();
			System.out.print("Input Record ID(MS):");
			String recordID_MS = in.readLine();
			System.out.print("Input Offset Into Record:");
			String offset = in.readLine();
			// Offset and byte count are single bytes, so each value must fit what stringToByte can
			// produce from one line.
			byte off = Configuration.stringToByte(offset);
			System.out.print("Input Bytes To Record:");
			String byteTR =  in.readLine();
			byte bTR = Configuration.stringToByte(byteTR);
			
			/* ID length 2 byte */
			byte[] recordID = new byte[2];
			// Both IDs are stored least significant byte first: the LS entry goes to index 0 and
			// the MS entry to index 1, so the entry pair LS then MS becomes the array {LS, MS}.
			recordID[0] = Configuration.stringToByte(recordID_LS);
			recordID[1] = Configuration.stringToByte(recordID_MS);	
			byte[] reserveID = new byte[2];
			// The reservation ID is passed as the first argument to getDeviceSDR, ahead of the
			// record ID, offset and byte count.
			reserveID[0] = Configuration.stringToByte(reservationID_LS);
			reserveID[1] = Configuration.stringToByte(reservationID_MS);	
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.getDeviceSDR(reserveID, recordID, off, bTR);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}

	/**
	 * get sensor reading factors
	 * @return response message packet
	 */
	private static IPMIMessage getSensorReadingFactors()
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The sensor number and reading byte are read and passed in the same order to
		// getSensorReadingFactors.
		try{
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			byte sensorNumber = Configuration.stringToByte(sn);
			System.out.print("Input Reading Byte:");
			String rb = in.readLine();
			byte readByte = Configuration.stringToByte(rb);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.getSensorReadingFactors(sensorNumber, readByte);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * set sensor hysteresis
	 * @return response message packet
	 */
	private static IPMIMessage setSensorHysteresis()
	{
		try{
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			byte sensorNum = Configuration.stringToByte(sn);
			// The reserved mask is never read from input; it is fixed at 0xFF and the line only
			// informs the user.
			System.out.println("Reserved Mask, Write As 0xFF");
			byte res = (byte)0xFF;
			System.out.print("Input Positive-going:");
			String positive = in.readLine();
			// Positive-going and negative-going values follow the fixed mask as the third and
			// fourth arguments of setSensorHysteresis.
			byte pos = Configuration.stringToByte(positive);
			System.out.print("Input Nagative-going:");
			String nagative = in.readLine();
			byte nag = Configuration.stringToByte(nagative);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.setSensorHysteresis(sensorNum, res, pos, nag);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * get sensor hysteresis
	 * @return response message packet
	 */
	private static IPMIMessage getSensorHysteresis()
	{
		try{
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			byte sensorNum = Configuration.stringToByte(sn);
			// Uses the same fixed 0xFF mask as setSensorHysteresis, so only the sensor number
			// comes from the user.
			System.out.println("Reserved Mask, Write As 0xFF");
			byte res = (byte)0xFF;
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.getSensorHysteresis(sensorNum, res);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * set sensor threshold
	 * @return response message packet
	 */
	private static IPMIMessage setSensorThreshold()
	{
		try{
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			byte sensorNum = Configuration.stringToByte(sn);
			// The setting byte comes before the six threshold values and is passed second, right
			// after the sensor number.
			System.out.print("Input Setting Objec:");
			String setting = in.readLine();
			byte s = Configuration.stringToByte(setting);
			System.out.print("Input LNC:");
			String lnc1 = in.readLine();
			// Threshold values are read in the order LNC, LC, LNR, UNC, UC, UNR, which is exactly
			// the argument order given to setSensorThreshold.
			byte lnc = Configuration.stringToByte(lnc1);
			System.out.print("Input LC:");
			String lc1 = in.readLine();
			byte lc = Configuration.stringToByte(lc1);
			System.out.print("Input LNR:");
			String lnr1 = in.readLine();
			byte lnr = Configuration.stringToByte(lnr1);
			System.out.print("Input UNC:");
			String unc1 = in.readLine();
			byte unc = Configuration.stringToByte(unc1);
			System.out.print("Input UC:");
			String uc1 = in.readLine();
			byte uc = Configuration.stringToByte(uc1);
			System.out.print("Input UNR:");
			String unr1 = in.readLine();
			byte unr = Configuration.stringToByte(unr1);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.setSensorThreshold(sensorNum, s, 
					lnc, lc, lnr, unc, uc, unr);
			// A failure on any of the eight reads or conversions discards the values already read
			// and returns null.
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * get sensor threshold
	 * @return response message packet
	 */
	private static IPMIMessage getSensorThreshold()
	{
		// Only the sensor number is read; a failed read, conversion or command call returns null
		// to main.
		try{
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			
			/* get parameter */
			byte sensorNum = Configuration.stringToByte(sn);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.getSensorThreshold(sensorNum);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * set sensor event enable
	 * @return response message packet
	 */
	private static IPMIMessage setSensorEventEnable()
	{
		try{
			// Reads the sensor number, an operation byte and four data bytes, passing all six in
			// read order; re_armSensorEvents uses the identical sequence.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			byte sensorNum = Configuration.stringToByte(sn);
			System.out.print("Input Operation:");
			String op = in.readLine();
			byte operation = Configuration.stringToByte(op);
			System.out.print("Input For Sensors 1:");
			String d1 = in.readLine();
			byte data1 = Configuration.stringToByte(d1);
			System.out.print("Input For Sensor 2:");
			String d2 = in.readLine();
			byte data2 = Configuration.stringToByte(d2);
			System.out.print("Input For Sensor 3:");
			String d3 = in.readLine();
			byte data3 = Configuration.stringToByte(d3);
			System.out.print("Input For Sensor 4:");
			String d4 = in.readLine();
			byte data4 = Configuration.stringToByte(d4);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.setSensorEventEnable(sensorNum, operation, data1, data2, data3, data4);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * get sensor event enable
	 * @return response message packet
	 */
	private static IPMIMessage getSensorEventEnable()
	{
		try{
			// Same single-input pattern as getSensorThreshold: one sensor number in, the response
			// or null out.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			
			/* get parameter */
			byte sensorNum = Configuration.stringToByte(sn);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.getSensorEventEnable(sensorNum);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * re-arm sensor events
	 * @return response message packet
	 */
	private static IPMIMessage re_armSensorEvents()
	{
		try{
			// The prompts and argument order match setSensorEventEnable exactly, differing only in
			// the command method called.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			byte sensorNum = Configuration.stringToByte(sn);
			System.out.print("Input Operation:");
			String op = in.readLine();
			byte operation = Configuration.stringToByte(op);
			System.out.print("Input For Sensors 1:");
			String d1 = in.readLine();
			byte data1 = Configuration.stringToByte(d1);
			System.out.print("Input For Sensor 2:");
			String d2 = in.readLine();
			byte data2 = Configuration.stringToByte(d2);
			System.out.print("Input For Sensor 3:");
			String d3 = in.readLine();
			byte data3 = Configuration.stringToByte(d3);
			System.out.print("Input For Sensor 4:");
			String d4 = in.readLine();
			byte data4 = Configuration.stringToByte(d4);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.re_armSensorEvents(sensorNum, operation, data1, data2, data3, data4);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * get sensor event status
	 * @return response message packet
	 */
	private static IPMIMessage getSensorEventStatus()
	{
		try{
			// One sensor number selects the sensor whose event status is requested; failures
			// return null.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			
			/* get parameter */
			byte sensorNum = Configuration.stringToByte(sn);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.getSensorEventStatus(sensorNum);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * get sensor reading
	 * @return response message packet
	 */
	private static IPMIMessage getSensorReading()
	{
		try{
			// One sensor number is passed to getSensorReading; failures return null to main.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			
			/* get parameter */
			byte sensorNum = Configuration.stringToByte(sn);

			/* call command */
			IPMIMessage resMessage = sensorCommand.getSensorReading(sensorNum);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * set sensor type
	 * @return response message packet
	 */
	private static IPMIMessage setSensorType()
	{
		try{
			// Three bytes are read in order: sensor number, sensor type and event/reading type
			// code, and passed in that same order.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			byte sensorNum = Configuration.stringToByte(sn);
			System.out.print("Input Sensor Type:");
			String st = in.readLine();
			byte sensorType = Configuration.stringToByte(st);
			System.out.print("Input Event/Reading Type Code:");
			String c = in.readLine();
			byte code = Configuration.stringToByte(c);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.setSensorType(sensorNum, sensorType, code);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * get sensor type
	 * @return response message packet
	 */
	private static IPMIMessage getSensorType()
	{
		try{
			// Reads one sensor number; as in the other single-input helpers, any failure returns
			// null.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Sensor Number:");
			String sn = in.readLine();
			
			/* get parameter */
			byte sensorNum = Configuration.stringToByte(sn);
			
			/* call command */
			IPMIMessage resMessage = sensorCommand.getSensorType(sensorNum);
			return resMessage;
		} 
		catch(Exception ex)
		{
			return null;
		}
	}
}
