/*
 * Application that inherits EcryptedAssetsApp's encrypted-asset extraction unchanged.
 */
package com.lanvadex.encryptassets;

import com.qualatec.android.encrypt.impl.EcryptedAssetsApp;

public class ImpEncryptApp extends EcryptedAssetsApp {

}
