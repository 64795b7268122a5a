package ipmi.dev.info;

/*
 * This class is used to store all the SDR record information
 * For each Sensor Data Record, it has several properties to identify this sensor.
 * We capture them all here.
 * */
public class SDRDataFormat {

	/**
	 * Byte numbers in these comments count from 1. Every field is a signed Java byte, so a value
	 * above 127 reads as negative; mask it with 0xFF to get the unsigned value.
	 */
	byte[] recordID = new byte[2]; // Byte 1-2
	byte sdrVersion; // Byte 3 
	byte recordType; // Byte 4
	byte recordLength; // Byte 5
	
	//Entering the key Field and Record body
	byte sensorOwnerID; // Byte 6
	byte sensorOwnerLUN; // Byte 7
	byte sensorNumber; // Byte 8
	
	byte entityID; // Byte9
	byte entityInstance; // Byte 10
	byte sensorInitialization; // Byte 11
	byte sensorCapablilities; // Byte 12
	
	byte sensorType; // Byte 13
	byte event_readingTypeCode; // Byte 14
	
	//Assertion Event Mask and threshold reading mask
	byte[] assertionEventMask_thresholdReadingMask = new byte[2]; // Byte 15-16
	
	//Deassertion Event Mask and threshold reading mask
	byte[] deassertionEventMask_thresholdReadingMask = new byte[2]; // Byte 17-18
	
	//discrete reading mask and settable/read threshold mask
	byte[] discreteReadingMask_thresholdReadingMask = new byte[2]; // Byte 19-20
	
	byte sensorUnits1; // Byte 21
	byte sensorUnits2; // Byte 22
	byte sensorUnits3; // Byte 23
	byte lineArization; // Byte 24
	byte M; // Byte 25
	byte M_tolerance; // Byte 26
	byte B; // Byte 27
	byte B_accuracy; // Byte 28
	byte sensorDirection; // Byte 29
	byte R_B_exp; // Byte 30
	byte analogCharacteristicFlag; // Byte 31
	byte nominalReading; // Byte 32
	byte normalMax; // Byte 33
	byte normalMin; // Byte 34
	byte sensorMaxReading; // Byte 35
	byte sensorMinReading; // Byte 36
	byte upperNonRecoverableThreshold; // Byte 37
	byte uppertCriticalThreshold; // Byte 38
	byte uppperNonCriticalThreshold; // Byte 39
	byte lowerNonRecoverableThreshold; // Byte 40
	byte lowerCriticalThreshold; // Byte 41
	byte lowerNonCriticalThreshold; // Byte 42
	byte positiveThresholdHysteresisValue; // Byte 43
	byte nagativeThresholdHysteresisValue; // Byte 44
	/**
	 * Both reserved bytes start at 0 and stay 0 unless a setter changes them.
	 */
	byte reserved1 = 0x00; // Byte 45
	byte reserved2 = 0x00; // Byte 46
	byte oem; // Byte 47
	
	byte idStringCode; // Byte 48
	/**
	 * Stays null until setIdStringBytes is called. Nothing here ties its length to idStringCode.
	 */
	byte[] idStringBytes; // Byte 49 - 64 (follow the byte 48 length)
	
