/*
 * Drives a baseboard management controller over an IPMI LAN session. setBmcLogin stores the
 * address and credentials in config, and every public query or power call first runs makeSession,
 * which lists cipher suites over an IPMI 1.5 session and then opens a session with one of them,
 * falling back to IPMI 1.5. The fields lanSession and ipmiInterface are shared by the private
 * helpers, which send commands on that interface and close the session before most of their
 * throws. Sensors come from walking SDR records with sendCMDOfSDR; bmcSensorParse and
 * getSensorReading then turn each record into a reading, a unit and status text. Events come from
 * walking the SEL, with sensor names taken from an SDR-built map and the type and offset codes
 * mapped to text. A login constructor or setBmcLogin must run before any other public method,
 * because all of them read config.
 */
package telviDor;

import ipmi.command.BMCInfoCommand;
import ipmi.command.IPMIChassisCommand;
import ipmi.command.IPMIMessagingCommand;
import ipmi.command.IPMISDRCommand;
import ipmi.command.IPMISELCommand;
import ipmi.command.IPMISensorCommand;
import ipmi.config.ByteUtility;
import ipmi.config.IPMIInterfaceConfig;
import ipmi.inter.IPMIInterface;
import ipmi.rmcp.packet.IPMIMessage;
import ipmi.session.controller.IPMI15LanSession;
import ipmi.session.controller.IPMILanSession;
import ipmi.session.controller.IPMIVersion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeMap;

import javax.naming.AuthenticationException;

public class TelviDor {
	/**
	 * Replaced by each getBmcInfo call, so it only ever holds the latest result.
	 */
	private TelviDorInfo bmcInfo;
	/**
	 * Null after the no-argument constructor until setBmcLogin runs. makeSession overwrites its
	 * cipher suite ID on every call.
	 */
	private IPMIInterfaceConfig config;
	/**
	 * Set by makeSession and cleared at its start. The private command helpers build their command
	 * objects on whatever interface this holds, so they need a makeSession call first.
	 */
	private IPMIInterface ipmiInterface;
	/**
	 * Closed by the helpers before they throw and by the public methods before they return. It
	 * must be set before any helper that can fail is called.
	 */
	private IPMILanSession lanSession;

	/**
	 * Leaves config null. Calling a public method before setBmcLogin fails as soon as config is
	 * read.
	 */
	public TelviDor() {

	}

	/*
	 * Constructor
	 */
	public TelviDor(String ip, int port, String UserName, String Password) {
		// Uses the default timeout of 5 and a retry count of 0, through the overload chain below.
		setBmcLogin(ip, port, UserName, Password);
	}

	public TelviDor(String ip, int port, String UserName, String Password,
			int timeout) {
		setBmcLogin(ip, port, UserName, Password, timeout);
	}

	public TelviDor(String ip, int port, String UserName, String Password,
			int timeout, int retry) {
		setBmcLogin(ip, port, UserName, Password, timeout, retry);
	}

	public void setBmcLogin(String ip, int port, String UserName,
			String Password) {
		// The timeout is stored unchanged in IPMIInterfaceConfig, which decides its units.
		setBmcLogin(ip, port, UserName, Password, 5); // default
	}

	public void setBmcLogin(String ip, int port, String UserName,
			String Password, int timeout) {
		// Zero retries unless the six-argument form is used.
		setBmcLogin(ip, port, UserName, Password, timeout, 0);
	}

	public void setBmcLogin(String ip, int port, String UserName,
			String Password, int timeout, int retry) {

		// A fresh config per call drops any cipher suite ID that an earlier makeSession stored.
		config = new IPMIInterfaceConfig();

		config.setIp(ip);
		config.setUserName(UserName);
		config.setPort(port);
		config.setPassword(Password);
		config.setPrivilege((byte) 4);
		config.setTimeout(timeout);
		config.setRetry(retry);

	}// end of setBmcLogin

	// get the Basic information of BMC
	public TelviDorInfo getBmcInfo() throws AuthenticationException,
			TelviDorCmdException, IOException {

		// Opens one session and uses it for the version check, the MAC, the sensor count and the
		// event count, then closes it. If the version check returns 0, or a value not handled
		// here, the IPMI version is left unset.
		bmcInfo = new TelviDorInfo();

		bmcInfo.setBMCIp(config.getIp());

		makeSession();

		int version = IPMIVersion.checkIPMIVersion(config);

		switch (version) {
		case 0x00:
			break;
		case 0x01:
			bmcInfo.setBMCIPMIVer("1.5");
			break;
		case 0x02:
			bmcInfo.setBMCIPMIVer("2.0");
			break;
		}

		// use BMCInfoCommand to get a resMessage
		BMCInfoCommand bmcCommand = new BMCInfoCommand(ipmiInterface);

		// send command to get MAC
		IPMIMessage resMessage = bmcCommand.getMac();
		// A null reply means no answer came back. The session is closed first so a failed call
		// does not leave it open.
		if (resMessage == null) {
			lanSession.closeSession();
			throw new IOException("Network Error");
		}

		if (resMessage.completionCode == 0x00) {
			// MAC starts at data[1]
			byte[] tmpData = new byte[resMessage.data.length - 1];
			System.arraycopy(resMessage.data, 1, tmpData, 0, resMessage.data.length - 1);
			bmcInfo.setBMCMac(new String(ByteUtility.bytesToHex(tmpData)));
		} else {
			lanSession.closeSession();
			// A nonzero completion code is passed to the caller inside the exception, and the
			// sensor and event counts are not fetched.
			throw new TelviDorCmdException(resMessage.completionCode);
		}

		// Passing false reuses the session opened above and leaves it open. The count is the
		// number of records that bmcSensorParse accepted (type 1 or 2 with data[7] equal to 0x20),
		// not the number of SDR records.
		List<TelviDorSensor> sensorList = getBmcSensor(false);
		int sensorNum = sensorList.size();

		bmcInfo.setBMCNumberOfSensor(sensorNum);

		// send command to get number of Event
		resMessage = bmcCommand.getNumOfEvent();
		if (resMessage == null) {
			lanSession.closeSession();
			throw new IOException("Network Error");
		}

		if (resMessage.completionCode == 0x00) {
			byte[] tmpData = new byte[2];

			// The event count sits in data[1..2]. These two bytes are joined by
			// ByteUtility.twoBytesToInt.
			System.arraycopy(resMessage.data, 1, tmpData, 0, 2);

			// getNumOfEvent from data[1]~data[2]
			bmcInfo.setBMCNumberOfEvent(ByteUtility.twoBytesToInt(tmpData));
		} else {
			lanSession.closeSession();
			throw new TelviDorCmdException(resMessage.completionCode);
		}
		
		// Success path. Every earlier exit in this method either closes the session itself or runs
		// through a helper that does.
		lanSession.closeSession();
		return bmcInfo;
	}

