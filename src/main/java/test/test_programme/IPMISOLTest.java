/*
 * Runs an interactive console menu that sets or reads Serial-over-LAN configuration parameters on
 * a BMC. main opens a session through Configuration and wraps it in a shared IPMISOLCommand. It
 * then reads one menu number per pass and calls one of two prompt helpers, which gather channel
 * and selector bytes and send the request. Unlike the SEL menu, replies are printed without a
 * completion-code check.
 */
package test.test_programme;

import ipmi.command.IPMISOLCommand;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 *
 * @description :SOL Commands
 *
 */
public class IPMISOLTest {

    public IPMISOLTest() {
    }

    /**
     * Assigned once in main after a successful connection; both helpers need it before they can
     * send anything.
     */
    private static IPMISOLCommand solCommand = null;

    public static void main(String[] args) {
        System.out.println("***********SOL Command List*******************");
        System.out.println("1.Set SOL Configuration Parameters");
        System.out.println("2.Get SOL Configuration Parameters");
        System.out.println("3.Quit");
        System.out.println("*************************************************");

        //1.Get Session 
        IPMIInterfaceConfig config = Configuration.getConfig();
        IPMIInterface ipmiInterface = Configuration.getSession(config);
        // A null session prints a message, waits five seconds and returns, so the loop never runs.
        if (ipmiInterface == null) {
            System.out.println("Cannot connect to BMC Device");
            //wait for five seconds
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            return;
        } else {
            System.out.println("Connet Successfully!");
        }
        //new the SOL Command
        solCommand = new IPMISOLCommand(ipmiInterface);
        IPMIMessage resMessage = null;
        //read in
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends only on selection 3 or at end of input. Any other value, or an exception,
        // leads back to the prompt.
        while (true) {
            try {
                System.out.println();
                System.out.print("Select an operation:");
                String op = in.readLine();
                // End of input ends the menu as its last item does.
                if (op == null) {
                    Configuration.close();
                    return;
                }
                // The selection byte comes from Configuration.stringToByte. Only 1, 2 and 3 have
                // cases.
                switch (Configuration.stringToByte(op)) {
                    case 1:
                        System.out.println("\n*****************Set SOL Configuration Parameters******************");
                        resMessage = setSOLConfigurationParameters();
                        // The completion code and data are printed together whatever the code is.
                        // A null return from the helper throws here, and the catch below prints
                        // it.
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                + ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 2:
                        System.out.println("\n*****************Get SOL Configuration Parameters******************");
                        resMessage = getSOLConfigurationParameters();
                        System.out.println("Response Data:" + ByteUtility.byteToHex(resMessage.completionCode) + " "
                                + ByteUtility.bytesToHex(resMessage.data));
                        break;
                    case 3:
                        System.out.println("\n*****************Close Session******************");
                        // The session is closed before the three-second wait, then main returns.
                        Configuration.close();
                        Thread.sleep(3000);
                        return;
                    default:
                        // Unknown selections are ignored without a message.
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**Set SOL Configuration Parameters*/
    private static IPMIMessage setSOLConfigurationParameters() {
        // Three answers are read in order: channel number, parameter selector, then the parameter
        // bytes.
        try {
            byte channel;
            byte ps;
            byte[] params;
            String temp = null;
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.print("Input Channel Number:");
            temp = in.readLine();
            channel = Configuration.stringToByte(temp);
            System.out.print("Input Parameter Selector:");
            temp = in.readLine();
            ps = Configuration.stringToByte(temp);
            System.out.print("input Parameters:");
            temp = in.readLine();
            // The parameter value can span several bytes on one line, and its length is not
            // checked.
            params = Configuration.stringToBytes(temp);
            IPMIMessage resMessage = solCommand.setSOLConfigurationParameters(channel, ps, params);
            return resMessage;
        } catch (Exception ex) {
            // Any read, conversion or send failure becomes null.
            return null;
        }
    }

    /**Get SOL Configuration Parameters*/
    private static IPMIMessage getSOLConfigurationParameters() {
        // Four single-byte answers are read in the order the command takes them: channel,
        // parameter selector, set selector, block selector.
        try {
            byte channel;
            byte ps;
            byte ss;
            byte bs;
            String temp = null;
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.print("Input Channel Number:");
            temp = in.readLine();
            channel = Configuration.stringToByte(temp);
            System.out.print("Input Parameter Selector:");
            temp = in.readLine();
            ps = Configuration.stringToByte(temp);
            System.out.print("Input Set Selector:");
            temp = in.readLine();
            ss = Configuration.stringToByte(temp);
            System.out.print("Input Block Selector:");
            temp = in.readLine();
            bs = Configuration.stringToByte(temp);

            // All four bytes are passed unchanged; no range is enforced here.
            IPMIMessage resMessage = solCommand.getSOLConfigurationParameters(channel, ps, ss, bs);
            return resMessage;
        } catch (Exception ex) {
            return null;
        }
    }
}
