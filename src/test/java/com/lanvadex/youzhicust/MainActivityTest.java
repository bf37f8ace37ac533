/*
 * Starts MainActivity under Robolectric and checks that the application decrypts the assets into
 * cache/assets and that the WebView loads the decrypted index page. Each decryption run logs one
 * begin and one end line, so counting those lines counts the runs. Later starts must decrypt again
 * only when the page is gone or the MD5 stored under "ecryptedAssets" differs. A failed run must
 * store no MD5.
 */
package com.lanvadex.youzhicust;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.qualatec.android.encrypt.impl.EcryptImpl;
import com.qualatec.android.encrypt.impl.EcryptedAssetsApp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Log lines add up across every start within one test, so the count equals the number of
	 * decryption runs so far.
	 */
	private static long events(String name) {
		return ShadowLog.getLogsForTag("ImpEncryptActivity").stream()
				.filter(l -> l.msg.contains(name)).count();
	}

	@Test
	public void startDecryptsAssetsAndLoadsStartPage() throws Exception {
		MainActivity activity = start();
		EcryptedAssetsApp app = (EcryptedAssetsApp) activity.getApplication();
		assertEquals(new File(app.getCacheDir(), "assets").getAbsolutePath(), app.getDecryptAssetsAbsPath());
		File index = new File(app.getDecryptAssetsAbsPath(), "www/index.html");
		assertArrayEquals(Files.readAllBytes(Paths.get("www/index.html")), Files.readAllBytes(index.toPath()));
		WebView webView = activity.findViewById(100);
		assertEquals("file://" + index.getPath(), shadowOf(webView).getLastLoadedUrl());
		assertEquals(1, events("EcryptedBegin"));
		assertEquals(1, events("EcryptedEnd"));
	}

	@Test
	public void laterStartsDecryptOnlyWhenPageMissingOrMD5Changed() throws Exception {
		EcryptedAssetsApp app = (EcryptedAssetsApp) start().getApplication();
		// The page is present and the MD5 is unchanged, so this start must not decrypt again.
		start();
		assertEquals(1, events("EcryptedBegin"));

		File index = new File(app.getDecryptAssetsAbsPath(), "www/index.html");
		assertTrue(index.delete());
		start();
		assertEquals(2, events("EcryptedBegin"));
		assertTrue(index.exists());

		SharedPreferences prefs = app.getSharedPreferences("ecryptedAssets", Context.MODE_PRIVATE);
		// Any value other than the current MD5 forces a new run, after which the stored value is
		// the MD5 of the encrypted assets.
		prefs.edit().putString("ecryptedAssets", "old").commit();
		start();
		assertEquals(3, events("EcryptedBegin"));
		assertEquals(EcryptImpl.getMD5Checksum(app.getEcryptAssets()), prefs.getString("ecryptedAssets", ""));
	}

	@Test
	public void failedDecryptionRecordsNoMD5() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File assets = new File(context.getCacheDir(), "assets");
		// A plain file named www sits where the decrypted www folder must be created, so
		// extraction cannot write www/index.html.
		assertTrue(assets.mkdirs() && new File(assets, "www").createNewFile());
		start();
		assertFalse(context.getSharedPreferences("ecryptedAssets", Context.MODE_PRIVATE).contains("ecryptedAssets"));
	}
}