	/**
	 * Turns one full (type 1) or compact (type 2) record, as returned by sendCMDOfSDR, into an
	 * TelviDorSensor and appends it. Other record types, and records whose data[7] is not 0x20, add
	 * nothing. Each sensor costs two Get Sensor Reading requests, one here for the status and one
	 * inside getSensorReading.
	 */
	private void bmcSensorParse(IPMIMessage resMessage,
			IPMIInterface ipmiInterface, List<TelviDorSensor> bmcSensorList)
			throws IOException {

		// The record fields below are read two bytes further in than in a bare record, because
		// data[0..1] of each SDR reply holds the next record ID, as getBmcSensor uses it.
		byte SensorType = 0;
		byte SensorNumber = 0;
		byte nameTypeLength = 0;
		byte eventReadingTypeCode = 0;
		// Stays 0xff unless the status reply is valid. It is masked to its low six bits before the
		// status text is chosen.
		byte sensorStatus = (byte) 0xff;
		TelviDorSensor bmcSensor = new TelviDorSensor();
		String nameString = "";
		String sensorStatusStr = "N/A";
		String unitStr = "";
		byte sensorUnit1 = 0;
		IPMISensorCommand sensorCmd = new IPMISensorCommand(ipmiInterface);

		// nameOffset is the index of the first name byte, right after the type/length byte: 49 + 1 =
		// 50 for full records and 33 + 1 = 34 for compact ones.
		byte nameOffset = 0;
		// data[5] is the record type. Type 3 only sets a name offset; getBmcSensor passes only
		// types 1 and 2 here.
		switch (resMessage.data[5]) {
		case 1:
			nameOffset = 50;
			SensorNumber = resMessage.data[9];
			SensorType = resMessage.data[14];
			eventReadingTypeCode = resMessage.data[15];
			nameTypeLength = resMessage.data[49];
			break;
		case 2:
			nameOffset = 34;
			// Compact records are forced onto the discrete path: a value of 3 makes
			// getSensorReading return the raw byte and getUnit return " discrete".
			sensorUnit1 = 0x03;
			SensorNumber = resMessage.data[9];
			SensorType = resMessage.data[14];
			eventReadingTypeCode = resMessage.data[15];
			nameTypeLength = resMessage.data[33];
			break;
		case 3:
			nameOffset = 19;
			break;
		default:
			return;
		}

		// This check runs before any request is sent, so a skipped record costs no traffic.
		if (resMessage.data[7] != 0x20)
			return;

		// Parsing the byte's hex text in base 16 gives a non-negative id. For example, sensor
		// number 0xA0 becomes 160 instead of the signed byte value -96.
		bmcSensor.setId(Integer.parseInt(
				ByteUtility.byteToHex(SensorNumber), 16));
		bmcSensor.setSensorType(SensorType);

		// Reply bits are tested in order: a nonzero completion code, a clear 0x40 bit or a set
		// 0x20 bit in data[1] each keep the default status. Only a reply that passes all three
		// supplies data[2] as the status. A null reply closes the session and throws.
		IPMIMessage readingResMessage = sensorCmd.getSensorReading(SensorNumber);
		if (readingResMessage == null) {
			lanSession.closeSession();
			throw new IOException("Network error");
		} else if (readingResMessage.completionCode != 0) {
		} else if ((readingResMessage.data[1] & 0x40) == 0) {
		} else if ((readingResMessage.data[1] & 0x20) == 0x20) {
		} else {
			sensorStatus = readingResMessage.data[2];
		}

		// The top two bits select the name encoding and the low five bits give the length, at most
		// 31. For example, 0xC8 gives encoding 0xC0 and length 8.
		byte nameType = (byte) (nameTypeLength & 0xc0);
		byte nameLength = (byte) (nameTypeLength & 0x1f);

		// A zero length leaves the name as the empty string without calling getSensorName.
		if (nameLength != 0) {
			byte[] nameByte = new byte[nameLength];
			for (int k = 0; k < nameLength; k++) {
				nameByte[k] = resMessage.data[nameOffset + k];
			}
			nameString = getSensorName(nameByte, nameType);
		}

		// sensorName
		bmcSensor.setSensorName(nameString);

		// For full records the format is bits 6-7 of data[22], so it is always 0 to 3. The & 0x03
		// removes the sign bits of the shift: 0x80 is -128 as a byte, -128 >> 6 is -2, and -2 & 3
		// is 2.
		if (sensorUnit1 == 0) {
			sensorUnit1 = resMessage.data[22];
			sensorUnit1 = (byte) (((sensorUnit1 >> 0x06) & 0x03) & 0xff);
		}
		// Unit code that getUnit looks up in its table.
		byte sensorUnit2 = resMessage.data[23];

		// sensorReading
		float y = getSensorReading(SensorNumber, ipmiInterface, resMessage,
				sensorUnit1);

		unitStr = getUnit(sensorUnit2, sensorUnit1);

		String SensorReading = "";
		String zeroFraction = "00";

		// Float.MAX_VALUE is the sentinel from getSensorReading for "no reading".
		if (y == Float.MAX_VALUE) {
			SensorReading = "na";
		} else {
			// Two decimals, with an exact ".00" fraction dropped. For example, 42.0 becomes "42"
			// and then "42 degrees C", while 3.5 stays "3.50 Volts".
			SensorReading = String.format("%.2f", y);
			String[] sr = SensorReading.split("\\.");
			if (sr.length > 1 && sr[1].equals(zeroFraction)) {
				SensorReading = sr[0];
			}
			SensorReading = SensorReading + unitStr;

		}

		bmcSensor.setSensorReading(SensorReading);

		// Only the low seven bits of the type code and the low six status bits take part in the
		// tests below.
		eventReadingTypeCode &= 0x7f;
		sensorStatus &= 0x3f;

		// set status text
		if (y == Float.MAX_VALUE) {
			sensorStatusStr = "N/A";
		} else if (eventReadingTypeCode == 0x01) {
			if (sensorStatus == 0x00) {
				sensorStatusStr = "Normal";
			} else if ((sensorStatus & 0x20) == 0x20) {
				sensorStatusStr = "Upper Non-recoverable";
			} else if ((sensorStatus & 0x10) == 0x10) {
				sensorStatusStr = "Upper Critical";
			} else if ((sensorStatus & 0x08) == 0x08) {
				sensorStatusStr = "Upper Non-critical";
			} else if ((sensorStatus & 0x04) == 0x04) {
				sensorStatusStr = "Lower Non-recoverable";
			} else if ((sensorStatus & 0x02) == 0x02) {
				sensorStatusStr = "Lower Critical";
			} else if ((sensorStatus & 0x01) == 0x01) {
				sensorStatusStr = "Lower Non-critical";
			}
		} else if ((eventReadingTypeCode == 0x6f)
				|| ((eventReadingTypeCode) > 0x01 && (eventReadingTypeCode) < 0x0d)) {
			sensorStatusStr = "Event-Asserted";
		}

		bmcSensor.setSensorStatus(sensorStatusStr);
		bmcSensorList.add(bmcSensor);
	}// end of bmcSensorParse

	/**
	 * Despite the loop, the counter starting at 1 allows exactly one getSDR request. Its reply is
	 * returned if the completion code is 0 and it has at least 6 data bytes. Otherwise, including
	 * a null reply, the loop condition fails, the session is closed and IOException is thrown.
	 */
	private IPMIMessage retryGetRemainLength(byte[] reservationID,
			byte[] recordID, byte offset, byte countToRead, IPMISDRCommand sdrCmd) throws IOException {
		IPMIMessage resMessage = null;
		int remainLengthRetry = 1;
		do{
			if(remainLengthRetry-- == 0){
				return null;
			}
			resMessage = sdrCmd.getSDR(reservationID, recordID, offset, countToRead);
			if (resMessage == null) {
				continue;
			} else if (resMessage.completionCode == 0) {
				if(resMessage.data.length >= 6){
					return resMessage;
				}
			} else
				continue;
		}while (remainLengthRetry > 0);
		lanSession.closeSession();
		throw new IOException("Network Error");
	}
	
	/**
	 * Reads one SDR record by its ID. A whole-record read (count 0xFF, reservation 0) is tried
	 * first and returned as-is on success. When the BMC answers with completion code -54, the
	 * record is rebuilt from small chunks under a reservation. The returned message always keeps
	 * data[0..1] as the next record ID. A nonzero completion code from any later step is returned
	 * rather than thrown, so the caller must check it.
	 */
	private IPMIMessage sendCMDOfSDR(byte recordID0, byte recordID1, IPMISDRCommand sdrCmd) throws IOException {
		
		IPMIMessage resMessage = null;
		
		// get SDR
		byte[] reservationID = new byte[2];
		byte[] recordID = new byte[2];
		byte readTimes = 0;
		byte remainLength = 0;
		byte offset = 0;
		byte countToRead = (byte) 0xff;

		reservationID[0] = 0x00;
		reservationID[1] = 0x00;

		recordID[0] = recordID0;
		recordID[1] = recordID1;

		// A null first reply closes the session and throws.
		resMessage = sdrCmd.getSDR(reservationID, recordID, offset, countToRead);
		if (resMessage == null) {
			lanSession.closeSession();
			throw new IOException("Network Error");
		} else if (resMessage.completionCode == 0) {
		}
		// Return value is too long.
		else if (resMessage.completionCode == -54) {
			// Reads only the 5-byte header, halving the count while the BMC still answers -54 (5,
			// then 2, 1, 0).
			countToRead = 5;
			resMessage = sdrCmd.getSDR(reservationID, recordID, offset, countToRead);
			if (resMessage == null) {
				lanSession.closeSession();
				throw new IOException("Network Error");				
			}
			while (resMessage.completionCode == -54) {
				countToRead = (byte) (countToRead >> 1);
				resMessage = sdrCmd.getSDR(reservationID, recordID, offset, countToRead);
			}

			if(resMessage.completionCode != 0){
				return resMessage;
			}
			
			// A reply too short to hold the length byte gets one more attempt at the same count.
			if(resMessage.data.length< 6){
				resMessage = retryGetRemainLength(reservationID, recordID, offset, countToRead, sdrCmd);
			}
			
			// data[6] is the header's remaining-length byte, since the header starts after the two
			// next-ID bytes.
			remainLength = resMessage.data[6];
			// The buffer holds the next-ID pair, the header and the body, each at its own place.
			// The body is then read in chunks of countToRead. For example, with countToRead 5 and
			// remainLength 43: the buffer has 50 bytes, there are 8 chunks at offsets 5 to 40, and
			// a 3-byte remainder is read at offset 45 into buffer positions 47 to 49.
			byte[] totalRecord = new byte[remainLength + countToRead + 2];
			System.arraycopy(resMessage.data, 0, totalRecord, 0, countToRead + 2);
			// The body starts after the 5 header bytes. Each chunk goes to buffer index offset + 2
			// to allow for the next-ID pair.
			offset = 5; // offset of next record
			readTimes = (byte) (remainLength / countToRead);
			byte lastRecord = (byte) (remainLength % countToRead);

			IPMIMessage reserveResMessage = null;
			
			// get reservationID
			int i = 3;
			// A null reservation reply is retried. The counter runs 3, 2, 1, 0, so the fourth null
			// closes the session and throws. A reservation with a nonzero completion code is
			// returned at once.
			do {
				reserveResMessage = sdrCmd.reserveSDRRepository();
				if (reserveResMessage == null) {
					if(i-- == 0){
						lanSession.closeSession();
						throw new IOException("Network Error");	
					}
				}

				else if (reserveResMessage.completionCode == 0) {
					// The two reservation ID bytes are used by every chunk read that follows.
					reservationID[0] = reserveResMessage.data[0];
					reservationID[1] = reserveResMessage.data[1];
					break;
				}
				// A failed reservation is handed back for the caller to report.
				else {
					return reserveResMessage;
				}

			} while (reserveResMessage == null);

			// A short chunk, or the remainder, is asked for again at the same offset. The counter is
			// not reset, so only one short reply is tolerated per record; the next closes the
			// session and throws.
			int retryCountToRead = 1;
			while (readTimes > 0) {
				resMessage = sdrCmd.getSDR(reservationID, recordID, offset, countToRead);
				if (resMessage == null) {
					lanSession.closeSession();
					throw new IOException("Network Error");
				} else if (resMessage.completionCode == 0) {
					// A reply with fewer than countToRead body bytes after the next-ID pair is a
					// short chunk.
					if(resMessage.data.length - 2 < countToRead){
						//data len not enough
						if(retryCountToRead-- > 0){
							continue;
						}else{
							lanSession.closeSession();
							throw new IOException("Network Error");
						}
					}
					// Only the body bytes are copied, skipping the two next-ID bytes that each
					// reply repeats.
					System.arraycopy(resMessage.data, 2, totalRecord, offset + 2, countToRead);

					offset += countToRead;
					readTimes--;
				} else if (resMessage.completionCode == -59) {
					i = 3;
					do {
						reserveResMessage = sdrCmd.reserveSDRRepository();
						if (reserveResMessage == null) {
							if(i-- == 0){
								lanSession.closeSession();
								throw new IOException("Network Error");	
							}
						}

						else if (reserveResMessage.completionCode == 0) {
							reservationID[0] = reserveResMessage.data[0];
							reservationID[1] = reserveResMessage.data[1];
							break;
						}
						// A failed reservation is handed back for the caller to report.
						else {
							return reserveResMessage;
						}

					} while (reserveResMessage == null);
					
				}
				// Any other error is handed back for the caller to report.
				else {
					return resMessage;
				}
			}

			// The remainder uses the same short-reply counter as the chunk loop, so one short
			// chunk earlier leaves no retry here.
			if (lastRecord > 0) {
				do {
					resMessage = sdrCmd.getSDR(reservationID, recordID, offset, lastRecord);
					if (resMessage == null) {
						lanSession.closeSession();
						throw new IOException("Network Error");
					} else if (resMessage.completionCode == 0) {
						if(resMessage.data.length - 2 < lastRecord){
							if(retryCountToRead-- > 0){
								continue;
							}
							lanSession.closeSession();
							throw new IOException("Network Error");
						}
						System.arraycopy(resMessage.data, 2, totalRecord, offset + 2, lastRecord);
						break;
					} else if (resMessage.completionCode == -59) {
						i = 3;
						do {
							reserveResMessage = sdrCmd.reserveSDRRepository();
							if (reserveResMessage == null) {
								if(i-- == 0){
									lanSession.closeSession();
									throw new IOException("Network Error");	
								}
							}

							else if (reserveResMessage.completionCode == 0) {
								reservationID[0] = reserveResMessage.data[0];
								reservationID[1] = reserveResMessage.data[1];
								break;
							}
							// A failed reservation is handed back for the caller to report.
							else {
								return reserveResMessage;
							}

						} while (reserveResMessage == null);
						
						
					}
					// Any other error is handed back for the caller to report.
					else {
						return resMessage;
					}
				} while (true);				
			}
			
			// The assembled record replaces the data of the last reply, whose completion code is
			// 0, so the caller sees one complete record.
			resMessage.data = new byte[remainLength + countToRead + 2];
			System.arraycopy(totalRecord, 0, resMessage.data, 0,remainLength + countToRead + 2);
			return resMessage;
		} else {
			return resMessage;
		}
		// Reached only when the first whole-record read succeeded. That reply is returned
		// unchanged.
		return resMessage;
	}
	