	/**
	 * @return the recordID
	 */
	public byte[] getRecordID() {
		// Returns the internal array, so changes made by the caller modify this record.
		return recordID;
	}
	/**
	 * @param recordID the recordID to set
	 */
	public void setRecordID(byte[] recordID) {
		// Replaces the array reference without copying or checking its length, so the 2-byte
		// default no longer holds. The other array setters behave the same way.
		this.recordID = recordID;
	}
	/**
	 * @return the sdrVersion
	 */
	public byte getSdrVersion() {
		return sdrVersion;
	}
	/**
	 * @param sdrVersion the sdrVersion to set
	 */
	public void setSdrVersion(byte sdrVersion) {
		this.sdrVersion = sdrVersion;
	}
	/**
	 * @return the recordType
	 */
	public byte getRecordType() {
		return recordType;
	}
	/**
	 * @param recordType the recordType to set
	 */
	public void setRecordType(byte recordType) {
		this.recordType = recordType;
	}
	/**
	 * @return the recordLength
	 */
	public byte getRecordLength() {
		return recordLength;
	}
	/**
	 * @param recordLength the recordLength to set
	 */
	public void setRecordLength(byte recordLength) {
		this.recordLength = recordLength;
	}
	/**
	 * @return the sensorOwnerID
	 */
	public byte getSensorOwnerID() {
		return sensorOwnerID;
	}
	/**
	 * @param sensorOwnerID the sensorOwnerID to set
	 */
	public void setSensorOwnerID(byte sensorOwnerID) {
		this.sensorOwnerID = sensorOwnerID;
	}
	/**
	 * @return the sensorOwnerLUN
	 */
	public byte getSensorOwnerLUN() {
		return sensorOwnerLUN;
	}
	/**
	 * @param sensorOwnerLUN the sensorOwnerLUN to set
	 */
	public void setSensorOwnerLUN(byte sensorOwnerLUN) {
		this.sensorOwnerLUN = sensorOwnerLUN;
	}
	/**
	 * @return the sensorNumber
	 */
	public byte getSensorNumber() {
		return sensorNumber;
	}
	/**
	 * @param sensorNumber the sensorNumber to set
	 */
	public void setSensorNumber(byte sensorNumber) {
		this.sensorNumber = sensorNumber;
	}
	/**
	 * @return the entityID
	 */
	public byte getEntityID() {
		return entityID;
	}
	/**
	 * @param entityID the entityID to set
	 */
	public void setEntityID(byte entityID) {
		this.entityID = entityID;
	}
	/**
	 * @return the entityInstance
	 */
	public byte getEntityInstance() {
		return entityInstance;
	}
	/**
	 * @param entityInstance the entityInstance to set
	 */
	public void setEntityInstance(byte entityInstance) {
		this.entityInstance = entityInstance;
	}
	/**
	 * @return the sensorInitialization
	 */
	public byte getSensorInitialization() {
		return sensorInitialization;
	}
	/**
	 * @param sensorInitialization the sensorInitialization to set
	 */
	public void setSensorInitialization(byte sensorInitialization) {
		this.sensorInitialization = sensorInitialization;
	}
	/**
	 * @return the sensorCapablilities
	 */
	public byte getSensorCapablilities() {
		return sensorCapablilities;
	}
	/**
	 * @param sensorCapablilities the sensorCapablilities to set
	 */
	public void setSensorCapablilities(byte sensorCapablilities) {
		this.sensorCapablilities = sensorCapablilities;
	}
	/**
	 * @return the sensorType
	 */
	public byte getSensorType() {
		return sensorType;
	}
	/**
	 * @param sensorType the sensorType to set
	 */
	public void setSensorType(byte sensorType) {
		this.sensorType = sensorType;
	}
	/**
	 * @return the event_readingTypeCode
	 */
	public byte getEvent_readingTypeCode() {
		return event_readingTypeCode;
	}
	/**
	 * @param event_readingTypeCode the event_readingTypeCode to set
	 */
	public void setEvent_readingTypeCode(byte event_readingTypeCode) {
		this.event_readingTypeCode = event_readingTypeCode;
	}
	/**
	 * @return the assertionEventMask_thresholdReadingMask
	 */
	public byte[] getAssertionEventMask_thresholdReadingMask() {
		return assertionEventMask_thresholdReadingMask;
	}
	/**
	 * @param assertionEventMask_thresholdReadingMask the assertionEventMask_thresholdReadingMask to set
	 */
	public void setAssertionEventMask_thresholdReadingMask(
			byte[] assertionEventMask_thresholdReadingMask) {
		this.assertionEventMask_thresholdReadingMask = assertionEventMask_thresholdReadingMask;
	}
	/**
	 * @return the deassertionEventMask_thresholdReadingMask
	 */
	public byte[] getDeassertionEventMask_thresholdReadingMask() {
		return deassertionEventMask_thresholdReadingMask;
	}
	/**
	 * @param deassertionEventMask_thresholdReadingMask the deassertionEventMask_thresholdReadingMask to set
	 */
	public void setDeassertionEventMask_thresholdReadingMask(
			byte[] deassertionEventMask_thresholdReadingMask) {
		this.deassertionEventMask_thresholdReadingMask = deassertionEventMask_thresholdReadingMask;
	}
	/**
	 * @return the discreteReadingMask_thresholdReadingMask
	 */
	public byte[] getDiscreteReadingMask_thresholdReadingMask() {
		return discreteReadingMask_thresholdReadingMask;
	}
	/**
	 * @param discreteReadingMask_thresholdReadingMask the discreteReadingMask_thresholdReadingMask to set
	 */
	public void setDiscreteReadingMask_thresholdReadingMask(
			byte[] discreteReadingMask_thresholdReadingMask) {
		this.discreteReadingMask_thresholdReadingMask = discreteReadingMask_thresholdReadingMask;
	}
	/**
	 * @return the sensorUnits1
	 */
	public byte getSensorUnits1() {
		return sensorUnits1;
	}
	/**
	 * @param sensorUnits1 the sensorUnits1 to set
	 */
	public void setSensorUnits1(byte sensorUnits1) {
		this.sensorUnits1 = sensorUnits1;
	}
	/**
	 * @return the sensorUnits2
	 */
	public byte getSensorUnits2() {
		return sensorUnits2;
	}
	/**
	 * @param sensorUnits2 the sensorUnits2 to set
	 */
	public void setSensorUnits2(byte sensorUnits2) {
		this.sensorUnits2 = sensorUnits2;
	}
	/**
	 * @return the sensorUnits3
	 */
	public byte getSensorUnits3() {
		return sensorUnits3;
	}
	/**
	 * @param sensorUnits3 the sensorUnits3 to set
	 */
	public void setSensorUnits3(byte sensorUnits3) {
		this.sensorUnits3 = sensorUnits3;
	}
	/**
	 * @return the lineArization
	 */
	public byte getLineArization() {
		return lineArization;
	}
	/**
	 * @param lineArization the lineArization to set
	 */
	public void setLineArization(byte lineArization) {
		this.lineArization = lineArization;
	}
	/**
	 * @return the m
	 */
	public byte getM() {
		return M;
	}
	/**
	 * @param m the m to set
	 */
	public void setM(byte m) {
		M = m;
	}
	/**
	 * @return the m_tolerance
	 */
	public byte getM_tolerance() {
		return M_tolerance;
	}
	/**
	 * @param m_tolerance the m_tolerance to set
	 */
	public void setM_tolerance(byte m_tolerance) {
		M_tolerance = m_tolerance;
	}
	/**
	 * @return the b
	 */
	public byte getB() {
		return B;
	}
	/**
	 * @param b the b to set
	 */
	public void setB(byte b) {
		B = b;
	}
	/**
	 * @return the b_accuracy
	 */
	public byte getB_accuracy() {
		return B_accuracy;
	}
	/**
	 * @param b_accuracy the b_accuracy to set
	 */
	public void setB_accuracy(byte b_accuracy) {
		B_accuracy = b_accuracy;
	}
	/**
	 * @return the sensorDirection
	 */
	public byte getSensorDirection() {
		return sensorDirection;
	}
	/**
	 * @param sensorDirection the sensorDirection to set
	 */
	public void setSensorDirection(byte sensorDirection) {
		this.sensorDirection = sensorDirection;
	}
	/**
	 * @return the r_B_exp
	 */
	public byte getR_B_exp() {
		return R_B_exp;
	}
	/**
	 * @param r_b_exp the r_B_exp to set
	 */
	public void setR_B_exp(byte r_b_exp) {
		R_B_exp = r_b_exp;
	}
	/**
	 * @return the analogCharacteristicFlag
	 */
	public byte getAnalogCharacteristicFlag() {
		return analogCharacteristicFlag;
	}
	/**
	 * @param analogCharacteristicFlag the analogCharacteristicFlag to set
	 */
	public void setAnalogCharacteristicFlag(byte analogCharacteristicFlag) {
		this.analogCharacteristicFlag = analogCharacteristicFlag;
	}
	/**
	 * @return the nominalReading
	 */
	public byte getNominalReading() {
		return nominalReading;
	}
	/**
	 * @param nominalReading the nominalReading to set
	 */
	public void setNominalReading(byte nominalReading) {
		this.nominalReading = nominalReading;
	}
	/**
	 * @return the normalMax
	 */
	public byte getNormalMax() {
		return normalMax;
	}
	/**
	 * @param normalMax the normalMax to set
	 */
	public void setNormalMax(byte normalMax) {
		this.normalMax = normalMax;
	}
	/**
	 * @return the normalMin
	 */
	public byte getNormalMin() {
		return normalMin;
	}
	/**
	 * @param normalMin the normalMin to set
	 */
	public void setNormalMin(byte normalMin) {
		this.normalMin = normalMin;
	}
	/**
	 * @return the sensorMaxReading
	 */
	public byte getSensorMaxReading() {
		return sensorMaxReading;
	}
	/**
	 * @param sensorMaxReading the sensorMaxReading to set
	 */
	public void setSensorMaxReading(byte sensorMaxReading) {
		this.sensorMaxReading = sensorMaxReading;
	}
	/**
	 * @return the sensorMinReading
	 */
	public byte getSensorMinReading() {
		return sensorMinReading;
	}
	/**
	 * @param sensorMinReading the sensorMinReading to set
	 */
	public void setSensorMinReading(byte sensorMinReading) {
		this.sensorMinReading = sensorMinReading;
	}
	/**
	 * @return the upperNonRecoverableThreshold
	 */
	public byte getUpperNonRecoverableThreshold() {
		return upperNonRecoverableThreshold;
	}
	/**
	 * @param upperNonRecoverableThreshold the upperNonRecoverableThreshold to set
	 */
	public void setUpperNonRecoverableThreshold(byte upperNonRecoverableThreshold) {
		this.upperNonRecoverableThreshold = upperNonRecoverableThreshold;
	}
	/**
	 * @return the uppertCriticalThreshold
	 */
	public byte getUppertCriticalThreshold() {
		return uppertCriticalThreshold;
	}
	/**
	 * @param uppertCriticalThreshold the uppertCriticalThreshold to set
	 */
	public void setUppertCriticalThreshold(byte uppertCriticalThreshold) {
		this.uppertCriticalThreshold = uppertCriticalThreshold;
	}
	/**
	 * @return the uppperNonCriticalThreshold
	 */
	public byte getUppperNonCriticalThreshold() {
		return uppperNonCriticalThreshold;
	}
	/**
	 * @param uppperNonCriticalThreshold the uppperNonCriticalThreshold to set
	 */
	public void setUppperNonCriticalThreshold(byte uppperNonCriticalThreshold) {
		this.uppperNonCriticalThreshold = uppperNonCriticalThreshold;
	}
	/**
	 * @return the lowerNonRecoverableThreshold
	 */
	public byte getLowerNonRecoverableThreshold() {
		return lowerNonRecoverableThreshold;
	}
	/**
	 * @param lowerNonRecoverableThreshold the lowerNonRecoverableThreshold to set
	 */
	public void setLowerNonRecoverableThreshold(byte lowerNonRecoverableThreshold) {
		this.lowerNonRecoverableThreshold = lowerNonRecoverableThreshold;
	}
	/**
	 * @return the lowerCriticalThreshold
	 */
	public byte getLowerCriticalThreshold() {
		return lowerCriticalThreshold;
	}
	/**
	 * @param lowerCriticalThreshold the lowerCriticalThreshold to set
	 */
	public void setLowerCriticalThreshold(byte lowerCriticalThreshold) {
		this.lowerCriticalThreshold = lowerCriticalThreshold;
	}
	/**
	 * @return the lowerNonCriticalThreshold
	 */
	public byte getLowerNonCriticalThreshold() {
		return lowerNonCriticalThreshold;
	}
	/**
	 * @param lowerNonCriticalThreshold the lowerNonCriticalThreshold to set
	 */
	public void setLowerNonCriticalThreshold(byte lowerNonCriticalThreshold) {
		this.lowerNonCriticalThreshold = lowerNonCriticalThreshold;
	}
	/**
	 * @return the positiveThresholdHysteresisValue
	 */
	public byte getPositiveThresholdHysteresisValue() {
		return positiveThresholdHysteresisValue;
	}
	/**
	 * @param positiveThresholdHysteresisValue the positiveThresholdHysteresisValue to set
	 */
	public void setPositiveThresholdHysteresisValue(
			byte positiveThresholdHysteresisValue) {
		this.positiveThresholdHysteresisValue = positiveThresholdHysteresisValue;
	}
	/**
	 * @return the nagativeThresholdHysteresisValue
	 */
	public byte getNagativeThresholdHysteresisValue() {
		return nagativeThresholdHysteresisValue;
	}
	/**
	 * @param nagativeThresholdHysteresisValue the nagativeThresholdHysteresisValue to set
	 */
	public void setNagativeThresholdHysteresisValue(
			byte nagativeThresholdHysteresisValue) {
		this.nagativeThresholdHysteresisValue = nagativeThresholdHysteresisValue;
	}
	/**
	 * @return the reserved1
	 */
	public byte getReserved1() {
		return reserved1;
	}
	/**
	 * @param reserved1 the reserved1 to set
	 */
	public void setReserved1(byte reserved1) {
		this.reserved1 = reserved1;
	}
	/**
	 * @return the reserved2
	 */
	public byte getReserved2() {
		return reserved2;
	}
	/**
	 * @param reserved2 the reserved2 to set
	 */
	public void setReserved2(byte reserved2) {
		this.reserved2 = reserved2;
	}
	/**
	 * @return the oem
	 */
	public byte getOem() {
		return oem;
	}
	/**
	 * @param oem the oem to set
	 */
	public void setOem(byte oem) {
		this.oem = oem;
	}
	/**
	 * @return the idStringCode
	 */
	public byte getIdStringCode() {
		return idStringCode;
	}
	/**
	 * @param idStringCode the idStringCode to set
	 */
	public void setIdStringCode(byte idStringCode) {
		this.idStringCode = idStringCode;
	}
	/**
	 * @return the idStringBytes
	 */
	public byte[] getIdStringBytes() {
		return idStringBytes;
	}
	/**
	 * @param idStringBytes the idStringBytes to set
	 */
	public void setIdStringBytes(byte[] idStringBytes) {
		this.idStringBytes = idStringBytes;
	}
}
