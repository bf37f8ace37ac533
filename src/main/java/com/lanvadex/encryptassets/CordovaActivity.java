/*
 * Activity that takes all of its behaviour from ImpEncryptActivity and adds nothing.
 */
package com.lanvadex.encryptassets;

public class CordovaActivity extends ImpEncryptActivity {

}
