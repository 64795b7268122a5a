package telviDor;

/**
 * Filled only inside telviDor. The type is a signed byte, so a type code above 0x7F prints as
 * negative; for example, 0xC0 reads back as -64.
 */
public class TelviDorSensor {
	private int id; //sensor id 
	private String name; //sensor name
	private String reading; //description for this sensor
	private byte type; //sensor type
	private String status; //record sensor current status. such as Nominal Critical Non-Recoverable...
	
	//setter
	void setId(int id) {
		this.id = id;
	}
	
	void setSensorType(byte type) {
		this.type = type;
	}
	
	void setSensorName(String name) {
		this.name = name;
	}
		
	void setSensorReading(String reading) {
		this.reading = reading;
	}
	
	void setSensorStatus(String status) {
		this.status = status;
	}
	
	//getter
	public int getId() {
		return this.id;
	}
	
	public byte getSensorType() {
		return this.type;
	}
	
	public String getSensorName() {
		return this.name;
	}
	
	public String getSensorReading() {
		return this.reading;
	}
	
	public String getSensorStatus() {
		return this.status;
	}
}
