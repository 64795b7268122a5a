/*
 * Contract for an IPMI transport that is set up by initialize, sends any IIPMIMessage and returns
 * replies as parsed IPMIMessage objects.
 */
package ipmi.inter;

import ipmi.config.IPMIInterfaceConfig;
import ipmi.rmcp.packet.IPMIMessage;

import java.io.IOException;

public interface IPMIInterface {

	void initialize(IPMIInterfaceConfig config) throws IOException;
	IPMIMessage send(IIPMIMessage request) throws IOException;
	IPMIMessage receive()  throws IOException;
	void drop(IIPMIMessage iipmiMessage);

}
