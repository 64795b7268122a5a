package telviDor;

/**
 * Contains BMC informations. such as IP address, MAC address
 * include IPMI version, sensor numberis, event number.
 */
public class TelviDorInfo {

	/**
	 * Only code in telviDor can set these, since the setters are package-private; callers outside
	 * the package only read them.
	 */
	private String bmcMac; //bmc MAC address
	private String bmcIP; //bmc IP address
	private String ipmiVersion; //bmc IPMI version
	/**
	 * Counts default to 0 and strings to null until set, so a 0 here can mean either none or never
	 * filled.
	 */
	private int numOfSensor; //sensor numbers
	private int numOfEvent; //event numbers
 	
 	//setter
	void setBMCMac(String bmcMac) {
		this.bmcMac = bmcMac;
	}
	void setBMCIp(String bmcIp) {
		this.bmcIP = bmcIp;
	}
	void setBMCIPMIVer(String ipmiVer) {
		this.ipmiVersion = ipmiVer;
	}
	void setBMCNumberOfSensor(int numOfSensor) {
		this.numOfSensor = numOfSensor;
	}
	void setBMCNumberOfEvent(int numOfEvent) {
		this.numOfEvent = numOfEvent;
	}
	
	/**
	 * 
	 * @return mac
	 */
	//return mac,ip etc
	public String getBMCMac() {
		return this.bmcMac;
	}
	
	/**
	 * 
	 * @return ip address for bmc
	 */
	public String getBMCIp() {
		return this.bmcIP;
	}
	
	/**
	 * 
	 * @return ipmi version supported for bmc
	 */
	public String getBMCIPMIVer() {
		return this.ipmiVersion;
	}
	
	/**
	 * 
	 * @return numbers of bmc sensor
	 */
	public int getBMCNumberOfSensor() {
		return this.numOfSensor;
	}
	
	/**
	 * 
	 * @return numbers of bmc events
	 */
	public int getBMCNumberOfEvent() {
		return this.numOfEvent;
	}
}
