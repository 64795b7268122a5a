/*
 * Runs an interactive console tester for the PEF commands of a BMC reached through an IPMI
 * session. main prints a menu and opens the session through Configuration. It then wraps the
 * interface in an IPMIPEFCommand held in a static field and loops, reading one menu number per
 * line. Each choice either calls the command object directly or goes through a private helper that
 * prompts for the request bytes first. Every response is printed the same way: a nonzero
 * completion code with its description, or the code followed by the response data in hex. The
 * helpers all read the shared static field, so main must assign it before any helper runs.
 */
package test.test_programme;

import ipmi.command.IPMIPEFCommand;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class IPMIPEFTest {
    /**
     * Shared command object that every menu case and helper sends through. It stays null until
     * main assigns it after a successful connection, and no helper can be reached before that.
     */
    private static IPMIPEFCommand pefCommand;
    
    public static void main(String[] args) {
        
        System.out.println("***********LAN Command List*******************");
        System.out.println("1.Get PEF Capabilities");
        System.out.println("2.Arm PEF Postpone Timer");
        System.out.println("3.Set PEF Configuration "+
        		"Parameters");
        System.out.println("4.Get PEF Configuration "+
        		"Parameters");
        System.out.println("5.Set Last Processed Event ID");
        System.out.println("6.Get Last Processed Event ID");
        System.out.println("7.Alert Immediate 1("+
        		"without event message)");
        System.out.println("8.Alert Immediate 2("+
        		"with event message)");
        System.out.println("9.PEF Acknowledge");
        System.out.println("10.Quit");
        System.out.println("*************************************************");
        
        
        /*
         * Set Setting Information
         * */
        IPMIInterfaceConfig config = Configuration.getConfig();
        // A null interface is treated as a failed connection. The program pauses five seconds and
        // returns before pefCommand is built, so the loop and helpers never run without a session.
        IPMIInterface ipmiInterface = Configuration.getSession(config);
        if (ipmiInterface == null) {
        	System.out.println("Cannot connect to BMC Device");
            try
            {
                Thread.sleep(5000);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
          	return;
        }
        System.out.println("Connet Successfully!");
        
        // Must come before the loop, because the helpers read pefCommand instead of taking the
        // command object as a parameter.
        pefCommand = new IPMIPEFCommand(ipmiInterface);
        // This reader is only used for menu choices. Each helper opens its own reader on System.in
        // for its field prompts.
        BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
        // Reused across iterations; each case overwrites it with the response of the command it
        // just sent.
        IPMIMessage resMessage = null;
        while(true)
        {
        	System.out.println();
        	System.out.print("Select an operation:");
            try
            {
                String op=in.readLine();
                // End of input ends the menu as its last item does.
                if (op == null) {
                    Configuration.close();
                    return;
                }
                // The line is parsed into a byte and matched against the menu numbers 1 to 10; any
                // other value falls to the default case. If parsing throws, the catch at the end
                // of the loop prints the stack trace and the prompt appears again.
                switch(Configuration.stringToByte(op))
                {
                // Get PEF Capabilities needs no request fields, so it calls the command object
                // directly rather than a helper.
                case(1):
                	System.out.println("\n*****************Get PEF Capabilities"+
                			"******************");
            		resMessage = pefCommand.getPEFCapabilities();
            		// The completion code is a signed byte, so it is masked to 0 to 255 before the
            		// test. For example, a code of 0xC1 is the byte -63, masks to 193, is nonzero
            		// and takes the error branch. Only 0 counts as success.
            		if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
            		else
            		{
            			// On success the completion code, which is 00 here, is printed ahead of
            			// the response data bytes.
            			System.out.println("Response Data:"+
            					ByteUtility.byteToHex(resMessage.completionCode)+
            					" "+ByteUtility.bytesToHex(resMessage.data));
            		}
            		break;
                case(2):
                	System.out.println("\n*****************Arm PEF "+
                			"Postpone Timeout******************");
            		// The helper prompts for the timeout before anything is sent. When it fails it
            		// returns null, and reading the completion code then throws into the loop's
            		// catch.
            		resMessage = armPEFPostponeTimeout();
            		if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
            		else
            		{
            			System.out.println("Response Data:"+
            					ByteUtility.byteToHex(resMessage.completionCode)+
            					" "+ByteUtility.bytesToHex(resMessage.data));
            		}
            		break;
                case(3):
                	System.out.println("\n*****************"+
                			"Set PEF Configuration Parameters"+
                			"******************");
                	// The helper reads a selector and then a free-length data line before sending.
                	resMessage = setConfigurationParameters();
            		if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
            		else
            		{
            			System.out.println("Response Data:"+
            					ByteUtility.byteToHex(resMessage.completionCode)+
            					" "+ByteUtility.bytesToHex(resMessage.data));
            		}
            		break;
                case(4):
                	System.out.println("\n*****************"+
                			"Get PEF Configuration Parameters"+
                			"******************");
                	// Three selector bytes are collected by the helper, in the same order as the
                	// command's arguments.
                	resMessage = getConfigurationParameters();
                	if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
                	else
                	{
                		System.out.println("Response Data:"+
                			ByteUtility.byteToHex(resMessage.completionCode)+
                			" "+ByteUtility.bytesToHex(resMessage.data));
                	}
                	break;
                case(5):
                	System.out.println("\n*****************"+
                			"Set Last Processed Event ID"+
                			"******************");
                	// The helper builds the two-byte record ID from separate low and high byte
                	// prompts.
                	resMessage = setLastProcessedEventID();
            		if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
            		else
            		{
            			System.out.println("Response Data:"+
            					ByteUtility.byteToHex(resMessage.completionCode)+
            					" "+ByteUtility.bytesToHex(resMessage.data));
            		}
            		break;
                case(6):
                	System.out.println("\n*****************"+
                			"Get Last Processed Event ID"+
                			"******************");
                	// Like case 1, this takes no input and calls the command object directly.
                	resMessage = pefCommand.getLastProcessedEventID();
            		if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
            		else
            		{
            			System.out.println("Response Data:"+
            					ByteUtility.byteToHex(resMessage.completionCode)+
            					" "+ByteUtility.bytesToHex(resMessage.data));
            		}
            		break;
                case(7):
                	System.out.println("\n*****************"+
                			"Alert Immediate 1(without event message)"+
                			"******************");
                	// The helper sends the three-byte form of alertImmediate, which carries no
                	// event message.
                	resMessage = alertImmediate1();
            		if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
            		else
            		{
            			System.out.println("Response Data:"+
            					ByteUtility.byteToHex(resMessage.completionCode)+
            					" "+ByteUtility.bytesToHex(resMessage.data));
            		}
            		break;
                case(8):
                	System.out.println("\n*****************"+
                			"Alert Immediate 2(with event message)"+
                			"******************");
                	// The helper sends the eleven-byte form of alertImmediate, which adds eight
                	// event-message fields.
                	resMessage = alertImmediate2();
            		if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
            		else
            		{
            			System.out.println("Response Data:"+
            					ByteUtility.byteToHex(resMessage.completionCode)+
            					" "+ByteUtility.bytesToHex(resMessage.data));
            		}
            		break;
                case(9):
                	System.out.println("\n*****************PEF Acknowledge"+
                			"******************");
                	// The helper gathers the sequence number, timestamp and event fields in the
                	// order PETAcknowledge takes them.
                	resMessage = petAcknowledge();
            		if((resMessage.completionCode&0xFF)!=0)
            		{
            			System.out.println("Completion Code = 0x" + 
        						ByteUtility.byteToHex(resMessage.completionCode)+":"+
        						CompletionCode.getCompletionDescription(resMessage.
        								completionCode));
            		}
            		else
            		{
            			System.out.println("Response Data:"+
            					ByteUtility.byteToHex(resMessage.completionCode)+
            					" "+ByteUtility.bytesToHex(resMessage.data));
            		}
            		break;
                case(10):
                	System.out.println("\n*****************Close Session"+
                			"******************");
                	// The session is closed through Configuration before the three-second pause
                	// and return, so the BMC session ends even though the program is still
                	// sleeping.
                	Configuration.close();
                	ipmiInterface = null;
            		Thread.sleep(3000);
                    return;
                default:
                	// Reached for any byte value other than 1 to 10, including 0 and negative
                	// bytes. The loop then shows the prompt again.
                	System.out.println("Wrong Input!!");
                }
            }
            catch(Exception ex)
            {
            	// Every exception raised inside a case lands here. That includes the
            	// NullPointerException when a helper returns null and its completion code is read.
            	// It is printed, and the loop shows the prompt again.
            	ex.printStackTrace();
            }
        }
    }
    
    /**
     * Reads one line for the postpone timeout, parses it to a byte and sends it. Any exception
     * from reading, parsing or the command itself is swallowed, and null is returned, leaving
     * main's null-handling path to report it.
     */
    private static IPMIMessage armPEFPostponeTimeout()
    {
    	// A new reader wraps System.in on each call instead of sharing main's reader.
    	BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
        IPMIMessage resMessage;
        try {
			System.out.print("Input PEF Postpone Timeout:");
			String input = in.readLine();
			// The parsed byte goes to armPEFPostponeTimer unchanged. No range is checked here.
			byte timeout = Configuration.stringToByte(input);
			resMessage = pefCommand.armPEFPostponeTimer(timeout);
			return resMessage;
		} catch (Exception ex) {
			return null;
		}
    }
    
    /**
     * Reads one parameter selector byte, then the whole parameter data from a single line through
     * stringToBytes. The data length is not checked here; the bytes go to the command exactly as
     * parsed. Any failure returns null.
     */
    private static IPMIMessage setConfigurationParameters()
    {
    	BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
    	try{
    		String temp = null;
    		System.out.print("Input Parameter Selector:");
    		temp = in.readLine();
    		// The selector is parsed before the data prompt appears, so a bad selector aborts the
    		// call without asking for the data line.
    		byte parmS = Configuration.stringToByte(temp);
    		System.out.print("Input Configuration Parameters:");
    		temp = in.readLine();
    		byte[] params = Configuration.stringToBytes(temp);
    		IPMIMessage resMessage = pefCommand.setPEFConfigurationParameters(parmS,
    				params);
    		return resMessage;
    		}
    	catch(Exception ex){
    		return null;
    	}
    }
    
    /**
     * Prompts for parameter, set and block selectors in that order and passes them in the same
     * order to getPEFConfigurationParameters. A failure at any prompt returns null and discards
     * the earlier answers.
     */
    private static IPMIMessage getConfigurationParameters()
    {
    	BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
    	try{
    		String temp = null;
    		System.out.print("Input Parameter Selector:");
    		temp = in.readLine();
    		byte paramS = Configuration.stringToByte(temp);
    		System.out.print("Input Set Selector:");
    		temp = in.readLine();
    		byte setS = Configuration.stringToByte(temp);
    		System.out.print("Input Block Selector:");
    		temp = in.readLine();
    		byte blockS = Configuration.stringToByte(temp);
    		IPMIMessage resMessage = pefCommand.getPEFConfigurationParameters(paramS,
    				setS, blockS);
    		return resMessage;
    		}
    	catch(Exception ex){
    		return null;
    	}
    }
    
    /**
     * Sends a Set Last Processed Event ID request from three console values: one leading byte and
     * a record ID entered as its low and high bytes. Any failure returns null.
     */
    private static IPMIMessage setLastProcessedEventID()
    {
    	BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
    	try{
    		String temp = null;
    		System.out.print("Input Parameter 1:");
    		temp = in.readLine();
    		byte param = Configuration.stringToByte(temp);
    		// The record ID is stored low byte first. A record ID of 0x1234 is entered as values
    		// that parse to 0x34 and then 0x12, giving the array {0x34, 0x12}.
    		byte recordID[] = new byte[2];
    		System.out.print("Input Record ID LS:");
    		temp = in.readLine();
    		recordID[0] = Configuration.stringToByte(temp);
    		System.out.print("Input Record ID MS:");
    		temp = in.readLine();
    		recordID[1] = Configuration.stringToByte(temp);
    		IPMIMessage resMessage = pefCommand.setLastProcessedEventID(param,
    				recordID);
    		return resMessage;
    		}
    	catch(Exception ex){
    		return null;
    	}
    }
    
    /**
     * Reads channel number, destination selector/operation byte and alert selector, then calls the
     * three-argument alertImmediate. No event message bytes are sent. Any read, parse or command
     * failure returns null.
     */
    private static IPMIMessage alertImmediate1()
    {
    	try{
    		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
    		String temp = null;
    		System.out.print("Input Channel Number:");
    		temp = in.readLine();
    		byte channelNum = Configuration.stringToByte(temp);
    		System.out.print("Input Destination Selector/Operation:");
    		temp = in.readLine();
    		byte ds_do = Configuration.stringToByte(temp);
    		System.out.print("Input Alert Selector:");
    		temp = in.readLine();
    		byte alertSelector = Configuration.stringToByte(temp);
    		IPMIMessage resMessage = pefCommand.alertImmediate(channelNum,ds_do,
    				alertSelector);
    		return resMessage;
    	}
    	catch(Exception ex){
    		return null;
    	}
    }
    
    /**
     * Reads the same three bytes as alertImmediate1, then eight event-message bytes: generator ID,
     * EvMRev, sensor type, sensor number, event direction and type byte, and three event data
     * bytes. All eleven go to the eleven-argument alertImmediate in prompt order. A failed parse
     * at any of the eleven prompts abandons the whole request and returns null.
     */
    private static IPMIMessage alertImmediate2()
    {
    	try{
    		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
    		String temp = null;
    		System.out.print("Input Channel Number:");
    		temp = in.readLine();
    		byte channelNum = Configuration.stringToByte(temp);
    		System.out.print("Input Destination Selector/Operation:");
    		temp = in.readLine();
    		byte ds_do = Configuration.stringToByte(temp);
    		System.out.print("Input Alert Selector:");
    		temp = in.readLine();
    		byte alertSelector = Configuration.stringToByte(temp);
    		System.out.print("Input Generator ID:");
    		temp = in.readLine();
    		byte generatorID = Configuration.stringToByte(temp);
    		System.out.print("Input EvMRev:");
    		temp = in.readLine();
    		byte evMRev = Configuration.stringToByte(temp);
    		System.out.print("Input Sensor Type:");
    		temp = in.readLine();
    		byte sensorType = Configuration.stringToByte(temp);
    		System.out.print("Input Sensor Number:");
    		temp = in.readLine();
    		byte sensorNum = Configuration.stringToByte(temp);
    		System.out.print("Input Event Dir|Event Type:");
    		temp = in.readLine();
    		// A single byte is read here. Whatever the input packs into it is passed on as is,
    		// with no splitting into direction and type.
    		byte dir = Configuration.stringToByte(temp);
    		System.out.print("Input Event Data 1:");
    		temp = in.readLine();
    		byte data1 = Configuration.stringToByte(temp);
    		System.out.print("Input Event Data 2:");
    		temp = in.readLine();
    		byte data2 = Configuration.stringToByte(temp);
    		System.out.print("Input Event Data 3:");
    		temp = in.readLine();
    		byte data3 = Configuration.stringToByte(temp);
    		IPMIMessage resMessage = pefCommand.alertImmediate(channelNum,ds_do,
    				alertSelector,generatorID,evMRev,sensorType,sensorNum,
    				dir,data1,data2,data3);
    		return resMessage;
    	}
    	catch(Exception ex){
    		return null;
    	}
    }

    /**
     * Gathers the fields for PETAcknowledge: a two-byte sequence number, a timestamp byte array
     * and six single bytes for event source type, sensor device, sensor number and three event
     * data bytes. They are passed in the order they are prompted. Any failure returns null.
     */
    private static IPMIMessage petAcknowledge()
    {
    	try{
    		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
    		String temp = null;
    		// Filled low byte first, index 0 then index 1, in the same layout used for the record
    		// ID in setLastProcessedEventID.
    		byte seqNum[] = new byte[2];
    		System.out.print("Input Sequence Number(LS):");
    		temp = in.readLine();
    		seqNum[0] = Configuration.stringToByte(temp);
    		System.out.print("Input Sequence Number(MS):");
    		temp = in.readLine();
    		seqNum[1] = Configuration.stringToByte(temp);
    		System.out.print("Input Local Timestamp(4-byte):");
    		temp = in.readLine();
    		// The prompt asks for four bytes, but this code does not check the count. Whatever
    		// stringToBytes returns is passed on as the timestamp.
    		byte[] timestamp = Configuration.stringToBytes(temp);
    		System.out.print("Input Event Source Type:");
    		temp = in.readLine();
    		// Each remaining field is one byte parsed from its own line, so these prompts must be
    		// answered in exactly this order.
    		byte eventSrcType = Configuration.stringToByte(temp);
    		System.out.print("Input Sensor Device:");
    		temp = in.readLine();
    		byte sensorDevice = Configuration.stringToByte(temp);
    		System.out.print("Input Sensor Number:");
    		temp = in.readLine();
    		byte sensorNum = Configuration.stringToByte(temp);
    		System.out.print("Input Event Data 1:");
    		temp = in.readLine();
    		byte data1 = Configuration.stringToByte(temp);
    		System.out.print("Input Event Data 2:");
    		temp = in.readLine();
    		byte data2 = Configuration.stringToByte(temp);
    		System.out.print("Input Event Data 3:");
    		temp = in.readLine();
    		byte data3 = Configuration.stringToByte(temp);
    		IPMIMessage resMessage = pefCommand.PETAcknowledge(seqNum,timestamp,
    				eventSrcType,sensorDevice,sensorNum,data1,data2,data3);
    		return resMessage;
    	}
    	catch(Exception ex){
    		return null;
    	}
    }

}