	/**
	 * Opens and closes its own session.
	 */
	public List<TelviDorSensor> getBmcSensor() throws AuthenticationException, TelviDorCmdException, IOException {		
		return getBmcSensor(true);
	}	

	/**
	 * With newSession false, the caller's open session is used and left open, unless a
	 * completion-code error ends it. The walk starts at
	 * record ID 0 and follows the next-record ID in data[0..1] until it is 0xFFFF (-1, -1 as
	 * bytes). A completion-code error throws TelviDorCmdException.
	 */
	private List<TelviDorSensor> getBmcSensor(Boolean newSession)
			throws AuthenticationException, TelviDorCmdException, IOException {
		// With newSession false, the caller must have run makeSession already, since the SDR
		// command is built on the current interface field.
		if(newSession){
			makeSession();
		}
		
		IPMISDRCommand sdrCmd = new IPMISDRCommand(ipmiInterface);

		List<TelviDorSensor> bmcSensorList = new ArrayList<TelviDorSensor>();

		IPMIMessage resMessage = null;
		byte rID_0 = 0x00;
		byte rID_1 = 0x00;
		while (true) {
			resMessage = sendCMDOfSDR(rID_0, rID_1, sdrCmd);
			// A null record ends the walk and returns the sensors parsed so far.
			if(resMessage == null){
				break;
			}
			if (resMessage.completionCode != 0) {
				// Closed on either path: getBmcInfo's own session ends with this exception too.
				lanSession.closeSession();
				throw new TelviDorCmdException(resMessage.completionCode);
			}
			// The record ID is not advanced here, so a reply under 5 bytes leads to the same
			// record being asked for again.
			if(resMessage.data.length < 5){
				continue;
			}

			// The next record ID is taken before parsing, so the walk moves on even when
			// bmcSensorParse adds nothing.
			rID_0 = resMessage.data[0];
			rID_1 = resMessage.data[1];

			if (resMessage.data[5] == 0x01 || resMessage.data[5] == 0x02) {
				bmcSensorParse(resMessage, ipmiInterface, bmcSensorList);
			}
			// The end check comes after parsing, so the last record, whose next ID is 0xFFFF, is
			// still included.
			if (resMessage.data[0] == -1 && resMessage.data[1] == -1) {
				break;
			}
		}
		// A session passed in by the caller is left open for it to close.
		if(newSession){
			lanSession.closeSession();
		}
		return bmcSensorList;
	}// end of getBmcSensor()

	/**
	 * Uses its own IPMI 1.5 session in local variables, which hide the fields, so the session that
	 * makeSession opens later is not affected. Pages are requested with list index 0x80, then
	 * 0x81, 0x82 and so on. The byte that follows each 0xC0 or 0xC1 byte is collected as a cipher
	 * suite ID, in reply order. Only a failing first reply throws TelviDorCmdException; a later
	 * failing reply ends the loop and returns what was collected.
	 */
	private List<Integer> getChannelCipherSuitesID() throws AuthenticationException, ConnectException, IOException, TelviDorCmdException {
		
		IPMILanSession lanSession = new IPMI15LanSession(config);
		IPMIInterface ipmiInterface = lanSession.establishSession();
		
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(ipmiInterface);
				
		byte channelNumber = 0x0E; // Return Cipher Suites supported by this Channel
		byte payloadType = 0x00; // IPMI (RMCP)
		byte listIndex = (byte) 0x80;
	
		IPMIMessage resMessage = ipmiMessagingCommand.getChannelCipherSuites(channelNumber, payloadType, listIndex);
		if(resMessage ==null){
			lanSession.closeSession();
			throw new IOException("Network Error");
		}
		
		List<Integer> CipherSuitesIDList = new ArrayList<Integer>();

		int i, k;
		int nextFlag = 0;
		
		
		// For example, a page holding 0xC0 0x01 0xC1 0x03 yields IDs 1 and 3.
		if (resMessage.completionCode == 0) {			
			i = 0;
			k = 0;

			// At most 20 replies are handled. A reply that is not 17 bytes long is treated as the
			// last page.
			while (i < 20 && resMessage.completionCode == 0) {
				// A 17-byte reply is a full page. A tag found in data[16] has its ID in the next
				// page, so nextFlag carries it over and data[1] of that next reply is taken as the
				// ID.
				if (resMessage.data.length == 17) {
					if (nextFlag == 1) {
						int ID = resMessage.data[1];
						CipherSuitesIDList.add(ID);
						nextFlag = 0;
					}

					for (k = 0; k < 16; k++) {
						if (resMessage.data[k] == (byte) 0xC0 || resMessage.data[k] == (byte) 0xC1) {
							int ID = resMessage.data[k + 1];
							CipherSuitesIDList.add(ID);
						}
					}
					if (resMessage.data[16] == (byte) 0xC0 || resMessage.data[16] == (byte) 0xC1) {
						nextFlag = 1;
					}
					
					channelNumber = 0x0E;
					payloadType = 0x00;
					listIndex = (byte) (0x81 + i);

					resMessage = ipmiMessagingCommand.getChannelCipherSuites(channelNumber, payloadType, listIndex);
					if(resMessage ==null){
						lanSession.closeSession();
						throw new IOException("Network Error");
					}
					
				} else {
					if (nextFlag == 1) {
						int ID = resMessage.data[1];
						CipherSuitesIDList.add(ID);
					}
					for (k = 0; k < resMessage.data.length; k++) {
						if (resMessage.data[k] == (byte) 0xC0 || resMessage.data[k] == (byte) 0xC1) {
							int ID = resMessage.data[k + 1];							
							CipherSuitesIDList.add(ID);
						}
					}
					// Setting i past 20 ends the loop after this final partial page.
					i = 30; // for break loop
				}
				i++;				
			}
			lanSession.closeSession();
			return CipherSuitesIDList;
			
		} else {
			lanSession.closeSession();
			throw new TelviDorCmdException(resMessage.completionCode);
			
		}
		
	}
	
	
	/**
	 * Tries cipher suites from the last listed to the first. The first one whose session is
	 * established wins and leaves its ID in config. If listing fails with a completion code, or no
	 * ID works, or the interface comes back null, a plain IPMI 1.5 session is opened, and its
	 * exceptions reach the caller. IOException or AuthenticationException from the listing itself
	 * also reach the caller.
	 */
	private void makeSession() throws IOException, TelviDorCmdException, AuthenticationException{	
		List<Integer> CipherID = null;
		// Both fields are cleared first, so a session left from a previous call cannot be mistaken
		// for a new one.
		lanSession = null;
		ipmiInterface = null;
		
		try {
			CipherID = getChannelCipherSuitesID();
		} catch (TelviDorCmdException e) {			
		}

		if(CipherID != null){
			
			ListIterator<Integer> iter = CipherID.listIterator(CipherID.size());
			while(iter.hasPrevious()){
				Integer myId = iter.previous();
				// config is shared with the session classes, so the ID set here is the one
				// getLanSessionInstance sees.
				config.setCipherSuiteID(myId.byteValue());
				try {
				
					// Each listed failure is swallowed and the next ID is tried. A failed attempt
					// can leave lanSession set while ipmiInterface stays null, which the fallback
					// below then replaces.
					lanSession = IPMILanSession.getLanSessionInstance(config);
					ipmiInterface = lanSession.establishSession();
					
					break;	
					
				} catch (AuthenticationException ex) {
				} catch (ConnectException ex) {
				} catch (IOException e) {
				} catch (TelviDorCmdException ex) {
				} catch (NullPointerException e) {
				}				
			}
		}
		if(ipmiInterface==null){	
			lanSession = new IPMI15LanSession(config);
			ipmiInterface = lanSession.establishSession();
		}
	}

