/*
 * Android Application that unpacks an encrypted, zipped asset archive bundled in the APK into the
 * cache directory. Ecrypter sets the target to <cache>/assets and calls tryDecryptAssets. That
 * method hashes the packaged archive and extracts it again when the hash differs from the one
 * stored in SharedPreferences, or when www/index.html is missing; the hash is stored after each
 * extraction. onCreate does not start this, so Ecrypter must be called before
 * getDecryptAssetsAbsPath or getDecryptAssetsUrl return a non-null path. An optional
 * IEcryptedEvent listener is notified before and after each extraction.
 */
package com.qualatec.android.encrypt.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.qualatec.android.encrypt.EcryptedAssets;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 此类为实现EcryptedAssets的基类，项目只需要继承此类，即可将Assets文件以加密的方式，发布至APP内,可以有以下几种使用情形：
 * <p>
 * 1.发布带包含assets目录的apk，此assets目录可包含图片，音频，文字，甚至脚本文件等等，但不能包括目录文件。<br>
 * 2.在程序中，可以调用ant，打包assets文件夹，并生成加密的文件，发布在apk中<br>
 * </p>
 *
 *
 */
public class EcryptedAssetsApp extends Application implements EcryptedAssets {

	private static final String DEBUG_TAG = "EcryptedAssetsApp";

	/**
	 * Optional listener; each use checks for null first.
	 */
	private IEcryptedEvent iecryptedevent = null;

	/**
	 * 加密的assets文件压缩包名称，注意后缀名
	 */
	private String ecryptAssetsPkgName = "assets.z";

	/**
	 * 解密后的assets存放的本地路径,defaultDecryptAssetsAbsPath 不可以设置
	 */
	private String decryptAssetsAbsPath;

	/**
	 * 解密后的assets的目录名称
	 */
	private String decryptAssetsDirName = "assets";

	/**
	 * 本地存储目录的协议类型
	 */
	private String fileProtocol = "file://";

	/**
	 * 加密内核
	 */
	private EcryptImpl ecryptImpl = new EcryptImpl();

	/**
	 * SharedPreferences 名称，同时用作保存MD5值的键
	 */
	private String preferenceName = "ecryptedAssets";

	/**
	 * 存储本地的SharedPreferences
	 */
	private SharedPreferences getPreferences() {
		// The same name serves as both the preferences file and the key that holds the hash.
		return getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}

	/**
	 * 返回默认存放解密的assets目录地址
	 * 
	 * @return
	 */
	private String getDefaultDecryptAssetsAbsPath() {
		return getCacheDir().getAbsolutePath()
				+ File.separator
				+ decryptAssetsDirName;
	}

	/**
	 * 比较md5值与已保存的值，判断是否需要更新
	 * @return 
	 */
	private boolean isEcryptAssetsChanged(String md5) {
		boolean flag = false;
		SharedPreferences prefs = getPreferences();
		// Returns "" when no hash has been saved, so the first run always counts as changed.
		String savedMD5 = prefs.getString(preferenceName, "");

		if (!md5.equals(savedMD5)) {
			flag = true;
		}

		Log.d(DEBUG_TAG, "------------isEcryptAssetsChanged------------");
		Log.d(DEBUG_TAG, "     md5: " + md5);
		Log.d(DEBUG_TAG, "savedMD5: " + savedMD5);
		Log.d(DEBUG_TAG, "------------" + flag + "------------");
		return flag;
	}

	/**
	 * 记录MD5值
	 */
	private void recordEcryptAssetsMD5(String md5) {
		SharedPreferences prefs = getPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(preferenceName, md5);
		editor.commit();
	}

