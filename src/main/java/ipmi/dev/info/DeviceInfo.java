package ipmi.dev.info;

import ipmi.config.ByteUtility;

/**
 * Parsed form of the device information bytes. The field comments count bytes from 1, while
 * fromRaw indexes from 0.
 */
public class DeviceInfo {

	/**
	 * byte 1 device ID
	 */
	public byte deviceID;
	/**
	 * byte 2 device revision
	 */
	public byte deviceRevision;
	
	/**
	 * byte 3 firmware revision 1
	 */
	public byte firmwareRevision1;
	
	/**
	 * byte 4 firmware revision 2
	 */
	public byte firmwareRevision2;
	
	/**
	 * byte 5 IPMI version
	 */
	public byte IPMIVersion;

	/**
	 * byte 6 additional device support
	 */
	public byte additionalDeviceSupport;
	
	/**
	 * byte 7-9 Manufacturer ID
	 */
	public byte[] manufacturerID;
	
	/**
	 * byte 10-11 Product ID
	 */
	public byte[] productID;
	
	/**
	 * optional Aux Firmware Revision Info, read only when the data is 15 bytes long
	 */
	public byte[] auxiliaryFirmwareRevisionInfo;

	/**
	 * Builds a DeviceInfo from at least 11 bytes of raw data.
	 * Returns null if raw.length < 11.
	 */
	public static DeviceInfo fromRaw(byte[] raw){
		// Bytes 0 to 5 go to the single-byte fields, 6 to 8 to manufacturerID, and 9 to 10 to
		// productID.
		if(raw.length < 11) return null;
		DeviceInfo deviceInfo = new DeviceInfo();
		int index = 0;
		deviceInfo.deviceID = raw[index];
		index++;
		deviceInfo.deviceRevision = raw[index];
		index++;
		deviceInfo.firmwareRevision1= raw[index];
		index++;
		deviceInfo.firmwareRevision2= raw[index];
		index++;
		deviceInfo.IPMIVersion= raw[index];
		index++;
		deviceInfo.additionalDeviceSupport= raw[index];
		index++;
		deviceInfo.manufacturerID = new byte[3];
		deviceInfo.productID = new byte[2];
		// Always allocated, so a reply without the optional bytes gives four zero bytes rather
		// than null.
		deviceInfo.auxiliaryFirmwareRevisionInfo = new byte[4];
		System.arraycopy(raw, index, deviceInfo.manufacturerID, 0, 3);
		index+=3;
		System.arraycopy(raw, index, deviceInfo.productID, 0, 2);
		index+=2;
		// Only a length of exactly 15 fills it, copying bytes 11 to 14. Lengths 12 to 14, or above
		// 15, leave it zero. For example, an 11-byte reply gives auxiliaryFirmwareRevisionInfo
		// {0,0,0,0}.
		if(raw.length == 15)
		System.arraycopy(raw, index, deviceInfo.auxiliaryFirmwareRevisionInfo, 0, 4);
		return deviceInfo;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Device ID = " + ByteUtility.byteToHex(deviceID) + "h \n");
		sb.append("Device Revision = " + ByteUtility.byteToHex(deviceRevision) + "h \n");
		sb.append("Firmware Revision 1 = " + ByteUtility.byteToHex(firmwareRevision1) + "h \n");
		sb.append("Firmware Revision 2 = " + ByteUtility.byteToHex(firmwareRevision2) + "h \n");
		sb.append("IPMI Version = " + ByteUtility.byteToHex(IPMIVersion) + "h \n");
		sb.append("Additional Device Support = " + ByteUtility.byteToHex(additionalDeviceSupport) + "h \n");
		sb.append("Device Revision = " + ByteUtility.byteToHex(deviceRevision) + "h \n");
		sb.append("Manufacturer ID = " + ByteUtility.bytesToHex(manufacturerID) + "h \n");
		sb.append("product ID = " + ByteUtility.bytesToHex(productID) + "h \n");
		sb.append("Auxiliary Firmware Revision Info = " + ByteUtility.bytesToHex(auxiliaryFirmwareRevisionInfo) + "h \n");
		return sb.toString();
	}
		
	/**
	 * @param deviceID the deviceID to set
	 */
	public void setDeviceID(byte deviceID) {
		this.deviceID = deviceID;
	}
	/**
	 * @param deviceRevision the deviceRevision to set
	 */
	public void setDeviceRevision(byte deviceRevision) {
		this.deviceRevision = deviceRevision;
	}
	/**
	 * @param firmwareRevision1 the firmwareRevision1 to set
	 */
	public void setFirmwareRevision1(byte firmwareRevision1) {
		this.firmwareRevision1 = firmwareRevision1;
	}
	/**
	 * @param firmwareRevision2 the firmwareRevision2 to set
	 */
	public void setFirmwareRevision2(byte firmwareRevision2) {
		this.firmwareRevision2 = firmwareRevision2;
	}
	/**
	 * @param additionalDeviceSupport the additionalDeviceSupport to set
	 */
	public void setAdditionalDeviceSupport(byte additionalDeviceSupport) {
		this.additionalDeviceSupport = additionalDeviceSupport;
	}
	/**
	 * @param manufacturerID the manufacturerID to set
	 */
	public void setManufacturerID(byte[] manufacturerID) {
		// Stores the caller's array itself, so later changes to that array show up here. The other
		// array setters behave the same way.
		this.manufacturerID = manufacturerID;
	}
	/**
	 * @param productID the productID to set
	 */
	public void setProductID(byte[] productID) {
		this.productID = productID;
	}
	/**
	 * @param auxiliaryFirmwareRevisionInfo the auxiliaryFirmwareRevisionInfo to set
	 */
	public void setAuxiliaryFirmwareRevisionInfo(byte[] auxiliaryFirmwareRevisionInfo) {
		this.auxiliaryFirmwareRevisionInfo = auxiliaryFirmwareRevisionInfo;
	}
	/**
	 * @param iPMIVersion the iPMIVersion to set
	 */
	public void setIPMIVersion(byte iPMIVersion) {
		IPMIVersion = iPMIVersion;
	}
	/**
	 * @return the deviceID
	 */
	public byte getDeviceID() {
		return deviceID;
	}
	/**
	 * @return the deviceRevision
	 */
	public byte getDeviceRevision() {
		return deviceRevision;
	}
	/**
	 * @return the firmwareRevision1
	 */
	public byte getFirmwareRevision1() {
		return firmwareRevision1;
	}
	/**
	 * @return the firmwareRevision2
	 */
	public byte getFirmwareRevision2() {
		return firmwareRevision2;
	}
	/**
	 * @return the additionalDeviceSupport
	 */
	public byte getAdditionalDeviceSupport() {
		return additionalDeviceSupport;
	}
	/**
	 * @return the manufacturerID
	 */
	public byte[] getManufacturerID() {
		// Returns the internal array, so changes made by the caller modify this object.
		return manufacturerID;
	}
	/**
	 * @return the productID
	 */
	public byte[] getProductID() {
		return productID;
	}
	/**
	 * @return the auxiliaryFirmwareRevisionInfo
	 */
	public byte[] getAuxiliaryFirmwareRevisionInfo() {
		return auxiliaryFirmwareRevisionInfo;
	}
	/**
	 * @return the iPMIVersion
	 */
	public byte getIPMIVersion() {
		return IPMIVersion;
	}
}
