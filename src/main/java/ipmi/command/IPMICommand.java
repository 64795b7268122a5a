package ipmi.command;

import ipmi.inter.IPMIInterface;

/**
 * <h1>IPMICommand</h1> IPMI命令的顶级类,执行IPMI命令的抽象.
 */
public class IPMICommand {

	/** IPMI通信接口类 */
	IPMIInterface ipmiInterface;

	/**
	 * <h1>IPMICommand</h1> 构造函数
	 * 
	 * @param ipmiInterface IPMI通信接口
	 */
	public IPMICommand(IPMIInterface ipmiInterface) {
		// Every subclass request goes through this interface, so it must be non-null before any
		// command is sent.
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Setter 设置IPMI通信接口
	 * 
	 * @param ipmiInterface IPMI通信接口
	 */
	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		// Replacing it redirects all later commands of this instance.
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Getter 获取IPMI通信接口
	 * 
	 * @return IPMI通信接口
	 */
	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

}