	/**
	 * Walks the SDR like getBmcSensor on the already open session, mapping sensor number to name
	 * for type 1 and type 2 records. There is no data[7] filter, and a later record with the same
	 * sensor number replaces the earlier name. An error completion code closes the session and
	 * throws.
	 */
	private TreeMap<Byte, String> getSensorNameMap() throws IOException,
			TelviDorCmdException {

		TreeMap<Byte, String> sensorNameMap = new TreeMap<Byte, String>();

		// get SDR
		IPMISDRCommand sdrCmd = new IPMISDRCommand(ipmiInterface);

		IPMIMessage resMessageSensor = null;
		byte rID_0 = 0x00;
		byte rID_1 = 0x00;

		while (true) {
			resMessageSensor = sendCMDOfSDR(rID_0, rID_1, sdrCmd);
			if(resMessageSensor == null){
				break;
			}
			if (resMessageSensor.completionCode != 0) {
				lanSession.closeSession();
				throw new TelviDorCmdException(resMessageSensor.completionCode);
			}
			rID_0 = resMessageSensor.data[0];
			rID_1 = resMessageSensor.data[1];
			// Full records hold the name type/length byte at data[49] and compact records at
			// data[33], two past their positions in a bare record.
			if (resMessageSensor.data[5] == 0x01) {
				byte SensorNumber = resMessageSensor.data[9];
				byte nameTypeLength = resMessageSensor.data[49];
				String nameString = getBMCEventSensorName(nameTypeLength,
						resMessageSensor, ipmiInterface);
				sensorNameMap.put(SensorNumber, nameString);

			} else if (resMessageSensor.data[5] == 0x02) {
				byte SensorNumber = resMessageSensor.data[9];
				byte nameTypeLength = resMessageSensor.data[33];
				String nameString = getBMCEventSensorName(nameTypeLength,
						resMessageSensor, ipmiInterface);
				sensorNameMap.put(SensorNumber, nameString);
			} else if ((resMessageSensor.data[0] == -1)
					&& (resMessageSensor.data[1] == -1)) {
				break;
			}
			// This check also covers type 1 and type 2 records, so the walk ends at the 0xFFFF
			// next ID whatever the record type.
			if (resMessageSensor.data[0] == -1 && resMessageSensor.data[1] == -1)
				break;

		}
		return sensorNameMap;
	}// end of getSensorNameMap()

	/**
	 * Uses the same name layout as bmcSensorParse. A zero length gives an empty array, and the
	 * result is then "" for every encoding.
	 */
	private String getBMCEventSensorName(byte nameTypeLength,
			IPMIMessage resMessageSensor, IPMIInterface ipmiInterface) {

		byte nameOffset = 0;
		switch (resMessageSensor.data[5]) {
		case 1:
			nameOffset = 50;
			break;
		case 2:
			nameOffset = 34;
			break;
		case 3:
			nameOffset = 19;
			break;
		default:
			return "";
		}

		byte nameType = (byte) (nameTypeLength & 0xc0);
		byte nameLength = (byte) (nameTypeLength & 0x1f);

		byte[] nameByte = new byte[nameLength];
		for (int k = 0; k < nameLength; k++) {
			nameByte[k] = resMessageSensor.data[nameOffset + k];
		}

		String nameString = getSensorName(nameByte, nameType);
		return nameString;
	}// end of getBMCEventSensorName()

	// get BMC Event List
	public List<TelviDorEvent> getBmcEvent() throws AuthenticationException, IOException, TelviDorCmdException {

		// Opens the session that getSensorNameMap and the SEL walk share. The name map is built
		// first, so every event can be named.
		makeSession();

		List<TelviDorEvent> bmcEventList = new ArrayList<TelviDorEvent>();
		IPMISELCommand selCmd = new IPMISELCommand(ipmiInterface);
		TreeMap<Byte, String> sensorNameMap = getSensorNameMap();

		byte[] reservationID = new byte[2];
		byte[] reqRecordID = new byte[2];

		reservationID[0] = 0x00;
		reservationID[1] = 0x00;
		reqRecordID[0] = 0x00;
		reqRecordID[1] = 0x00;
		byte offset = 0x00;
		byte bytesToRead = (byte) 0xff;

		// get SEL Information
		int i = 0;
		// Each request asks for a whole entry (0xFF bytes) with reservation 0 and offset 0. The
		// first asks for record ID 0.
		IPMIMessage resMessage = selCmd.getSELEntry(reservationID, reqRecordID, offset,	bytesToRead);
		if (resMessage == null) {
			lanSession.closeSession();
			throw new IOException();
		}
		if (resMessage.completionCode == 0x00)
		{
			i = 0;
			// At most 1000 entries are parsed. A later reply with a nonzero completion code ends
			// the walk with the events gathered so far, while a failing first reply throws.
			while (i < 1000 && resMessage.completionCode == 0) {
				
				  // The entry is parsed before the end check, so the last one, whose next ID is
				  // 0xFFFF, is included.
				  bmcEventParse(resMessage,bmcEventList, sensorNameMap);

				if (resMessage.data[0] == -1 && resMessage.data[1] == -1) {
					break;
				}
				reservationID[0] = 0x00;
				reservationID[1] = 0x00;
				// data[0..1] of each reply is the ID of the next entry to fetch.
				reqRecordID[0] = resMessage.data[0];
				reqRecordID[1] = resMessage.data[1];
				offset = 0x00;
				bytesToRead = (byte) 0xff;

				resMessage = selCmd.getSELEntry(reservationID, reqRecordID,
						offset, bytesToRead);
				if (resMessage == null) {
					lanSession.closeSession();
					throw new IOException();
				}

				i++;
			}
		} else {
			lanSession.closeSession();
			throw new TelviDorCmdException(resMessage.completionCode);
		}
		
		// Closing here covers both normal ends of the loop.
		lanSession.closeSession();
		return bmcEventList;
	} // end of getBmcEvent

	// getchassisStatus

	public byte[] getChassisStatus() throws AuthenticationException,
			IOException, TelviDorCmdException {

		// Element 0 is the completion code and element 1 is bit 0 of data[0]. For example, code 0
		// with data[0] = 0x41 gives {0, 1}, and an error code gives {code, 0}.
		byte[] retValue = new byte[2];

		makeSession();

		IPMIChassisCommand chassisCmd = new IPMIChassisCommand(ipmiInterface);
		IPMIMessage resMessage = chassisCmd.getChassisStatus();
		// The session is closed right after the single request, before the reply is checked.
		lanSession.closeSession();
		if (resMessage == null) {
			throw new IOException();
		}

		if (resMessage.completionCode == 0x00) {
			retValue[0] = resMessage.completionCode;
			retValue[1] = (byte) ((resMessage.data[0] & 1) & 0xff);
		} else {
			retValue[0] = resMessage.completionCode;
			retValue[1] = 0x00;
		}

		return retValue;
	}

	// server power Set.
	public byte setChassisPowerOn() throws AuthenticationException, IOException, TelviDorCmdException {

		makeSession();

		// The completion code is returned, not thrown, so the caller must check it for a nonzero
		// value.
		IPMIChassisCommand chassisCmd = new IPMIChassisCommand(ipmiInterface);
		// Chassis control argument 0x01, compared with 0x00 for power off and 0x03 for reset.
		IPMIMessage resMessage = chassisCmd.chassisControl((byte) 0x01);
		lanSession.closeSession();
		if (resMessage == null) {
			throw new IOException();
		}

		return resMessage.completionCode;
	}

	/**
	 * Same sequence as setChassisPowerOn with chassis control argument 0x00. It returns the raw
	 * completion code.
	 */
	public byte setChassisPowerOff() throws AuthenticationException,
			IOException, TelviDorCmdException {

		makeSession();

		IPMIChassisCommand chassisCmd = new IPMIChassisCommand(ipmiInterface);
		IPMIMessage resMessage = chassisCmd.chassisControl((byte) 0x00);
		lanSession.closeSession();
		if (resMessage == null) {
			throw new IOException();
		}

		return resMessage.completionCode;
	}

	/**
	 * Same sequence as setChassisPowerOn with chassis control argument 0x03. It returns the raw
	 * completion code.
	 */
	public byte setChassisPowerReset() throws AuthenticationException,
			IOException, TelviDorCmdException {

		makeSession();

		IPMIChassisCommand chassisCmd = new IPMIChassisCommand(ipmiInterface);
		IPMIMessage resMessage = chassisCmd.chassisControl((byte) 0x03);
		lanSession.closeSession();
		if (resMessage == null) {
			throw new IOException();
		}

		return resMessage.completionCode;

	}

	

