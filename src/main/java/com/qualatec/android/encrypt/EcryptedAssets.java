package com.qualatec.android.encrypt;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加密Assets操作
 *
 */
public interface EcryptedAssets {


	/**
	 * 获取加密算法加密后的assets的压缩包名称
	 *
	 */
	InputStream getEcryptAssets() throws IOException;

	/**
	 * 对assets文件夹进行解密，并解压到相应目录
	 *
	 */
	void decryptAssets(InputStream ecryptedAssets) throws IOException;



}
