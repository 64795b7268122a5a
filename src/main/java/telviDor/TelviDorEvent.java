package telviDor;

import java.util.Date;

/**
 * One event as read from the BMC. Setters are package-private, so only telviDor code fills it;
 * elsewhere it is read-only, and unset fields stay null or 0.
 */
public class TelviDorEvent {
	private int id; //event id
	private Date time; //occurrence event time 
	private String sensorName; //the sensor name which generated event
	private byte sensorType; //the sensor type which generated event
	private String description; //event description
	
	//setter
	void setId(int id) {
		this.id = id;
	}
	
	void setEventTime(Date time) {
		this.time = time;
	}
	
	void setEventSensorName(String name) {
		this.sensorName = name;
	}
	
	void setEventSensorType(byte type) {
		this.sensorType = type;
	}
	
	void setEventDescription(String description) {
		this.description = description;
	}
	
	//getter
	public int getId() {
		return this.id;
	}
	
	public Date getEventTime() {
		return this.time;
	}
	
	public String getEventSensorName() {
		return this.sensorName;
	}
	
	public byte getEventSensorType() {
		return this.sensorType;
	}
	
	public String getEventDescription() {
		return this.description;
	}
}
