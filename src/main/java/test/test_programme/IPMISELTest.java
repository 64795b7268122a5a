/*
 * Runs an interactive console menu that sends IPMI System Event Log commands to a BMC and prints
 * each reply. main opens one session through Configuration, wraps it in a shared IPMISELCommand,
 * and then loops. Each pass reads a menu number and either calls the command object directly or
 * calls a private helper that prompts for the request fields first. Every reply goes through the
 * same completion-code check before it is printed. The shared command field has to be assigned
 * before any helper runs, and the loop ends on selection 10 or at end of input.
 */
package test.test_programme;

import ipmi.command.IPMISELCommand;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 *
 * @Description BMC ＳＥＬ Commands Implements
 *                      1.Get SEL Inof
 *                      2.Get SEL Allocation Info
 *                      3.Reserve SEL
 *                      4.Get SEL Entry
 *                      5.Add SEL Entry
 *                      6.Partial Add SEL Entry
 *                      7.Clear SEL Entry
 *                      8.Get SEL Time
 *                      9.Set SEL Time
 */
public class IPMISELTest {

    /**
     * Every other member is static, so main never creates an instance of this class.
     */
    public IPMISELTest() {
    }

    /**
     * Shared by main and all five prompt helpers. It is set once after the session opens and
     * before the menu loop starts, so each helper can assume it is non-null.
     */
    private static IPMISELCommand selCommand;

