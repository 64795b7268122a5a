package interfaces;

/**
 * 
 * <h1>ConfidentialityAlgorithm</h1> 加密解密的抽象接口
 * 
 */
public interface ConfidentialityAlgorithm {

	/**
	 * 加密
	 * 
	 * @param key 密钥
	 * @param iv IV(初始化向量)
	 * @param data 数据
	 * @return 加密后的数据
	 */
	byte[] encrypt(byte[] key, byte[] iv, byte[] data);

	/**
	 * 解密
	 * 
	 * @param key 密钥
	 * @param iv IV(初始化向量)
	 * @param data 数据
	 * @return 解密后的数据
	 */
	byte[] decrypt(byte[] key, byte[] iv, byte[] data);

}
