/*
 * On creation, runs the base Cordova setup, calls beginEcryptedAction, then loads the page address
 * that loadURL returns.
 */
package com.lanvadex.youzhicust;

import android.os.Bundle;

import com.lanvadex.encryptassets.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sits between super.onCreate and loadUrl, so it runs before the first page loads.
        beginEcryptedAction();
        super.loadUrl(super.loadURL());
    }
}
