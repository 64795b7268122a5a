/*
 * Interactive console tester for SDR repository commands. main connects through Configuration,
 * builds one IPMISDRCommand into the shared static field, then loops reading a menu number from
 * standard input and dispatching it to a command. Commands that need arguments go through private
 * helpers. Each helper prompts line by line, packs two-byte IDs with the low byte first, calls the
 * shared command object, and returns its response or null on any exception. Every response is
 * printed as the completion code followed by the data bytes in hex, and the loop ends on item 12
 * or at end of input, both of which close the session through Configuration.
 */
package test.test_programme;

import ipmi.command.IPMISDRCommand;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * SDR command test program.
 */
public class IPMISDRTest{

    /**
     * Start the program.
     * @param args There are no parameters.
     */
    public static void main(String[] args){
        // The menu numbers must match the case labels in the switch below. The menu is printed
        // before connecting, so it appears even when the connection fails.
        System.out.println("***********SDR Command List*******************");
        System.out.println("1.Get SDR Repository Info");
        System.out.println("2.Get SDR Repository Allocation Info");
        System.out.println("3.Reserve SDR Repository");
        System.out.println("4.Get SDR");
        System.out.println("5.Add SDR");
        System.out.println("6.Partial Add SDR");
        System.out.println("7.Delete SDR");
        System.out.println("8.Clear SDR Repository");
        System.out.println("9.Get SDR Repository Time");
        System.out.println("10.Set SDR Repository Time");
        System.out.println("11.Run Initialization Agent");
        System.out.println("12.Quit");
        System.out.println("*************************************************");
        
        // Configuration builds both the config and the session. A null interface is the only
        // failure signal checked here.
        IPMIInterfaceConfig config = Configuration.getConfig();
        IPMIInterface ipmiInterface = Configuration.getSession(config);
        
        if(ipmiInterface==null){
            System.out.println("Cannot connect to BMC Device");
            // Waits five seconds before main returns. An interrupt during the wait is printed, and
            // the return still happens.
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            return;
        }else{
             System.out.println("Connet Successfully!");
        }
        // Assigns the shared field that every helper reads. A helper run before this assignment
        // would dereference null.
        sdrCommand = new IPMISDRCommand(ipmiInterface); 
        // Holds the latest response, and each case reassigns it before printing it.
        IPMIMessage resMessage = null;
        // One reader serves every menu read, while each helper wraps its own reader over the same
        // System.in.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while(true){
            System.out.println();
            System.out.print("Select an operation:");
            // There is one try per iteration, so an exception in any case is printed by the catch
            // below and the loop prompts again. This includes a null helper result reaching the
            // completionCode read.
            try {
                String op = in.readLine();
                // End of input ends the menu as its last item does.
                if (op == null) {
                    Configuration.close();
                    return;
                }
                // The typed text is converted to a single byte, so only input that converts to 1
                // through 12 reaches a command.
                byte readOp = Configuration.stringToByte(op);
                switch(readOp){
                    case 1:
                        System.out.println("\n*****************Get SDR Repository Info******************");
                        resMessage = sdrCommand.getSDRRepositoryInfo();
                        // The completion code is printed first and the data bytes follow, both as
                        // hex through ByteUtility.
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 2:
                        System.out.println("\n*****************Get SDR Repository Allocation Info******************");
                        resMessage = sdrCommand.getSDRRepositoryAllocationInfo();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 3:
                        System.out.println("\n*****************Reserve SDR Repository******************");
                        resMessage = sdrCommand.reserveSDRRepository();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 4:
                        System.out.println("\n*****************Get SDR******************");
                        // Each helper returns null when reading, converting or the command throws.
                        // The print line that follows then throws too and lands in the outer
                        // catch.
                        resMessage = getSDR();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 5:
                        System.out.println("\n*****************Add SDR******************");
                        resMessage = addSdr();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 6:
                        System.out.println("\n*****************Partial Add SDR******************");
                        resMessage = partialAddSDR();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 7:
                        System.out.println("\n*****************Delete SDR******************");
                        resMessage = deleteSDR();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 8:
                        System.out.println("\n*****************Clear SDR Repository******************");
                        resMessage = clearSDR();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 9:
                        System.out.println("\n*****************Get SDR Repository Time******************");
                        resMessage = sdrCommand.getSDRRepositoryTime();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 10:
                        System.out.println("\n*****************Set SDR Repository Time******************");
                        resMessage = setSDRRepositoryTime();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 11:
                        System.out.println("\n*****************Run Initialization Agent******************");
                        resMessage = runInitializationAgent();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "+ ByteUtility.bytesToHex(resMessage.data));
                        break;
                    // Closes the session, drops the local interface reference, and waits three
                    // seconds before main returns.
                    case 12:
                        System.out.println("\n*****************Close Session******************");
                        Configuration.close();
                        ipmiInterface = null;
                        Thread.sleep(3000);
                        return;
                    // Reached by any value that converted without error but is outside 1 through
                    // 12, such as 0 or 13.
                    default:
                        System.out.println("Wrong Input!!");
                        break;
                }
            
          } catch (Exception ex) {
              ex.printStackTrace();
          }
        }
    }


    /**
     * Prompts for six values in a fixed order: reservation ID low then high byte, record ID low
     * then high byte, the offset and the count. The two IDs are packed into two-byte arrays with
     * the low byte at index 0, and the offset and count go through as single bytes.
     */
    private static IPMIMessage getSDR(){
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
        System.out.print("Input Reservation ID(LS):");
        String reservationID_LS = in.readLine();
        System.out.print("Input Reservation ID(MS):");
        String reservationID_MS = in.readLine();
        System.out.print("Input Record ID To Read(LS):");
        String recordID_LS = in.readLine();
        System.out.print("Input Record ID To Read(MS):");
        String recordID_MS = in.readLine();
        System.out.print("Offset Into Read:");
        String offset = in.readLine();
        System.out.print("Count To Read:");
        String count = in.readLine();
        // Conversion happens only after all six lines are read, so a bad value in any field still
        // consumes every prompt first.
        byte[] recordID = new byte[2];
        byte offsetIntoRead = Configuration.stringToByte(offset);
        recordID[0] = Configuration.stringToByte(recordID_LS);
        recordID[1] = Configuration.stringToByte(recordID_MS);

        byte[] reserveID = new byte[2];
        reserveID[0] = Configuration.stringToByte(reservationID_LS);
        reserveID[1] = Configuration.stringToByte(reservationID_MS);
        // The ID arrays are passed in the order reservation then record, matching the
        // IPMISDRCommand.getSDR parameters.
        IPMIMessage resMessage = sdrCommand.getSDR(reserveID,  recordID, offsetIntoRead, Configuration.stringToByte(count));
        return resMessage;
        } catch (Exception ex) {
            return null;
        }
    } 
    
    /**
     * The whole SDR record is typed as one line and converted with stringToBytes; its length is
     * passed on unchanged.
     */
    private static IPMIMessage addSdr(){
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            System.out.print("Input SDR Data:");
            String input = in.readLine();
            byte[] data = Configuration.stringToBytes(input);
            IPMIMessage resMessage = sdrCommand.addSDR(data);
            return resMessage;
        } catch (Exception ex) {
            // A failure in reading or conversion gives null rather than a response, as in the
            // other helpers.
            return null;
        }
    }
    
    /**
     * Reads the reservation ID, record ID, offset, progress and data in that order. The offset
     * converts through stringToByte, while the progress goes through Integer.parseInt, so the two
     * fields accept their text by different rules.
     */
    private static IPMIMessage partialAddSDR(){
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            System.out.print("Input Reservation ID(LS):");
            String reservationID_LS = in.readLine();
            System.out.print("Input Reservation ID(MS):");
            String reservationID_MS = in.readLine();
            System.out.print("Input Record ID(LS):");
            String recordID_LS = in.readLine();
            System.out.print("Input Record ID(MS):");
            String recordID_MS = in.readLine();
            System.out.print("Input Offset Into Record:");
            String of = in.readLine();
            byte offset = Configuration.stringToByte(of);
            System.out.print("Input Progress:");
            String p = in.readLine();
            // Integer.parseInt reads decimal text, and the cast keeps only the low eight bits, so
            // "1" gives 1 and "300" gives 44 (300 − 256). Non-numeric text throws
            // NumberFormatException, which the catch turns into null.
            byte pro = (byte)Integer.parseInt(p);
            System.out.print("Input SDR Data:");
            String input = in.readLine();
            // The data length is whatever stringToBytes yields and is passed on unchanged.
            byte[] data = Configuration.stringToBytes(input);     
            // The ID arrays are built only after every prompt has been answered, with index 0
            // holding the low byte as in getSDR.
            byte[] recordID = new byte[2];

            recordID[0] = Configuration.stringToByte(recordID_LS);
            recordID[1] = Configuration.stringToByte(recordID_MS);
        
            byte[] reserveID = new byte[2];
            reserveID[0] = Configuration.stringToByte(reservationID_LS);
            reserveID[1] = Configuration.stringToByte(reservationID_MS);
            // Arguments go in the order reservation ID, record ID, offset, progress and data,
            // matching the partialAddSDR parameters.
            IPMIMessage resMessage = sdrCommand.partialAddSDR(reserveID, recordID, offset, pro, data);
            return resMessage;
        } catch (Exception ex) {
            return null;
        }
    } 
    
    /**
     * Reads the reservation ID and then the record ID, each low byte first, and sends just those
     * two arrays. No offset or data is involved.
     */
    private static IPMIMessage deleteSDR(){
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            System.out.print("Input Reservation ID(LS):");
            String reservationID_LS = in.readLine();
            System.out.print("Input Reservation ID(MS):");
            String reservationID_MS = in.readLine();
            System.out.print("Input Record ID(LS):");
            String recordID_LS = in.readLine();
            System.out.print("Input Record ID(MS):");
            String recordID_MS = in.readLine();
            byte[] recordID = new byte[2];
            recordID[0] = Configuration.stringToByte(recordID_LS);
            recordID[1] = Configuration.stringToByte(recordID_MS);
        
            byte[] reserveID = new byte[2];
            reserveID[0] = Configuration.stringToByte(reservationID_LS);
            reserveID[1] = Configuration.stringToByte(reservationID_MS);
            IPMIMessage resMessage = sdrCommand.deleteSDR(reserveID, recordID);
            return resMessage;
        } catch (Exception ex) {
            return null;
        }
    } 
    
    /**
     * The printed letters list the choices for the operation byte. The typed text goes through the
     * same stringToByte as the numeric fields, so how a letter converts depends on that method.
     */
    private static IPMIMessage clearSDR(){
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            System.out.print("Input Reservation ID(LS):");
            String reservationID_LS = in.readLine();
            System.out.print("Input Reservation ID(MS):");
            String reservationID_MS = in.readLine();
            System.out.println("'C'\n'L'\n'R'");
            System.out.print("Operation:");
            String oper = in.readLine();
        
            byte[] reserveID = new byte[2];
            reserveID[0] = Configuration.stringToByte(reservationID_LS);
            reserveID[1] = Configuration.stringToByte(reservationID_MS);
            // The reservation array comes first and the single converted operation byte second.
            IPMIMessage resMessage = sdrCommand.clearSDRRepository(reserveID, Configuration.stringToByte(oper));
            return resMessage;
        } catch (Exception ex) {
            return null;
        }
    } 
    
    /**
     * The prompt asks for a four-byte time, but the parsed bytes are passed on at whatever length
     * stringToBytes produces.
     */
    private static IPMIMessage setSDRRepositoryTime(){
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            System.out.print("Input Time(four-byte format):");
            String input = in.readLine();
            byte[] data = Configuration.stringToBytes(input);
            // Only the parsed time bytes are sent; no reservation ID is asked for.
            IPMIMessage resMessage = sdrCommand.setSDRRepositoryTime(data);
            return resMessage;
        } catch (Exception ex) {
            return null;
        }
    } 
    
    /**
     * Reads one line and sends it as a single byte through stringToByte. No other argument is
     * prompted.
     */
    private static IPMIMessage runInitializationAgent(){
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            System.out.print("Input Command:");
            String oper = in.readLine();
            IPMIMessage resMessage = sdrCommand.runInitializationAgent(Configuration.stringToByte(oper));
            return resMessage;
        } catch (Exception ex) {
            return null;
        }
    } 
    
    /**
     * Shared by main and every helper. It stays null until main connects, and case 12 does not
     * reset it, since only the local interface reference is cleared there.
     */
    public static IPMISDRCommand sdrCommand = null;

}