	private void tryDecryptAssets() {
		// 判断现有assets 的MD5值

		try {
			
			// getMD5Checksum consumes and closes this stream, so a fresh one is opened for
			// decryption below.
			String md5 = EcryptImpl.getMD5Checksum(getEcryptAssets());
			// 不存在，或者比较发现不同，则重新解密
			if (isEcryptAssetsChanged(md5)) {
				
	            if (iecryptedevent != null) {
	            	iecryptedevent.EcryptedBegin();
	            }				
				
				decryptAssets(getEcryptAssets());
				Log.i(DEBUG_TAG, "------------decryptAssets complete------------");
				// The hash is stored only if decryptAssets returned without throwing.
				recordEcryptAssetsMD5(md5);
				
	            if (iecryptedevent != null) {
	            	iecryptedevent.EcryptedEnd();
	            }				
				
			}
			
			
			// 当index.html文件不存在的时候，重新解密文件
			String indexFilePath = 
					decryptAssetsAbsPath
					+ File.separator
					+ "www"
					+ File.separator
					+ "index.html";
			File indexFile = new File(indexFilePath);
			// If the archive has no www/index.html, this second extraction runs on every call,
			// even right after the first.
			if (indexFile.exists() == false) {
				
				// 解密asset
				
	            if (iecryptedevent != null) {
	            	iecryptedevent.EcryptedBegin();
	            }				
				
				decryptAssets(getEcryptAssets());
				Log.i(DEBUG_TAG, "------------decryptAssets complete------------");
				recordEcryptAssetsMD5(md5);
				
	            if (iecryptedevent != null) {
	            	iecryptedevent.EcryptedEnd();
	            }				
				
			}	
			

		} catch (IOException e) {
						
			// A failure is only printed, and EcryptedEnd is not called if it happens after
			// EcryptedBegin.
			e.printStackTrace();
			
		}

	}

	/**
	 * 解密asset
	 */
	public void Ecrypter() {

		// Resets the path to the default on every call, replacing any value set earlier with
		// setDecryptAssetsAbsPath.
		setDecryptAssetsAbsPath(getDefaultDecryptAssetsAbsPath());
		
		// 尝试解密
		tryDecryptAssets();

		Log.i(DEBUG_TAG, getDecryptAssetsUrl());
		
	}

	 /**
     * 对assets文件夹进行解密，并解压到相应目录
     *
     */
	@Override
	public void decryptAssets(InputStream ecryptedAssets) throws IOException {
		// 解码，生成InputStream
		InputStream in = ecryptImpl.decryptAssetStream(ecryptedAssets);
		// decryptAssetStream has already read the whole input, so the source can be closed before
		// unzipping.
		ecryptedAssets.close();
		// 解压到指定文件
		if (!ecryptImpl.unzip(in, decryptAssetsAbsPath)) {
			// Turns unzip's false result into an exception, so the caller skips recording the
			// hash.
			throw new IOException("unzip failed: " + decryptAssetsAbsPath);
		}
		
	}

	/**
	 * @return 解密后的assets存放的本地路径
	 */
	public String getDecryptAssetsAbsPath() {
		return decryptAssetsAbsPath;
	}

	/**
	 * @return 返回解密后的assets的目录名称
	 */
	public String getDecryptAssetsDirName() {
		return decryptAssetsDirName;
	}

	/**
	 * @return 返回本地解密地址的URL
	 */
	public String getDecryptAssetsUrl() {
		return fileProtocol + decryptAssetsAbsPath;
	}

	/**
	 * 获取加密算法加密后的assets的压缩包名称
	 * 
	 */
	@Override
	public InputStream getEcryptAssets() throws IOException {

		// Opens the archive from the APK's assets by name, "assets.z" unless changed.
		return getAssets().open(ecryptAssetsPkgName);
	}

	/**
	 * @return the ecryptAssetsPkgName
	 */
	public String getEcryptAssetsPkgName() {
		return ecryptAssetsPkgName;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		
	}
	
	/**
	 * @param decryptAssetsAbsPath 本地解密地址，&lt;PATH&gt;/assets
	 */
	public void setDecryptAssetsAbsPath(String decryptAssetsAbsPath) {
		// Stays in effect only until the next Ecrypter call.
		this.decryptAssetsAbsPath = decryptAssetsAbsPath;
	}

	/**
	 * @param decryptAssetsDirName
	 *            设置 解密后的assets的目录名称
	 */
	public void setDecryptAssetsDirName(String decryptAssetsDirName) {
		// Takes effect only through the default path computed at the next Ecrypter call.
		this.decryptAssetsDirName = decryptAssetsDirName;
	}

	/**
	 * @param ecryptAssetsPkgName 加密的assets文件压缩包名称，注意后缀名，默认为assets.z
	 */
	public void setEcryptAssetsPkgName(String ecryptAssetsPkgName) {
		this.ecryptAssetsPkgName = ecryptAssetsPkgName;
	}
	
    public void setIEcrypterEvent(IEcryptedEvent iecryptedevent) {
        this.iecryptedevent = iecryptedevent;
    }
	

}