    /**
     * The flow is: print the menu, open a session, build the command object, then read one
     * selection per loop pass until the user quits or input ends.
     */
    public static void main(String args[]) {
        /*Output Interface*/
        System.out.println("***********SEL Command List*******************");
        System.out.println("1.Get SEL Inof");
        System.out.println("2.Get SEL Allocation Info");
        System.out.println("3.Reserve SEL");
        System.out.println("4.Get SEL Entry");
        System.out.println("5.Add SEL Entry");
        System.out.println("6.Partial Add SEL Entry");
        System.out.println("7.Clear SEL Entry");
        System.out.println("8.Get SEL Time");
        System.out.println("9.Set SEL Time");
        System.out.println("10.Quit");
        System.out.println("*************************************************");

        //Get Session 
        IPMIInterfaceConfig config = Configuration.getConfig();
        // A null result here is the only sign of a failed connection; the next check relies on it.
        IPMIInterface ipmiInterface = Configuration.getSession(config);
        // On failure the method waits five seconds and returns without ever reaching the menu.
        // selCommand stays unassigned.
        if (ipmiInterface == null) {
            System.out.println("Cannot connect to BMC Device");
            //wait for five seconds
            try {
                // An interruption only prints the stack trace, and the method still returns just
                // after.
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            return;
        } else {
            System.out.println("Connet Successfully!");
        }

        //to show the response of the selected command.
        IPMIMessage resMessage;

        //new the SEL Command
        selCommand = new IPMISELCommand(ipmiInterface);
        /*Input Interface*/
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Each pass reads exactly one line. The loop has only two exits: selection 10, or a null
        // line at end of input.
        while (true) {
            try {
                System.out.println();
                System.out.print("Select an operation:");
                // The same reader is reused on every pass. The helpers each create their own
                // reader over System.in for their prompts.
                String op = in.readLine();
                // End of input ends the menu as its last item does.
                if (op == null) {
                    Configuration.close();
                    return;
                }
                // The typed line becomes a byte through Configuration.stringToByte. Cases 1 to 10
                // match, and any other value falls to the default. If the conversion throws, the
                // catch at the bottom of the loop handles it.
                switch (Configuration.stringToByte(op)) {
                    case 1:
                        System.out.println("\n*****************Get SEL Info******************");
                        // Options 1, 2, 3 and 8 need no input and call the command object
                        // directly. Options 4 to 7 and 9 go through helpers that prompt first.
                        resMessage = selCommand.getSELInfo();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            // A nonzero completion code is printed as two hex digits, followed by
                            // the description CompletionCode gives for it. No data bytes are
                            // printed in this branch.
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            // A zero completion code is printed, then a space, then the response
                            // data bytes in hex.
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));
                        }
                        break;
                    case 2:
                        System.out.println("\n*****************Get SEL Allocation Info******************");
                        resMessage = selCommand.getSELAllocationInfo();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));
                        }
                        break;
                    case 3:
                        System.out.println("\n*****************Reserve SEL******************");
                        // Options 4, 6 and 7 prompt for a reservation ID as separate low and high
                        // bytes. That ID comes from a Reserve SEL reply like this one, whose data
                        // starts with the low byte.
                        resMessage = selCommand.reserveSEL();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));

                        }
                        break;
                    case 4:
                        System.out.println("\n*****************Get SEL Entry******************");
                        // The helper returns null if any prompt or conversion throws.
                        // Dereferencing completionCode then throws, and the loop's catch prints
                        // it.
                        resMessage = getSELEntry();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));
                        }
                        break;
                    case 5:
                        System.out.println("\n*****************Add SEL Entry******************");
                        // The entry bytes come from a single input line; see addSel.
                        resMessage = addSel();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));
                        }
                        break;
                    case 6:
                        System.out.println("\n*****************Partial Add SEL Entry******************");
                        // A partial add needs a reservation ID, a record ID, an offset, a progress
                        // byte and a chunk of data; all are collected by partialAddSel.
                        resMessage = partialAddSel();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));
                        }
                        break;
                    case 7:
                        System.out.println("\n*****************Clear SEL Entry******************");
                        // The clear request carries the reservation ID and an operation byte read
                        // by clearSEL.
                        resMessage = clearSEL();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));
                        }
                        break;
                    case 8:
                        System.out.println("\n*****************Get SEL Time******************");
                        // Get SEL Time takes no request fields, so the command object is called
                        // directly.
                        resMessage = selCommand.getSELTime();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));
                        }
                        break;
                    case 9:
                        System.out.println("\n*****************Set SEL Time******************");
                        // The time bytes are read and passed along unchanged by
                        // setSELRepositorTime.
                        resMessage = setSELRepositorTime();
                        //Verification Completion Code
                        if ((resMessage.completionCode & 0XFF) != 0) {
                            System.out.println(
                                    "Completion Code = 0x" + ByteUtility.byteToHex(resMessage.completionCode)
                                    + ":" + CompletionCode.getCompletionDescription(resMessage.completionCode));
                        } else {
                            System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                    + ByteUtility.bytesToHex(resMessage.data));
                        }
                        break;
                    // Quitting closes the shared session through Configuration, then waits three
                    // seconds before main returns.
                    case 10:
                        //To close the ipmiInterface resource
                        Configuration.close();
                        // The local reference is cleared, but selCommand still holds the interface
                        // it wrapped.
                        ipmiInterface = null;
                        // Thread.sleep can throw InterruptedException here. The loop's catch would
                        // print it and prompt again instead of returning.
                        Thread.sleep(3000);
                        return;
                    default:
                        // An out-of-range number only prints this message; the loop then prompts
                        // again.
                        System.out.println("Wrong Input!!");
                        break;
                }
            } catch (Exception ex) {
                // Exceptions from any selection are caught here and printed; the loop continues
                // with a new prompt.
                ex.printStackTrace();
            }
        }
    }

    /*Get the SEL Entry*/
    private static IPMIMessage getSELEntry() {
        // Six prompts are read in the order the request takes them. For example, answers for a
        // record ID's LS and then MS end up as recordID[0] and recordID[1], so the low byte goes
        // first.
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Both ID arrays have a fixed length of two, indexed 0 for the low byte and 1 for the
            // high byte.
            byte[] reservationID = new byte[2];
            byte[] recordID = new byte[2];
            System.out.print("Input Reserve ID LS:");
            String temp = in.readLine();
            reservationID[0] = Configuration.stringToByte(temp);
            System.out.print("Input Reserve ID MS:");
            temp = in.readLine();
            reservationID[1] = Configuration.stringToByte(temp);
            System.out.print("Input SEL Record ID LS:");
            temp = in.readLine();
            recordID[0] = Configuration.stringToByte(temp);
            System.out.print("Input SEL Record ID MS:");
            temp = in.readLine();
            recordID[1] = Configuration.stringToByte(temp);
            System.out.print("Input Offset:");
            temp = in.readLine();
            // Offset is a single byte, taken as the starting position inside the record.
            byte offset = Configuration.stringToByte(temp);
            System.out.print("Input Bytes To Read:");
            temp = in.readLine();
            // Count is a single byte, taken as the number of bytes to read from the offset.
            byte count = Configuration.stringToByte(temp);

            // The four values go to the shared command object unchanged; no range checks are made
            // here.
            IPMIMessage resMessage = selCommand.getSELEntry(reservationID, recordID, offset, count);
            return resMessage;
        } catch (Exception ex) {
            // Any failure while reading or converting input, or from the command call itself, is
            // turned into null with no message.
            return null;
        }

    }

    /*Add the SEL Entry*/
    private static IPMIMessage addSel() {
        // The prompt asks for 16 bytes, but the length is not checked here. Whatever
        // stringToBytes returns is sent as the entry data. Returns null if anything throws.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            // All the bytes are typed on one line and converted in one call.
            System.out.print("Input SDR Data(16 bytes):");
            String input = in.readLine();
            byte[] data = Configuration.stringToBytes(input);
            // The converted array is passed on as the whole entry body.
            IPMIMessage resMessage = selCommand.addSELEntry(data);
            return resMessage;
        } catch (Exception ex) {
            // Any failure while reading, converting or sending yields null.
            return null;
        }
    }

    /*partial Add the SEL Entry*/
    private static IPMIMessage partialAddSel() {
        // Each answer is read as a string first. Offset, progress and data are converted right
        // after being typed, but the two IDs are converted only after every prompt has been
        // answered. An invalid ID is therefore noticed only at the end.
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
            // The progress byte is typed in like any number and passed on unchanged.
            byte pro = Configuration.stringToByte(p);
            System.out.print("Input SEL Data:");
            String input = in.readLine();
            // The data chunk can be any length stringToBytes produces; nothing checks it against
            // the offset.
            byte[] data = Configuration.stringToBytes(input);

            // Index 0 takes the LS answer and index 1 the MS answer, the same layout getSELEntry
            // builds.
            byte[] recordID = new byte[2];
            recordID[0] = Configuration.stringToByte(recordID_LS);
            recordID[1] = Configuration.stringToByte(recordID_MS);
            byte[] reserveID = new byte[2];
            reserveID[0] = Configuration.stringToByte(reservationID_LS);
            reserveID[1] = Configuration.stringToByte(reservationID_MS);

            // The argument order is reservation ID, record ID, offset, progress, data, which
            // differs from the order of the prompts.
            IPMIMessage resMessage = selCommand.partialAddSELEntry(reserveID, recordID, offset, pro, data);
            return resMessage;
        } catch (Exception ex) {
            // Any exception, including one from the late ID conversions, yields null.
            return null;
        }
    }

    /*Clear SEL Entry*/
    private static IPMIMessage clearSEL() {
        // The reservation ID is read as two bytes, then the operation.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            byte operator;

            System.out.print("Input Reservation ID(LS):");
            String reservationID_LS = in.readLine();
            System.out.print("Input Reservation ID(MS):");
            String reservationID_MS = in.readLine();
            // Three operation choices are listed, one per line, before the prompt.
            System.out.println("'C'\n'L'\n'R'");
            System.out.print("Operation:");
            String oper = in.readLine();
            // The operation text goes through the same stringToByte conversion as the numeric
            // fields, and the single byte it yields becomes the operation argument.
            operator = Configuration.stringToByte(oper);

            byte[] reserveID = new byte[2];
            // Low byte at index 0 and high byte at index 1, matching the other helpers.
            reserveID[0] = Configuration.stringToByte(reservationID_LS);
            reserveID[1] = Configuration.stringToByte(reservationID_MS);

            // The shared command object builds the clear request from the two-byte ID and the
            // operation byte.
            IPMIMessage resMessage = selCommand.clearSELEntry(reserveID, operator);
            return resMessage;
        } catch (Exception ex) {
            // A conversion failure on any of the three answers yields null.
            return null;
        }

    }

    /*Set SEL Time*/
    private static IPMIMessage setSELRepositorTime() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            // The prompt names a four-byte time value, but the array from stringToBytes is passed
            // on whatever its length.
            System.out.print("Input Time(four-byte format):");
            String input = in.readLine();
            byte[] data = Configuration.stringToBytes(input);
            // The converted bytes go to setSELTime as the whole time field.
            IPMIMessage resMessage = selCommand.setSELTime(data);
            return resMessage;
        } catch (Exception ex) {
            // Any failure while reading or converting yields null, which main then dereferences.
            return null;
        }
    }
}
