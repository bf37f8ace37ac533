/*
 * Starts decryption of the bundled assets through the application object and builds the start page
 * address inside the decrypted folder. The begin and end callbacks only write log lines.
 */
package com.lanvadex.encryptassets;

import android.util.Log;

import com.qualatec.android.encrypt.impl.EcryptedAssetsApp;
import com.qualatec.android.encrypt.impl.IEcryptedEvent;

/**
 * 启动时解密assets，并从解密后的目录加载首页
 *
 */
public class ImpEncryptActivity extends org.apache.cordova.CordovaActivity implements IEcryptedEvent {

	private static final String DEBUG_TAG = "ImpEncryptActivity";

	/**
	 * The cast requires the app's application class to be EcryptedAssetsApp; any other class
	 * throws ClassCastException here.
	 */
	private EcryptedAssetsApp getEcryptedAssetsApp() {
		return (EcryptedAssetsApp) getApplication();
	}

	/**
	 * 解密assets，开始与结束时回调 IEcryptedEvent
	 */
	public void beginEcryptedAction() {
		EcryptedAssetsApp app = getEcryptedAssetsApp();
		// Registered before Ecrypter() so the begin and end callbacks of this run come back to
		// this activity.
		app.setIEcrypterEvent(this);
		app.Ecrypter();
	}

	/**
	 * @return 解密后的首页地址
	 */
	public String loadURL() {
		return getEcryptedAssetsApp().getDecryptAssetsUrl() + "/www/index.html";
	}

	@Override
	public void EcryptedBegin() {
		Log.i(DEBUG_TAG, "------------EcryptedBegin------------");
	}

	@Override
	public void EcryptedEnd() {
		Log.i(DEBUG_TAG, "------------EcryptedEnd------------");
	}

}
