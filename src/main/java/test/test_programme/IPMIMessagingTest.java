/*
 * Runs an interactive console menu that sends IPMI messaging, channel, user and payload commands
 * to a BMC and prints each response. main connects through Configuration, stores one
 * IPMIMessagingCommand in the static field, then loops: it reads a menu number, calls a helper
 * that prompts for that command's fields and invokes the matching IPMIMessagingCommand method, and
 * prints the returned IPMIMessage. The field must be set before any helper runs, and main ensures
 * this by returning at once when no session is obtained. Helpers discard their own exceptions and
 * return null, while main's loop catches and prints the rest, so one failed round does not end the
 * menu.
 */
package test.test_programme;

import ipmi.command.IPMIMessagingCommand;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Holds no instance state: the field and all methods are static, and the class is only driven
 * through main.
 */
public class IPMIMessagingTest {

	/**
	 * Assigned once in main, after a session exists and before the loop starts. Every helper and
	 * options 3 and 5 call through it, so none of them may run before that assignment.
	 */
	private static IPMIMessagingCommand messagingCommand;

	/**
	 * The menu is printed once, before connecting, and is not shown again; later rounds only print
	 * the prompt. Returns when no session can be opened, when option 27 is chosen, or when input
	 * ends.
	 */
	public static void main(String[] args) {
		System.out.println("***********Messaging Command List*******************");

		System.out.println("1.Clear Message Flags");
		System.out.println("2.Enable Message Channel Receive");
		System.out.println("3.Get Message");
		System.out.println("4.Send Message");
	
		System.out.println("5.Get System GUID");
		System.out.println("6.Get Session Info");
		System.out.println("7.Set Channel Access");
		System.out.println("8.Get Channel Access");
		System.out.println("9.Get Channel Info");
		System.out.println("10.Set User Access");
		System.out.println("11.Get User Access");
		System.out.println("12.Set User Name");
		System.out.println("13.Get User Name");
		System.out.println("14.Set User Password");
		System.out.println("15.Activate Payload");
		System.out.println("16.Deactivate Payload");
		System.out.println("17.Get Payload Activation Status");
		System.out.println("18.Get Payload Instance Info");
		System.out.println("19.Set User Payload Access");
		System.out.println("20.Get User Payload Access");
		System.out.println("21.Get Channel Payload Support");
		System.out.println("22.Get Channel Payload Version");
		System.out.println("23.Master Write-Read");
		System.out.println("24.Get Channel Cipher Suites");
		System.out.println("25.Set Channel Security Keys");
		System.out.println("26.Get Channel Authentication Capabilities");
		System.out.println("27.Close Session");
		System.out.println("****************************************************");

		// Configuration supplies both the interface settings and the open session. A null session
		// is the only connection failure this method checks for.
		IPMIInterfaceConfig config = Configuration.getConfig();
		IPMIInterface ipmiInterface = Configuration.getSession(config);
		if (ipmiInterface == null) {
			System.out.println("Cannot connect to BMC Device");
			try {
				// Waits 5000 ms and then returns without entering the menu. If the wait is
				// interrupted, the trace is printed and the method still returns.
				Thread.sleep(5000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			return;
		}

		System.out.println("Connet Successfully!");
		// Built only after a non-null interface is in hand, so every command the menu sends goes
		// through this one session.
		messagingCommand = new IPMIMessagingCommand(ipmiInterface);

		String op;
		byte commandNum;
		// Each case assigns this before reading it, so a response from an earlier round is never
		// printed again.
		IPMIMessage resMessage = null;
		// Menu choices are read through this reader. The helpers build their own readers over the
		// same System.in, so input typed ahead of its prompt may be taken by the wrong reader.
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Option 27's return, or the end of input, is the only normal exit from this loop. The
		// catch at the bottom prints any Exception thrown during a round, and the loop then
		// prompts again.
		while (true) {
			System.out.println();
			System.out.print("Select an operation:");
			try {
				// readLine blocks until a whole line arrives and returns it without the line
				// terminator.
				op = in.readLine();
				// End of input ends the menu as its last item does.
				if (op == null) {
					Configuration.close();
					return;
				}
				// Parsing is left to Configuration.stringToByte. If it throws, the loop's catch
				// prints the trace and the prompt returns.
				commandNum = Configuration.stringToByte(op);
				// The case labels are int constants that fit in a byte, so they are legal on a
				// byte switch. Any value without a label, such as 0, 28 or a negative byte, goes
				// to default.
				switch (commandNum) {
				case 1:
					System.out.println("\n*****************Clear Message Flags******************");
					// Each helper returns null if reading input, parsing it or sending the command
					// throws. Dereferencing that null on the next line throws. The loop's catch
					// prints it, and the round ends. The same holds for every case that calls a
					// helper.
					resMessage = clearMessageFlags();
					// completionCode is a signed byte, so masking with 0xFF widens it to 0..255
					// before the test. For example, a byte of -1 becomes 255, which is nonzero and
					// takes this branch; only 0 takes the data branch. Every case except 23 uses
					// this same test.
					if ((resMessage.completionCode & 0xFF) != 0) {
						// On a nonzero code only the code in hex and the text from CompletionCode
						// are printed. Any response data is not shown.
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						// On success the line shows the completion code, one space, then the data
						// bytes in hex.
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 2:
					System.out.println("\n*****************Enable Message Channel Receive******************");
					resMessage = enableMessageChannelReceive();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 3:
					System.out.println("\n*****************Get Message******************");
					// Options 3 and 5 take no input and call the command object directly, so no
					// helper stands between them and the loop. Anything these calls throw reaches
					// the loop's catch unchanged.
					resMessage = messagingCommand.getMessage();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 4:
					System.out.println("\n*****************Send Message******************");
					resMessage = sendMessage();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 5:
					System.out.println("\n*****************Get System GUID******************");
					// Sends at once, like option 3, with no prompts.
					resMessage = messagingCommand.getSystemGuid();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 6:
					System.out.println("\n*****************Get Session Info******************");
					// Reads one line or two, depending on the session index typed first.
					resMessage = getSessionInfo();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 7:
					System.out.println("\n*****************Set Channel Access******************");
					resMessage = setChannelAccess();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 8:
					System.out.println("\n*****************Get Channel Access******************");
					resMessage = getChannelAccess();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 9:
					System.out.println("\n*****************Get Channel Info******************");
					resMessage = getChannelInfo();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 10:
					System.out.println("\n*****************Set User Access******************");
					// The first value typed for this option carries both an operation and a
					// channel number in one byte.
					resMessage = setUserAccess();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 11:
					System.out.println("\n*****************Get User Access******************");
					resMessage = getUserAccess();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 12:
					System.out.println("\n*****************Set User Name******************");
					resMessage = setUserName();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 13:
					System.out.println("\n*****************Get User Name******************");
					resMessage = getUserName();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						// Besides the hex, the data is decoded with the platform default charset
						// and trimmed. trim removes leading and trailing characters up to U+0020,
						// which includes NUL, so a name padded with zero bytes prints without the
						// padding.
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).append("(")
								.append(new String(resMessage.data).trim()).append(")").toString());
					}
					break;
				case 14:
					System.out.println("\n*****************Set User Password******************");
					resMessage = setUserPassword();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 15:
					System.out.println("\n*****************Activate Payload******************");
					resMessage = activatePayload();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 16:
					System.out.println("\n*****************Deactivate Payload******************");
					resMessage = deactivatePayload();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 17:
					System.out.println("\n*****************Get Payload Activation Status******************");
					resMessage = getPayloadActivationStatus();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 18:
					System.out.println("\n*****************Get Payload Instance Info******************");
					resMessage = getPayloadInstanceInfo();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 19:
					System.out.println("\n*****************Set User Payload Access******************");
					// Asks for four values but sends six bytes; see the helper.
					resMessage = setUserPayloadAccess();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 20:
					System.out.println("\n*****************Get User Payload Access******************");
					resMessage = getUserPayloadAccess();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 21:
					System.out.println("\n*****************Get Channnel Payload Support******************");
					resMessage = getChannelPayloadSupport();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 22:
					System.out.println("\n*****************Get Channnel Payload Version******************");
					resMessage = getChannelPayloadVersion();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 23:
					System.out.println("\n*****************Master Write-Read******************");
					resMessage = masterWR();
					// Unlike the other cases, the response is printed the same way whatever the
					// completion code is, with no description lookup.
					System.out.println(new StringBuilder("Response Data:")
							.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
							.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					break;
				case 24:
					System.out.println("\n*****************Get Channel Cipher Suites******************");
					resMessage = getChannelCipherSuites();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 25:
					System.out.println("\n*****************Set Channel Security Keys******************");
					resMessage = setChannelSecurityKeys();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 26:
					System.out.println("\n*****************Get Channel Authentication Capabilities******************");
					resMessage = getChannelAuthCapabilities();
					if ((resMessage.completionCode & 0xFF) != 0) {
						System.out.println(new StringBuilder("Completion Code = 0x")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(":")
								.append(CompletionCode.getCompletionDescription(resMessage.completionCode)).toString());
					} else {
						System.out.println(new StringBuilder("Response Data:")
								.append(ByteUtility.byteToHex(resMessage.completionCode)).append(" ")
								.append(ByteUtility.bytesToHex(resMessage.data)).toString());
					}
					break;
				case 27:
					System.out.println("\n*****************Close Session******************");
					// Closes the session through Configuration before the pause and the return.
					Configuration.close();
					// Clears only this local variable; the static messagingCommand field is not
					// changed.
					ipmiInterface = null;
					Thread.sleep(3000);
					return;
				default:
					// The loop then prompts again; no command is sent.
					System.out.println("Wrong Input!!");
				}
			} catch (Exception ex) {
				// Prints the trace and lets the loop prompt again. This covers failures from
				// stringToByte, calls made directly in options 3 and 5, and the
				// NullPointerException raised when a helper returns null.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Prompts for one clear-object byte and sends Clear Message Flags. Any exception from reading,
	 * parsing or sending is discarded and null is returned, so its cause is not printed anywhere.
	 */
	private static IPMIMessage clearMessageFlags() {
		try {
			// The reader is never closed. BufferedReader.close would also close System.in and end
			// input for main and for every later helper.
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Clear Object:");
			String obj = in.readLine();
			byte cObj = Configuration.stringToByte(obj);

			IPMIMessage resMessage = messagingCommand.clearMessageFlags(cObj);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads a channel byte, then a line of message bytes, in that order. Returns null if any step
	 * throws.
	 */
	private static IPMIMessage sendMessage() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String temp = null;
			System.out.print("Input Channel Number:");
			temp = in.readLine();
			byte channelNum = Configuration.stringToByte(temp);
			System.out.print("Input Message Data:");
			temp = in.readLine();
			// The message body is taken whole from one input line through stringToBytes. Its
			// length is whatever that conversion yields.
			byte[] data = Configuration.stringToBytes(temp);

			IPMIMessage resMessage = messagingCommand.sendMessage(channelNum, data);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads the channel number and then the requested channel state, one byte each, and passes
	 * them in that order.
	 */
	private static IPMIMessage enableMessageChannelReceive() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String cn = in.readLine();
			byte cNum = Configuration.stringToByte(cn);
			System.out.print("Input Channel State:");
			String cs = in.readLine();
			byte cState = Configuration.stringToByte(cs);

			IPMIMessage resMessage = messagingCommand.enableMessageChannelReceive(cNum, cState);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * The session index typed first decides which extra field is read: a session handle, a session
	 * ID, or neither.
	 */
	private static IPMIMessage getSessionInfo() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			// These defaults are sent for whichever field the index does not ask for: handle 0 and
			// a four-byte ID of zeros.
			byte sHandle = 0x0;
			byte[] sSessionID = new byte[4];
			System.out.print("Input Session Index:");
			String si = in.readLine();
			byte sIndex = Configuration.stringToByte(si);
			// The cast is needed because sIndex is a signed byte. The literal 0xFE alone is the
			// int 254, while the byte holds -2, so the comparison would never match without it.
			// The same holds for 0xFF below.
			if (sIndex == (byte) 0xFE) {
				System.out.print("Input Session Handle:");
				String ss = in.readLine();
				sHandle = Configuration.stringToByte(ss);
			}
			// One byte cannot equal both values, so at most one of these two branches runs. Any
			// other index sends both defaults.
			if (sIndex == (byte) 0xFF) {
				System.out.print("Input Session ID:");
				String sid = in.readLine();
				byte[] temp = Configuration.stringToBytes(sid);
				// Copies the parsed bytes to the start of the four-byte array. For example, two
				// parsed bytes fill positions 0 and 1 and leave 2 and 3 zero. More than four bytes
				// makes arraycopy throw, which becomes a null return.
				System.arraycopy(temp, 0, sSessionID, 0, temp.length);
			}

			IPMIMessage resMessage = messagingCommand.getSessionInfo(sIndex, sHandle, sSessionID);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads channel number, set object and privilege level limit, one byte each, and passes them
	 * in that order.
	 */
	private static IPMIMessage setChannelAccess() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cNumber = Configuration.stringToByte(temp);
			System.out.print("Input Set Object:");
			temp = in.readLine();
			byte obj = Configuration.stringToByte(temp);
			System.out.print("Input Channel Privilege Level Limit:");
			temp = in.readLine();
			byte level = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.setChannelAccess(cNumber, obj, level);

			return resMessage;
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Reads the channel number and then the get object, one byte each.
	 */
	private static IPMIMessage getChannelAccess() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cNumber = Configuration.stringToByte(temp);
			System.out.print("Input Get Object:");
			temp = in.readLine();
			byte obj = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getChannelAccess(cNumber, obj);

			return resMessage;
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Needs only the channel number.
	 */
	private static IPMIMessage getChannelInfo() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cNumber = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getChannelInfo(cNumber);

			return resMessage;
		} catch (Exception ex) {

		}
		return null;
	}

	private static IPMIMessage setUserAccess() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			// The typed byte is passed as cNumber unchanged, so the operation bits and the channel
			// number must already be combined in the value entered here.
			System.out.print("Input Set Operation and Channel Number(1 byte):");
			String temp = in.readLine();
			byte cNumber = Configuration.stringToByte(temp);
			System.out.print("Input User ID:");
			temp = in.readLine();
			byte userID = Configuration.stringToByte(temp);
			System.out.print("Input User Limits:");
			temp = in.readLine();
			byte userLimits = Configuration.stringToByte(temp);
			System.out.print("Input Session Limits:");
			temp = in.readLine();
			byte sessionLimits = Configuration.stringToByte(temp);

			// Arguments go in prompt order: combined channel byte, user ID, user limits, session
			// limits.
			IPMIMessage resMessage = messagingCommand.setUserAccess(cNumber, userID, userLimits, sessionLimits);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	private static IPMIMessage getUserAccess() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cNumber = Configuration.stringToByte(temp);
			System.out.print("Input User ID:");
			temp = in.readLine();
			byte userID = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getUserAccess(cNumber, userID);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	private static IPMIMessage setUserName() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input User ID:");
			String temp = in.readLine();
			byte userID = Configuration.stringToByte(temp);
			System.out.print("Input User Name:");
			temp = in.readLine();
			// The name is passed as typed, with no conversion or length check in this method. At
			// end of input it is null.
			String name = temp;

			IPMIMessage resMessage = messagingCommand.setUserName(userID, name);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	private static IPMIMessage getUserName() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input User ID:");
			String temp = in.readLine();
			byte userID = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getUserName(userID);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	private static IPMIMessage setUserPassword() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			// Password size and user ID are asked for together. The byte is passed as userID
			// exactly as typed.
			System.out.print("Input Password Size and User ID(1 byte):");
			String temp = in.readLine();
			byte userID = Configuration.stringToByte(temp);
			System.out.print("Input Operation:");
			temp = in.readLine();
			byte op = Configuration.stringToByte(temp);
			System.out.print("Input User Password:");
			// The password is read as a plain line from the same stream as the other fields and
			// passed on as a String.
			String password = in.readLine();

			IPMIMessage resMessage = messagingCommand.setUserPassword(userID, op, password);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	private static IPMIMessage activatePayload() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Payload Type:");
			String temp = in.readLine();
			byte pt = Configuration.stringToByte(temp);
			System.out.print("Input Payload Instance:");
			temp = in.readLine();
			byte pi = Configuration.stringToByte(temp);
			System.out.print("Input Auxiliary Request Data:");
			temp = in.readLine();
			// Auxiliary data is a byte array parsed from one line, unlike the payload type and
			// instance, which are single bytes.
			byte[] data = Configuration.stringToBytes(temp);

			IPMIMessage resMessage = messagingCommand.activatePayload(pt, pi, data);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	private static IPMIMessage deactivatePayload() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Payload Type:");
			String temp = in.readLine();
			byte pt = Configuration.stringToByte(temp);
			System.out.print("Input Payload Instance:");
			temp = in.readLine();
			byte pi = Configuration.stringToByte(temp);
			System.out.print("Input Payload Auxiliary Request Data:");
			temp = in.readLine();
			// Takes the same three inputs as activatePayload, in the same order.
			byte[] data = Configuration.stringToBytes(temp);

			IPMIMessage resMessage = messagingCommand.deactivatePayload(pt, pi, data);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Needs only the payload type.
	 */
	private static IPMIMessage getPayloadActivationStatus() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Payload Type:");
			String temp = in.readLine();
			byte pt = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getPayloadActionStatus(pt);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads the payload type and then the instance, one byte each.
	 */
	private static IPMIMessage getPayloadInstanceInfo() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Payload Type:");
			String temp = in.readLine();
			byte pt = Configuration.stringToByte(temp);
			System.out.print("Input Payload Instance:");
			temp = in.readLine();
			byte pi = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getPayloadInstanceInfo(pt, pi);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	private static IPMIMessage setUserPayloadAccess() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cn = Configuration.stringToByte(temp);
			System.out.print("Input Operation and User ID(1 byte):");
			temp = in.readLine();
			byte op = Configuration.stringToByte(temp);
			// Only the first byte of each enable pair is read from the user.
			System.out.print("Input Standard Payload Enables 1:");
			temp = in.readLine();
			byte e1 = Configuration.stringToByte(temp);
			// Prints a note instead of reading; the second standard and second OEM enable bytes
			// are both sent as 0.
			System.out.println("Standard Payload Enables 2(Reserved)");
			System.out.print("Input OEM Payload Enables 1:");
			temp = in.readLine();
			byte o1 = Configuration.stringToByte(temp);
			System.out.println("OEM Payload Enables 2(Reserved)");

			// Each read byte is paired with a zero: standard enables 1 then 0, OEM enables 1 then
			// 0. The channel and the combined operation and user ID byte come first.
			IPMIMessage resMessage = messagingCommand.setUserPayloadAccess(cn, op, e1, (byte) 0, o1, (byte) 0);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads a channel number and a user ID for Get User Payload Access.
	 */
	private static IPMIMessage getUserPayloadAccess() {
		// Like the other helpers, returns null if any read, parse or send step throws.
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cn = Configuration.stringToByte(temp);
			System.out.print("Input User ID:");
			temp = in.readLine();
			byte userID = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getUserPayloadAccess(cn, userID);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Needs only the channel number.
	 */
	private static IPMIMessage getChannelPayloadSupport() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cNumber = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getChannelPayloadSupport(cNumber);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads the channel number and then the payload type.
	 */
	private static IPMIMessage getChannelPayloadVersion() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cNumber = Configuration.stringToByte(temp);
			System.out.print("Input Payload Type:");
			temp = in.readLine();
			byte pt = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getChannelPayloadVersion(cNumber, pt);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads bus ID, slave address and read count as single bytes, then the bytes to write as one
	 * line. main prints whatever comes back without checking the completion code.
	 */
	private static IPMIMessage masterWR() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Bus ID:");
			String temp = in.readLine();
			byte bID = Configuration.stringToByte(temp);
			System.out.print("Input Slave Address:");
			temp = in.readLine();
			byte sa = Configuration.stringToByte(temp);
			System.out.print("Input Read Count:");
			temp = in.readLine();
			byte count = Configuration.stringToByte(temp);
			System.out.print("Input Data To Write:");
			temp = in.readLine();
			byte[] data = Configuration.stringToBytes(temp);

			IPMIMessage resMessage = messagingCommand.masterWR(bID, sa, count, data);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads channel number, payload type and list index, one byte each, in that order.
	 */
	private static IPMIMessage getChannelCipherSuites() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cn = Configuration.stringToByte(temp);
			System.out.print("Input Payload Type:");
			temp = in.readLine();
			byte pt = Configuration.stringToByte(temp);
			System.out.print("Input List Index:");
			temp = in.readLine();
			byte index = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getChannelCipherSuites(cn, pt, index);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * The key value is a byte array parsed from one line; the channel, operation and key ID are
	 * single bytes.
	 */
	private static IPMIMessage setChannelSecurityKeys() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cn = Configuration.stringToByte(temp);
			System.out.print("Input Operation:");
			temp = in.readLine();
			byte op = Configuration.stringToByte(temp);
			System.out.print("Input Key ID:");
			temp = in.readLine();
			byte id = Configuration.stringToByte(temp);
			System.out.print("Input Key Value:");
			temp = in.readLine();
			byte[] data = Configuration.stringToBytes(temp);

			IPMIMessage resMessage = messagingCommand.setChannelSecurityKey(cn, op, id, data);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads the channel number and then the requested privilege level, one byte each.
	 */
	private static IPMIMessage getChannelAuthCapabilities() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("Input Channel Number:");
			String temp = in.readLine();
			byte cn = Configuration.stringToByte(temp);
			System.out.print("Input Privilege:");
			temp = in.readLine();
			byte level = Configuration.stringToByte(temp);

			IPMIMessage resMessage = messagingCommand.getChannelAuthenticationCapabilities(cn, level);

			return resMessage;
		} catch (Exception ex) {
		}
		return null;
	}
}
