package interfaces;

/**
 * <h1>IntegrityAlgorithm</h1> 生成校验码的接口
 * 
 */
public interface IntegrityAlgorithm {

	/**
	 * 生成校验码
	 * 
	 * @param key
	 *            密钥key
	 * @param plainText
	 *            需校验的数据
	 * @return 数据校验码
	 */
	byte[] code(byte[] key, byte[] plainText);
}
