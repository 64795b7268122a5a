/*
 * Base for network transports that are both Observable and Observer, and that add calls to start
 * and stop listening.
 */
package ipmi.inter;

import java.util.Observable;
import java.util.Observer;

public abstract class IPMINetworkInterface  extends Observable implements IPMIInterface, Observer{

    public abstract void startListen();
    public abstract void stopListen();
}