	/**
	 * Returns the converted reading, or Float.MAX_VALUE when the sensor reports no reading, a
	 * request fails with a completion code (or, for the reading factors, with no reply), or the
	 * record type is not 1 or 2. IOException is
	 * thrown only when the first request gets no reply. analogDataFormat is the 2-bit format value
	 * from bmcSensorParse.
	 */
	private float getSensorReading(byte sensorNum,
			IPMIInterface ipmiInterface, IPMIMessage resMessage, byte analogDataFormat)
			throws IOException {

		// Sends its own Get Sensor Reading. For full records it may also read the factors, either
		// from the BMC or from the record.
		IPMISensorCommand sensorCmd = new IPMISensorCommand(ipmiInterface);
		byte x = 0x00;
		byte[] M = new byte[] { 0x00, 0x00 };
		byte[] B1 = new byte[] { 0x00, 0x00 };
		int xx = 0x00;
		int linear = 0x00;

		byte readingByte = 0x10;

		float y = Float.MAX_VALUE;

		byte k1 = 0x00;
		byte k2 = 0x00;
		// use for get M B1 B2 K1 K2

		IPMIMessage sensorResMessage = sensorCmd.getSensorReading(sensorNum);
		if (sensorResMessage == null) {
			lanSession.closeSession();
			throw new IOException("Network error");
		}
		if (sensorResMessage.completionCode == 0x00)
		{
			// x is the raw reading byte. xx is the same byte as 0 to 255, so readings above 0x7F
			// are not treated as negative.
			x = sensorResMessage.data[0];
			xx = Integer.parseInt(ByteUtility.byteToHex(x), 16);

			// Both tests use data[1]: a set 0x20 bit or a clear 0x40 bit means no reading.
			if ((byte) (sensorResMessage.data[1] & 0x20) == 0x20) { // Bit 5 set: no valid reading
				return Float.MAX_VALUE;
			}

			if ((byte) (sensorResMessage.data[1] & 0x40) != 0x40) {
				return Float.MAX_VALUE;
			}

			// On the discrete path the raw byte is returned as a signed value, with no conversion.
			if (analogDataFormat == 3) {
				return (float) sensorResMessage.data[0];
			}

			// From bmcSensorParse, compact records always take the discrete return above, so they
			// never reach this switch.
			switch (resMessage.data[5]) {
			case 1:
				// A value from 0x70 to 0x7F in data[25] means the factors must be read from the
				// BMC. Any other value means they are stored in the record.
				linear = Integer.parseInt(
						ByteUtility.byteToHex(resMessage.data[25]), 16);
				if (linear >= 0x70 && linear <= 0x7F) {
					try {
						sensorResMessage = sensorCmd.getSensorReadingFactors(
								sensorNum, readingByte);
					} catch (IOException e) {
						e.printStackTrace();
						return Float.MAX_VALUE;
					}
					if (sensorResMessage != null && sensorResMessage.completionCode == 0x00) {
					} else {
						return Float.MAX_VALUE;
					}

					// M and B are each split into an 8-bit part and a 2-bit part taken from bits
					// 6-7 of the next byte. ByteUtility.twoBytesToInt joins the pair.
					M[0] = sensorResMessage.data[1]; // M
					M[1] = (byte) ((sensorResMessage.data[2] >> 0x06) & 0x03); // + Bit
																				// 6-7
					B1[0] = sensorResMessage.data[3]; // B
					B1[1] = (byte) ((sensorResMessage.data[4] >> 0x06) & 0x03); // + Bit
																				// 6-7
					k2 = (byte) (sensorResMessage.data[6] & 0xF0);
					k2 = (byte) (k2 >> 0x04); // K2
					k1 = (byte) (sensorResMessage.data[6] & 0x0F); // K1
				} else {
					M[0] = resMessage.data[26];
					M[1] = (byte) ((resMessage.data[27] >> 0x06) & 0x03);

					B1[0] = resMessage.data[28];
					B1[1] = (byte) ((resMessage.data[29] >> 0x06) & 0x03);

					k2 = (byte) (resMessage.data[31] & 0xF0);
					k2 = (byte) (k2 >> 0x04);
					k1 = (byte) (resMessage.data[31] & 0x0F);
				}

				int B2 = 0x00;
				int M2 = 0x00;

				// Example: M = 2, B = 0, K1 = 0, K2 = -1 and xx = 200 give (2 * 200 + 0) * 10^-1 =
				// 40.0.
				B2 = ByteUtility.twoBytesToInt(B1);
				M2 = ByteUtility.twoBytesToInt(M);

				// y = (M*x + B*10^k1) * 10^k2
				if (B1[1] > 0x01) // 2's complement
				{
					y = (float) ((~B2 + 1 & 0x3FF) * Math.pow(10, k1));
					y = M2 * xx - y;
				} else {
					y = (float) (B2 * Math.pow(10, k1));
					y += (float) (M2 * xx);
				}
				y = (float) (y * Math.pow(10, k2));

				// The low seven bits select the curve: 1 to 11 apply ln, log10, log2, e^y, 10^y,
				// 2^y, 1/y, y², y³, square root and cube root. Any other value, including 0x70 to
				// 0x7F, leaves y linear.
				switch (linear & 0x7f) {
				case 1:
					y = (float) Math.log(y);
					break;
				case 2:
					y = (float) Math.log10(y);
					break;
				case 3:
					y = (float) (Math.log(y) / Math.log(2));
					break;
				case 4:
					y = (float) Math.exp(y);
					break;
				case 5:
					y = (float) Math.pow(10, y);
					break;
				case 6:
					y = (float) Math.pow(2, y);
					break;
				case 7:
					y = (float) Math.pow(y, -1);
					break;
				case 8:
					y = (float) Math.pow(y, 2);
					break;
				case 9:
					y = (float) Math.pow(y, 3);
					break;
				case 10:
					y = (float) Math.sqrt(y);
					break;
				case 11:
					y = (float) Math.cbrt(y);
					break;
				} // end of switch linear
				break;
			case 2:
				y = sensorResMessage.data[0];
				break;
			// Type 3 leaves y at Float.MAX_VALUE, so the caller shows "na".
			case 3:
				break;

			default:
				return Float.MAX_VALUE;
			}// end of switch

		} else {
			return Float.MAX_VALUE;
		} // sensorResMessage.completionCode not equal 0

		return y;
	}// end of getSensorReading()

	/**
	 * Each text starts with a space, so it can be added straight after the number. Format 3 always
	 * gives " discrete". A code outside 0x00 to 0x5A gives "".
	 */
	private String getUnit(byte unitCode, byte analogDataFormat) {

		if (analogDataFormat == 3)
			return " discrete";

		switch (unitCode) {
		case 0x00:
			return " unspecified";
		case 0x01:
			return " degrees C";
		case 0x02:
			return " degrees F";
		case 0x03:
			return " degrees K";
		case 0x04:
			return " Volts";
		case 0x05:
			return " Amps";
		case 0x06:
			return " Watts";
		case 0x07:
			return " Joules";
		case 0x08:
			return " Colulombs";
		case 0x09:
			return " VA";
		case 0x0a:
			return " Nits";
		case 0x0b:
			return " lumen";
		case 0x0c:
			return " lux";
		case 0x0d:
			return " Candela";
		case 0x0e:
			return " kPa";
		case 0x0f:
			return " PSI";
		case 0x10:
			return " Newton";
		case 0x11:
			return " CFM";
		case 0x12:
			return " RPM";
		case 0x13:
			return " Hz";
		case 0x14:
			return " microsecond";
		case 0x15:
			return " millisecond";
		case 0x16:
			return " second";
		case 0x17:
			return " minuts";
		case 0x18:
			return " hours";
		case 0x19:
			return " day";
		case 0x1a:
			return " week";
		case 0x1b:
			return " mil";
		case 0x1c:
			return " inches";
		case 0x1d:
			return " feet";
		case 0x1e:
			return " cu in";
		case 0x1f:
			return " cu feet";
		case 0x20:
			return " mm";
		case 0x21:
			return " cm";
		case 0x22:
			return " m";
		case 0x23:
			return " cu cm";
		case 0x24:
			return " cu m";
		case 0x25:
			return " liters";
		case 0x26:
			return " fluid ounce";
		case 0x27:
			return " radians";
		case 0x28:
			return " steradians";
		case 0x29:
			return " revolutions";
		case 0x2a:
			return " cycles";
		case 0x2b:
			return " gravities";
		case 0x2c:
			return " ounce";
		case 0x2d:
			return " pound";
		case 0x2e:
			return " ft-lb";
		case 0x2f:
			return " oz-in";
		case 0x30:
			return " gauss";
		case 0x31:
			return " gilberts";
		case 0x32:
			return " henry";
		case 0x33:
			return " millihenry";
		case 0x34:
			return " farad";
		case 0x35:
			return " microfarad";
		case 0x36:
			return " ohms";
		case 0x37:
			return " siemens";
		case 0x38:
			return " mole";
		case 0x39:
			return " becquerel";
		case 0x3a:
			return " PPM";
		case 0x3b:
			return " reserved";
		case 0x3c:
			return " Decibles";
		case 0x3d:
			return " DbA";
		case 0x3e:
			return " DbC";
		case 0x3f:
			return " gray";
		case 0x40:
			return " sievert";
		case 0x41:
			return " color temp deg K";
		case 0x42:
			return " bit";
		case 0x43:
			return " kilobit";
		case 0x44:
			return " megabit";
		case 0x45:
			return " gigabit";

		case 0x46:
			return " byte";
		case 0x47:
			return " kilobyte";
		case 0x48:
			return " megabyte";
		case 0x49:
			return " gigabyte";
		case 0x4a:
			return " word (data)";
		case 0x4b:
			return " dword";
		case 0x4c:
			return " qword";
		case 0x4d:
			return " line";
		case 0x4e:
			return " hit";
		case 0x4f:
			return " miss";
		case 0x50:
			return " retry";
		case 0x51:
			return " reset";
		case 0x52:
			return " overrun/overflow";
		case 0x53:
			return " underrun";
		case 0x54:
			return " collision";
		case 0x55:
			return " packets";
		case 0x56:
			return " messages";
		case 0x57:
			return " characters";
		case 0x58:
			return " erroe";
		case 0x59:
			return " correctable error";
		case 0x5a:
			return " uncorrectable error";
		default:
			return "";
		}
	}// end of getUnit

