/*
 * Anything that can be encoded into the bytes sent to a device through raw().
 */
package ipmi.inter;

public interface IIPMIMessage {
	byte[] raw();
}
