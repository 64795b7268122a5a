package telviDor;

import test.test_programme.CompletionCode;

/**
 * customized exception for BMC command, 
 * TelviDorCmdException contains completion code for BMC command
 */
public class TelviDorCmdException extends Exception {
	
	private static final long serialVersionUID = 1L;

	private byte completionCode;
	
	/**
	 * constructor.
	 * 
	 * @param completionCode completion code for expception
	 */
	public TelviDorCmdException(byte completionCode) {
		// The message is looked up from the completion code, so the text and getErrorCode() always
		// come from the same byte.
		super(CompletionCode.getCompletionDescription(completionCode));
		this.completionCode = completionCode;
	}
	
	/**
	 * constructor.
	 * 
	 * @param completionCode completion code for expception
	 * @param message message for exception 
	 */
	public TelviDorCmdException(byte completionCode, String message) {
		// A caller message replaces that lookup; getErrorCode() still returns the code given here.
		super(message);
		this.completionCode = completionCode;
	}
	
	/**
	 * get completion code for expception.
	 * 
	 * @return  completion code
	 */
	public byte getErrorCode() {
		return this.completionCode;
	}
}