	/**
	 * Builds the type text, then "#0x" and the sensor number when that is nonzero, then the offset
	 * text in brackets. The offset is the low four bits of event data 1. For example, type 0x07,
	 * data 0x01 and sensor 0x12 give "Processor #0x12(Thermal Trip)". Types without an offset
	 * table get no bracket part, and an unlisted type returns "Reserved " without the number.
	 */
	private String getSensorType(byte sensorTypeCode, byte sensorData1,
			byte sensorData2, byte sensorNum) {

		String strType = new String();
		String retValue = new String();
		byte sensorOffset = (byte) (sensorData1 & 0x0f);
		
		switch (sensorTypeCode) {
		// The codes from 0xC0 up are written as byte casts, since they are negative as Java bytes.
		case (byte) 0xc0:
			strType = "OEM (OEM Specific)";
			break;
		case (byte) 0xf0:
			strType = "FRU Hot Swap ";
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Transition to M0)";
				break;
			case 0x01:
				retValue = "(Transition to M1)";
				break;
			case 0x02:
				retValue = "(Transition to M2)";
				break;
			case 0x03:
				retValue = "(Transition to M3)";
				break;
			case 0x04:
				retValue = "(Transition to M4)";
				break;
			case 0x05:
				retValue = "(Transition to M5)";
				break;
			case 0x06:
				retValue = "(Transition to M6)";
				break;
			case 0x07:
				retValue = "(Transition to M7)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case (byte) 0xf1:
			strType = "IPMB-0 Status ";
			switch (sensorOffset) {
			case 0x00:
				retValue = "(IPMB-A disabled, IPMB-B disabled)";
				break;
			case 0x01:
				retValue = "(IPMB-A enabled, IPMB-B disabled)";
				break;
			case 0x02:
				retValue = "(IPMB-A disabled, IPMB-B enabled)";
				break;
			case 0x03:
				retValue = "(IPMB-A enabled, IPMP-B enabled)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case (byte) 0xf2:
			strType = "Module Hot Swap ";
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Module Handle Closed)";
				break;
			case 0x01:
				retValue = "(Module Handle Opened)";
				break;
			case 0x02:
				retValue = "(Quiesced)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x00:
			strType = "reserved ";
			break;
		case 0x01:
			strType = "Temperature ";
			break;
		case 0x02:
			strType = "Voltage ";
			break;
		case 0x03:
			strType = "Current ";
			break;
		case 0x04:
			strType = "Fan ";
			break;
		case 0x05:
			strType = "Physical Security ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(General Chassis intrusion)";
				break;
			case 0x01:
				retValue = "(Drive Bay intrusion)";
				break;
			case 0x02:
				retValue = "(I/O Card area intrusion)";
				break;
			case 0x03:
				retValue = "(Processor area intrusion)";
				break;
			case 0x04:
				retValue = "(System unplugged from LAN)";
				break;
			case 0x05:
				retValue = "(Unauthorized dock)";
				break;
			case 0x06:
				retValue = "(FAN area intrusion)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x06:
			strType = "Platform Security Villation Attempt ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Front Panel Lockout violation attempted)";
				break;
			case 0x01:
				retValue = "(Pre-boot password violation - user password)";
				break;
			case 0x02:
				retValue = "(Pre-boot password violation - setup password)";
				break;
			case 0x03:
				retValue = "(Pre-boot password violation - network boot password)";
				break;
			case 0x04:
				retValue = "(Other pre-boot password violation)";
				break;
			case 0x05:
				retValue = "(Out-of-band access password violation)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x07:
			strType = "Processor ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(IERR)";
				break;
			case 0x01:
				retValue = "(Thermal Trip)";
				break;
			case 0x02:
				retValue = "(FRB1/BIST failure)";
				break;
			case 0x03:
				retValue = "(FRB2/Hang in POST failure)";
				break;
			case 0x04:
				retValue = "(FRB3/Processor startup/init failure)";
				break;
			case 0x05:
				retValue = "(Configuration Error)";
				break;
			case 0x06:
				retValue = "(SM BIOS Uncorrectable CPU-complex Error)";
				break;
			case 0x07:
				retValue = "(Presence detected)";
				break;
			case 0x08:
				retValue = "(Disabled)";
				break;
			case 0x09:
				retValue = "(Terminator presence detected)";
				break;
			case 0x0a:
				retValue = "(Throttled)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x08:
			strType = "Power Supply ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Presence detected)";
				break;
			case 0x01:
				retValue = "(Failure detected)";
				break;
			case 0x02:
				retValue = "(Predictive failure)";
				break;
			case 0x03:
				retValue = "(Power Supply AC lost)";
				break;
			case 0x04:
				retValue = "(AC lost or out-of-range)";
				break;
			case 0x05:
				retValue = "(AC out-of-range, but present)";
				break;
			case 0x06:
				retValue = "(Configuration error)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x09:
			strType = "Power Unit ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Power off/down)";
				break;
			case 0x01:
				retValue = "(Power cycle)";
				break;
			case 0x02:
				retValue = "(240VA power down)";
				break;
			case 0x03:
				retValue = "(Interlock power down)";
				break;
			case 0x04:
				retValue = "(AC lost)";
				break;
			case 0x05:
				retValue = "(AC lost)";
				break;
			case 0x06:
				retValue = "(Failure detected)";
				break;
			case 0x07:
				retValue = "(Predictive failure)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x0a:
			strType = "Cooling Device ";
			break;
		case 0x0b:
			strType = "Units-based Sensor ";
			break;
		case 0x0c:
			strType = "Memory ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Correctable ECC)";
				break;
			case 0x01:
				retValue = "(Uncorrectable ECC)";
				break;
			case 0x02:
				retValue = "(Parity)";
				break;
			case 0x03:
				retValue = "(Memory Scrub Failed)";
				break;
			case 0x04:
				retValue = "(Memory Device Disabled)";
				break;
			case 0x05:
				retValue = "(Correctable ECC logging limit reached)";
				break;
			case 0x06:
				retValue = "(Presence Detected)";
				break;
			case 0x07:
				retValue = "(Configuration Error)";
				break;
			case 0x08:
				retValue = "(Spare)";
				break;
			case 0x09:
				retValue = "(Throttled)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;
		case 0x0d:
			strType = "Drive Slot ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Drive Present)";
				break;
			case 0x01:
				retValue = "(Drive Fault)";
				break;
			case 0x02:
				retValue = "(Predictive Failure)";
				break;
			case 0x03:
				retValue = "(Hot Spare)";
				break;
			case 0x04:
				retValue = "(Parity Check In Progress)";
				break;
			case 0x05:
				retValue = "(In Critical Array)";
				break;
			case 0x06:
				retValue = "(In Failed Array)";
				break;
			case 0x07:
				retValue = "(Rebuild In Progress)";
				break;
			case 0x08:
				retValue = "(Rebuild Aborted)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x0e:
			strType = "POST Memory Resize ";
			break;

		case 0x0f:
			// For this type the low four bits of data 1 pick error, hang or progress. If the top
			// two bits of data 1 are both clear, the answer is "(Unknown Error)" without reading
			// data 2. Otherwise data 2 picks the detail.
			switch (sensorData1 & 0x0f) {
			case 0x00:
				strType = "System Firmware Error ";
				if ((sensorData1 & 0xc0) == 0) {
					retValue = "(Unknown Error)";
					break;
				}
				switch (sensorData2) {
				case 0x00:
					retValue = "(Unspecified)";
					break;
				case 0x01:
					retValue = "(No system memory installed)";
					break;
				case 0x02:
					retValue = "(No usable system memory)";
					break;
				case 0x03:
					retValue = "(Unrecoverable IDE device failure)";
					break;
				case 0x04:
					retValue = "(Unrecoverable system-board failure)";
					break;
				case 0x05:
					retValue = "(Unrecoverable diskette failure)";
					break;
				case 0x06:
					retValue = "(Unrecoverable hard-disk controller failure)";
					break;
				case 0x07:
					retValue = "(Unrecoverable PS/2 or USB keyboard failure)";
					break;
				case 0x08:
					retValue = "(Removable boot media not found)";
					break;
				case 0x09:
					retValue = "(Unrecoverable video controller failure)";
					break;
				case 0x0a:
					retValue = "(No video device selected)";
					break;
				case 0x0b:
					retValue = "(BIOS corruption detected)";
					break;
				case 0x0c:
					retValue = "(CPU voltage mismatch)";
					break;
				case 0x0d:
					retValue = "(CPU speed mismatch failure)";
					break;
				default:
					retValue = "(Unknown Error)";
					break;
				}
				break;
			case 0x01:
				strType = "System Firmware Hang ";
				if ((sensorData1 & 0xc0) == 0) {
					retValue = "(Unknown Error)";
					break;
				}
				switch (sensorData2) {
				case 0x00:
					retValue = "(Unspecified)";
					break;
				case 0x01:
					retValue = "(Memory initialization)";
					break;
				case 0x02:
					retValue = "(Hard-disk initialization)";
					break;
				case 0x03:
					retValue = "(Secondary CPU Initialization)";
					break;
				case 0x04:
					retValue = "(User authentication)";
					break;
				case 0x05:
					retValue = "(User-initiated system setup)";
					break;
				case 0x06:
					retValue = "(USB resource configuration)";
					break;
				case 0x07:
					retValue = "(PCI resource configuration)";
					break;
				case 0x08:
					retValue = "(Option ROM initialization)";
					break;
				case 0x09:
					retValue = "(Video initialization)";
					break;
				case 0x0a:
					retValue = "(Cache initialization)";
					break;
				case 0x0b:
					retValue = "(SMBus initialization)";
					break;
				case 0x0c:
					retValue = "(Keyboard controller initialization)";
					break;
				case 0x0d:
					retValue = "(Management controller initialization)";
					break;
				case 0x0e:
					retValue = "(Docking station attachment)";
					break;
				case 0x0f:
					retValue = "(Enabling docking station)";
					break;
				case 0x10:
					retValue = "(Docking station ejection)";
					break;
				case 0x11:
					retValue = "(Disabling docking station)";
					break;
				case 0x12:
					retValue = "(Calling operating system wake-up vector)";
					break;
				case 0x13:
					retValue = "(System boot initiated)";
					break;
				case 0x14:
					retValue = "(Motherboard initialization)";
					break;
				case 0x15:
					retValue = "(reserved)";
					break;
				case 0x16:
					retValue = "(Floppy initialization)";
					break;
				case 0x17:
					retValue = "(Keyboard test)";
					break;
				case 0x18:
					retValue = "(Keyboard test)";
					break;
				case 0x19:
					retValue = "(Primary CPU initialization)";
					break;
				default:
					retValue = "(Unknown Hang)";
					break;
				}
				break;
			case 0x02:
				strType = "System Firmware Progress ";
				if ((sensorData1 & 0xc0) == 0) {
					retValue = "(Unknown Error)";
					break;
				}
				switch (sensorData2) {
				case 0x00:
					retValue = "(Unspecified)";
					break;
				case 0x01:
					retValue = "(Memory initialization)";
					break;
				case 0x02:
					retValue = "(Hard-disk initialization)";
					break;
				case 0x03:
					retValue = "(Secondary CPU Initialization)";
					break;
				case 0x04:
					retValue = "(User authentication)";
					break;
				case 0x05:
					retValue = "(User-initiated system setup)";
					break;
				case 0x06:
					retValue = "(USB resource configuration)";
					break;
				case 0x07:
					retValue = "(PCI resource configuration)";
					break;
				case 0x08:
					retValue = "(Option ROM initialization)";
					break;
				case 0x09:
					retValue = "(Video initialization)";
					break;
				case 0x0a:
					retValue = "(Cache initialization)";
					break;
				case 0x0b:
					retValue = "(SMBus initialization)";
					break;
				case 0x0c:
					retValue = "(Keyboard controller initialization)";
					break;
				case 0x0d:
					retValue = "(Management controller initialization)";
					break;
				case 0x0e:
					retValue = "(Docking station attachment)";
					break;
				case 0x0f:
					retValue = "(Enabling docking station)";
					break;
				case 0x10:
					retValue = "(Docking station ejection)";
					break;
				case 0x11:
					retValue = "(Disabling docking station)";
					break;
				case 0x12:
					retValue = "(Calling operating system wake-up vector)";
					break;
				case 0x13:
					retValue = "(System boot initiated)";
					break;
				case 0x14:
					retValue = "(Motherboard initialization)";
					break;
				case 0x15:
					retValue = "(reserved)";
					break;
				case 0x16:
					retValue = "(Floppy initialization)";
					break;
				case 0x17:
					retValue = "(Keyboard test)";
					break;
				case 0x18:
					retValue = "(Keyboard test)";
					break;
				case 0x19:
					retValue = "(Primary CPU initialization)";
					break;
				default:
					retValue = "(Unknown Error)";
					break;
				}
				break;
			default:
				strType = "System Firmware unknown ";

				break;
			}
			break;

		case 0x10:
			strType = "Event Logging Disabled ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Correctable memory error logging disabled)";
				break;
			case 0x01:
				retValue = "(Event logging disabled)";
				break;
			case 0x02:
				retValue = "(Log area reset/cleared)";
				break;
			case 0x03:
				retValue = "(All event logging disabled)";
				break;
			case 0x04:
				retValue = "(Log full)";
				break;
			case 0x05:
				retValue = "(Log almost full)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x11:
			strType = "Watchdog 1 ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(BIOS Reset)";
				break;
			case 0x01:
				retValue = "(OS Reset)";
				break;
			case 0x02:
				retValue = "(OS Shut Down)";
				break;
			case 0x03:
				retValue = "(OS Power Down)";
				break;
			case 0x04:
				retValue = "(OS Power Cycle)";
				break;
			case 0x05:
				retValue = "(OS NMI/Diag Interrupt)";
				break;
			case 0x06:
				retValue = "(OS Expired)";
				break;
			case 0x07:
				retValue = "(OS pre-timeout Interrupt)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x12:
			strType = "System Event ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(System Reconfigured)";
				break;
			case 0x01:
				retValue = "(OEM System boot event)";
				break;
			case 0x02:
				retValue = "(Undetermined system hardware failure)";
				break;
			case 0x03:
				retValue = "(Entry added to auxiliary log)";
				break;
			case 0x04:
				retValue = "(PEF Action)";
				break;
			case 0x05:
				retValue = "(PEF Action)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x13:
			strType = "Critical Interrupt ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(NMI/Diag Interrupt)";
				break;
			case 0x01:
				retValue = "(Bus Timeout)";
				break;
			case 0x02:
				retValue = "(I/O Channel check NMI)";
				break;
			case 0x03:
				retValue = "(Software NMI)";
				break;
			case 0x04:
				retValue = "(PCI PERR)";
				break;
			case 0x05:
				retValue = "(PCI SERR)";
				break;
			case 0x06:
				retValue = "(EISA failsafe timeout)";
				break;
			case 0x07:
				retValue = "(Bus Correctable error)";
				break;
			case 0x08:
				retValue = "(Bus Uncorrectable error)";
				break;
			case 0x09:
				retValue = "(Fatal NMI)";
				break;
			case 0x0a:
				retValue = "(Bus Fatal Error)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x14:
			strType = "Button/Switch ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Power Button pressed)";
				break;
			case 0x01:
				retValue = "(Sleep Button pressed)";
				break;
			case 0x02:
				retValue = "(Reset Button pressed)";
				break;
			case 0x03:
				retValue = "(FRU Latch)";
				break;
			case 0x04:
				retValue = "(FRU Service)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x15:
			strType = "Module/Board ";
			break;
		case 0x16:
			strType = "Microcontroller/Coprocesspr ";
			break;
		case 0x17:
			strType = "Add-in Card ";
			break;
		case 0x18:
			strType = "Chassis ";
			break;
		case 0x19:
			strType = "Chip Set ";
			break;
		case 0x1a:
			strType = "Other FRU ";
			break;
		case 0x1b:
			strType = "Cable/Interconnect ";
			break;
		case 0x1c:
			strType = "Terminator ";
			break;
		case 0x1d:
			strType = "System Boot Initiated ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Initiated by power up)";
				break;
			case 0x01:
				retValue = "(Initiated by hard reset)";
				break;
			case 0x02:
				retValue = "(Initiated by warm reset)";
				break;
			case 0x03:
				retValue = "(User requested PXE boot)";
				break;
			case 0x04:
				retValue = "(Automatic boot to diagnostic)";
				break;
			case 0x05:
				retValue = "(OS initiated hard reset)";
				break;
			case 0x06:
				retValue = "(OS initiated warm reset)";
				break;
			case 0x07:
				retValue = "(System Restart)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x1e:
			strType = "Boot Error ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(No bootable media)";
				break;
			case 0x01:
				retValue = "(Non-bootable disk in drive)";
				break;
			case 0x02:
				retValue = "(PXE server not found)";
				break;
			case 0x03:
				retValue = "(Invalid boot sector)";
				break;
			case 0x04:
				retValue = "(Timeout waiting for selection)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x1f:
			strType = "OS Boot ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(A: boot completed)";
				break;
			case 0x01:
				retValue = "(C: boot completed)";
				break;
			case 0x02:
				retValue = "(PXE boot completed)";
				break;
			case 0x03:
				retValue = "(Diagnostic boot completed)";
				break;
			case 0x04:
				retValue = "(CD-ROM boot completed)";
				break;
			case 0x05:
				retValue = "(ROM boot completed)";
				break;
			case 0x06:
				retValue = "(ROM boot completed)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x20:
			strType = "OS Critical Stop ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(OS Critical Stop)";
				break;
			case 0x01:
				retValue = "(Run-time critical stop)";
				break;
			case 0x02:
				retValue = "(OS graceful stop)";
				break;
			case 0x03:
				retValue = "(OS graceful shutdown)";
				break;
			case 0x04:
				retValue = "(PEF initiated soft shutdown)";
				break;
			case 0x05:
				retValue = "(Agent not responding)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x21:
			strType = "Slot/Connector ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Fault Status)";
				break;
			case 0x01:
				retValue = "(Identify Status)";
				break;
			case 0x02:
				retValue = "(Device Installed)";
				break;
			case 0x03:
				retValue = "(Ready for Device Installation)";
				break;
			case 0x04:
				retValue = "(Ready for Device Removal)";
				break;
			case 0x05:
				retValue = "(Ready for Device Removal)";
				break;
			case 0x06:
				retValue = "(Device Removal Request)";
				break;
			case 0x07:
				retValue = "(Interlock)";
				break;
			case 0x08:
				retValue = "(Slot is Disabled)";
				break;
			case 0x09:
				retValue = "(Spare Device)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x22:
			strType = "System ACPI Power State ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(S0/G0: working)";
				break;
			case 0x01:
				retValue = "(S1: sleeping with system hw & processor context maintained)";
				break;
			case 0x02:
				retValue = "(S2: sleeping, processor context lost)";
				break;
			case 0x03:
				retValue = "(S3: sleeping, processor & hw context lost, memory retained)";
				break;
			case 0x04:
				retValue = "(S4: non-volatile sleep/suspend-to-disk)";
				break;
			case 0x05:
				retValue = "(S5/G2: soft-off)";
				break;
			case 0x06:
				retValue = "(S4/S5: soft-off)";
				break;
			case 0x07:
				retValue = "(G3: mechanical off)";
				break;
			case 0x08:
				retValue = "(Sleeping in S1/S2/S3 state)";
				break;
			case 0x09:
				retValue = "(G1: sleeping)";
				break;
			case 0x0a:
				retValue = "(S5: entered by override)";
				break;
			case 0x0b:
				retValue = "(Legacy ON state)";
				break;
			case 0x0c:
				retValue = "(Legacy OFF state)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x23:
			strType = "Watchdog 2 ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Timer expired)";
				break;
			case 0x01:
				retValue = "(Hard reset)";
				break;
			case 0x02:
				retValue = "(Power down)";
				break;
			case 0x03:
				retValue = "(Power cycle)";
				break;
			case 0x04:
			case 0x05:
			case 0x06:
			case 0x07:
				retValue = "(reserved)";
				break;
			case 0x08:
				retValue = "(Timer interrupt)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x24:
			strType = "Platform Alert ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Platform generated page)";
				break;
			case 0x01:
				retValue = "(Platform generated LAN alert)";
				break;
			case 0x02:
				retValue = "(Platform Event Trap generated)";
				break;
			case 0x03:
				retValue = "(Platform generated SNMP trap, OEM format)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x25:
			strType = "Entity Presence ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Present)";
				break;
			case 0x01:
				retValue = "(Absent)";
				break;
			case 0x02:
				retValue = "(Disabled)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x26:
			strType = "Monitor ASIC/IC ";
			break;
		case 0x27:
			strType = "LAN ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Heartbeat Lost)";
				break;
			case 0x01:
				retValue = "(Heartbeat)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x28:
			strType = "Management Subsystem Health ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Sensor access degraded or unavailable)";
				break;
			case 0x01:
				retValue = "(Controller access degraded or unavailable)";
				break;
			case 0x02:
				retValue = "(Management controller off-line)";
				break;
			case 0x03:
				retValue = "(Management controller unavailable)";
				break;
			case 0x04:
				retValue = "(Sensor failure)";
				break;
			case 0x05:
				retValue = "(FRU failure)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x29:
			strType = "Battery ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Low)";
				break;
			case 0x01:
				retValue = "(Failed)";
				break;
			case 0x02:
				retValue = "(Presence Detected)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x2a:
			strType = "Session Audit ";
			break;
		case 0x2b:
			strType = "Version Change ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Hardware change detected)";
				break;
			case 0x01:
				retValue = "(Firmware or software change detected)";
				break;
			case 0x02:
				retValue = "(Hardware incompatibility detected)";
				break;
			case 0x03:
				retValue = "(Firmware or software incompatibility detected)";
				break;
			case 0x04:
				retValue = "(Invalid or unsupported hardware version)";
				break;
			case 0x05:
				retValue = "(Invalid or unsupported firmware or software version)";
				break;
			case 0x06:
				retValue = "(Hardware change success)";
				break;
			case 0x07:
				retValue = "(Firmware or software change success)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		case 0x2c:
			strType = "FRU State ";
			sensorOffset = (byte) (sensorData1 & 0x0f);
			switch (sensorOffset) {
			case 0x00:
				retValue = "(Not Installed)";
				break;
			case 0x01:
				retValue = "(Inactive)";
				break;
			case 0x02:
				retValue = "(Activation Requested)";
				break;
			case 0x03:
				retValue = "(Activation in Progress)";
				break;
			case 0x04:
				retValue = "(Active)";
				break;
			case 0x05:
				retValue = "(Deactivation Requested)";
				break;
			case 0x06:
				retValue = "(Deactivation in Progress)";
				break;
			case 0x07:
				retValue = "(Communication lost)";
				break;
			default:
				retValue = "(Unknown Error)";
				break;
			}
			break;

		default:
			return "Reserved ";
		}
		if (sensorNum != 0) {
			// %x formats a Byte argument as unsigned, so sensor number 0xA0 prints as "#0xa0".
			return strType + String.format("#0x%x", sensorNum) + retValue;
		}
		return strType + retValue;
	}// end of getSensorType
	
	/**
	 * The encoding is the top two bits of the type/length byte: 0xC0 and 0x80 decode as "ASCII", 0
	 * as "Unicode" and 0x40 as "BCD". If the JVM does not know a charset name, the exception is
	 * printed and the name stays "". Any other value also returns "".
	 */
	private String getSensorName(byte[] nameByte, byte nameEncodeType)
	{
		String nameString = "";
		switch (nameEncodeType) {
		case (byte)0xc0:
			try {
				nameString = new String(nameByte, "ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 0:
			try {
				nameString = new String(nameByte, "Unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case (byte)0x80:
			try {
				nameString = new String(nameByte, "ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case (byte)0x40:
			try {
				nameString = new String(nameByte, "BCD");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}

		
		return nameString;
	}// end of getSensorName
	
	/**
	 * The caller removes the direction bit before calling. Each text starts with a space so it can
	 * be joined on. Type 0x00 gives " n/a", and an unlisted offset usually gives " ".
	 */
	private String getEventType(byte eventTypeCode, byte eventOffset) {

		if (eventTypeCode == 0x00)
			return " n/a";
		if (eventTypeCode == 0x01) {
			switch (eventOffset) {
			case 0x00:
				return " Lower Non-critical - going low";
			case 0x01:
				return " Lower Non-critical - going high";
			case 0x02:
				return " Lower Critical - going low";
			case 0x03:
				return " Lower Critical - going high";
			case 0x04:
				return " Lower Non-recoverable - going low";
			case 0x05:
				return " Lower Non-recoverable - going high";
			case 0x06:
				return " Upper Non-critical - going low";
			case 0x07:
				return " Upper Non-critical - going high";
			case 0x08:
				return " Upper Critical - going low";
			case 0x09:
				return " Upper Critical - going high";
			case 0x0a:
				return " Upper Non-recoverable - going low";
			case 0x0b:
				return " Upper Non-recoverable - going high";
			default:
				return " threshold";
			}
		} else if (eventTypeCode == 0x02) {
			switch (eventOffset) {
			case 0x00:
				return " Transition to Idle";
			case 0x01:
				return " Transition to Active";
			case 0x02:
				return " Transition to Busy";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x03) {
			switch (eventOffset) {
			case 0x00:
				return " State Deasserted";
			case 0x01:
				return " State Asserted";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x04) {
			switch (eventOffset) {
			case 0x00:
				return " Predictive Failure deasserted";
			case 0x01:
				return " Predictive Failure asserted";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x05) {
			switch (eventOffset) {
			case 0x00:
				return " Limit Not Exceeded";
			case 0x01:
				return " Limit Exceeded";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x06) {
			switch (eventOffset) {
			case 0x00:
				return " Performance Met";
			case 0x01:
				return " Performance Lags";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x07) {
			switch (eventOffset) {
			case 0x00:
				return " transition to OK";
			case 0x01:
				return " transition to Non-Critical from OK";
			case 0x02:
				return " transition to Critical from less severe";
			case 0x03:
				return " transition to Non-recoverable from less severe";
			case 0x04:
				return " transition to Non-Critical from more severe";
			case 0x05:
				return " transition to Critical from Non-recoverable";
			case 0x06:
				return " trassition to Non-recoverable";
			case 0x07:
				return " Monitor";
			case 0x08:
				return " Informational";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x08) {
			switch (eventOffset) {
			case 0x00:
				return " Device Removed/Device Absent";
			case 0x01:
				return " Device Inserted/Device Present";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x09) {
			switch (eventOffset) {
			case 0x00:
				return " Device Disabled";
			case 0x01:
				return " Device Enabled";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x0a) {
			switch (eventOffset) {
			case 0x00:
				return " transition to Running";
			case 0x01:
				return " transition to In Test";
			case 0x02:
				return " transition to Power Off";
			case 0x03:
				return " transition to On Line";
			case 0x04:
				return " transition to Off Line";
			case 0x05:
				return " transition to Off Duty";
			case 0x06:
				return " transition to Degraded";
			case 0x07:
				return " transition to Power Save";
			case 0x08:
				return " Install Error";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x0b) {
			switch (eventOffset) {
			case 0x00:
				return " Fully Redundant";
			case 0x01:
				return " Redundancy Lost";
			case 0x02:
				return " Redundancy Degraded";
			case 0x03:
				return " Non-redundant : Sufficient Resources from Redundant";
			case 0x04:
				return " Non-redundant : Sufficient Resources from Insufficient";
			case 0x05:
				return " Non-redundant : Insufficient Resources";
			case 0x06:
				return " Redundancy Degraded from Fully Redundant";
			case 0x07:
				return " Redundancy Degraded from Non-redundant";
			default:
				return " ";
			}
		} else if (eventTypeCode == 0x0c) {
			switch (eventOffset) {
			case 0x00:
				return " D0 Power State";
			case 0x01:
				return " D1 Power State";
			case 0x02:
				return " D2 Power State";
			case 0x03:
				return " D3 Power State";
			default:
				return "";
			}

		}

		else if (eventTypeCode == (byte) 0x6f) {
			// Type 0x6F returns "", so bmcEventParse's " Assertion" or " Deassertion" stands
			// alone.
			return "";
		} else if ((eventTypeCode & 0x70) == 0x70) {
			// Any code with bits 0x70 set, from 0x70 to 0x7F, gives " OEM".
			return " OEM";
		} else
			return " ";

	}// end of getEventType

	/**
	 * Turns one SEL reply into an TelviDorEvent. data[0..1] is the next record ID, so the entry
	 * starts at data[2]: record ID at data[2..3], record type at data[4], timestamp at data[5..8],
	 * and sensor type, sensor number, direction/type and event data 1 and 2 at data[12..16].
	 */
	private void bmcEventParse(IPMIMessage resMessage,
			List<TelviDorEvent> bmcEventList, TreeMap<Byte, String> sensorNameMap) {

		TelviDorEvent bmcEvent = new TelviDorEvent();
		byte[] timeByte = new byte[4];
		byte[] thisRecordID = new byte[2];

		// The timestamp defaults are overwritten before use, or not used at all when the record
		// type skips the time.
		timeByte[0] = (byte) 0xff;
		timeByte[1] = (byte) 0xff;
		timeByte[2] = (byte) 0xff;
		timeByte[3] = (byte) 0xff;
		String sensorTypeStr = "";
		String eventTypeStr = "";
		String eventDescription = "";

		Date timeStamp = null;

		thisRecordID[0] = resMessage.data[2];
		thisRecordID[1] = resMessage.data[3];

		// The entry's own ID, not the next-record ID in data[0..1].
		bmcEvent.setId(ByteUtility.twoBytesToInt(thisRecordID));

		byte recordType = (byte) (resMessage.data[4] & 0xff);
		// Record types from 0xE0 to 0xFF have all of the top three bits set and get a null time.
		// Any other type reads four bytes from data[5..8] through ByteUtility.fourBytesToDate.
		if (((recordType & 0xe0) & 0xff) == 0xe0) {
			bmcEvent.setEventTime(null);
		} else {
			timeByte[0] = resMessage.data[5];
			timeByte[1] = resMessage.data[6];
			timeByte[2] = resMessage.data[7];
			timeByte[3] = resMessage.data[8];

			timeStamp = ByteUtility.fourBytesToDate(timeByte);
			bmcEvent.setEventTime(timeStamp);
		}

		// get sensorTypeStr and event type
		byte sensorType = resMessage.data[12];
		byte sensorNumber = resMessage.data[13];
		byte eventType = resMessage.data[14];
		byte eventData1 = resMessage.data[15];
		byte eventData2 = resMessage.data[16];

		byte eventOffset = (byte) (eventData1 & 0x0f);
		// The signed shift gives 0 when the top bit is clear and -1 when it is set. For example,
		// 0xEF gives -1 (a deassertion) and the type becomes 0x6F after the mask below.
		byte eventDir = (byte) ((eventType >> 7) & 0xff);
		eventType = (byte) (eventType & 0x7f);
				
		sensorTypeStr = getSensorType(sensorType, eventData1, eventData2,
				sensorNumber);
		// The raw type code is stored. The readable form is built by getSensorType.
		bmcEvent.setEventSensorType(sensorType);
		
		String nameString ="";

		// Byte.hashCode returns the byte's own value, so the key equal to sensorNumber is found.
		// If no key matches, the name stays "".
		Iterator<?> iter = sensorNameMap.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			if (key.hashCode() == sensorNumber) {
				nameString = sensorNameMap.get(key);
				break;
			}
		}
				
		bmcEvent.setEventSensorName(nameString);
		
		eventTypeStr = getEventType(eventType, eventOffset);
		
		eventDescription = eventTypeStr;
		// Only type 0x6F gets a direction word. For example, a clear top bit gives " Assertion".
		if (eventType == (byte) 0x6f) {
			if (eventDir == 0x00) {
				eventDescription = eventDescription + " Assertion";
			} else {
				eventDescription = eventDescription + " Deassertion";
			}
		}
		
		bmcEvent.setEventDescription(eventDescription);
		

		bmcEventList.add(bmcEvent);
	}// end of bmcEventParse()
}
