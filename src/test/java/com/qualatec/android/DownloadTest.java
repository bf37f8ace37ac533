/*
 * Runs the download classes against a local DownloadServer that serves the files under a temporary
 * www folder. Status collects the callbacks, and its latch is released only by isDownEnd, so a
 * test can wait for success and still see a missing end after an error. The tests cover a full
 * download, resuming a partial file, a server that ignores Range, a missing file, and Test2
 * reached through an HTTP proxy setting.
 */
package com.qualatec.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import stubs.DownloadServer;

public class DownloadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;

	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port. At 40000 bytes per second the server sends
		// 4000-byte chunks with a 100 ms pause after each, so 140000 bytes take about 3.5 s and
		// progress callbacks report a non-zero speed.
		server = DownloadServer.start(tmp.newFolder("www"), 0, 40000);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private byte[] source(String path, int length) throws Exception {
		byte[] data = new byte[length];
		// Seeding with the length makes the contents the same on every run for a given size.
		new Random(length).nextBytes(data);
		// The URL path maps under www: "/a.apk" is served from www/a.apk.
		File file = new File(tmp.getRoot(), "www" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return data;
	}

	private static class Status implements IDownStatus {
		/**
		 * -2 shows that isDownBegin was never called.
		 */
		int size = -2;
		volatile int maxSpeed;
		Exception error;
		final CountDownLatch end = new CountDownLatch(1);

		@Override
		public void isDownBegin(String uid, int AllFileSize) {
			size = AllFileSize;
		}

		@Override
		public void Downing(String uid, int AllFileSize, int downFileSize, int speed, int time) {
			maxSpeed = Math.max(maxSpeed, speed);
		}

		@Override
		public void isDownEnd(String uid) {
			end.countDown();
		}

		@Override
		public void isDownError(String uid, Exception e) {
			error = e;
		}
	}

	@Test
	public void singleThreadDownloadReportsProgressAndEnd() throws Exception {
		byte[] data = source("/a.apk", 140000);
		File target = new File(tmp.getRoot(), "a.apk");
		Status status = new Status();
		new SingleThreadDownTask("1", base + "/a.apk", target.getPath(), status).start();

		assertTrue(status.end.await(20, TimeUnit.SECONDS));
		assertEquals(data.length, status.size);
		assertTrue(status.maxSpeed > 0);
		assertArrayEquals(data, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void singleThreadDownloadResumesAndReportsMissingPath() throws Exception {
		byte[] data = source("/b.apk", 30000);
		File target = new File(tmp.getRoot(), "b.apk");
		// The target already holds the first 12345 bytes; the task must end with the complete
		// file.
		Files.write(target.toPath(), Arrays.copyOf(data, 12345));
		Status status = new Status();
		SingleThreadDownTask task = new SingleThreadDownTask("2", base + "/b.apk", target.getPath(), status);
		task.start();
		// Joining ensures every callback has run before the checks; a count of 0 means isDownEnd
		// fired.
		task.join();
		assertEquals(0, status.end.getCount());
		assertArrayEquals(data, Files.readAllBytes(target.toPath()));

		// A server that ignores Range sends the whole file, which replaces the partial one.
		server.createContext("/whole.apk", exchange -> {
			exchange.sendResponseHeaders(200, data.length);
			exchange.getResponseBody().write(data);
			exchange.close();
		});
		// The partial file is restored so this case starts from the same state as the resume case.
		Files.write(target.toPath(), Arrays.copyOf(data, 12345));
		task = new SingleThreadDownTask("4", base + "/whole.apk", target.getPath(), new Status());
		task.start();
		task.join();
		assertArrayEquals(data, Files.readAllBytes(target.toPath()));

		Status missing = new Status();
		task = new SingleThreadDownTask("3", base + "/none.apk", new File(tmp.getRoot(), "none.apk").getPath(), missing);
		task.start();
		task.join();
		// A 404 must not reach isDownEnd; HttpURLConnection reports it as FileNotFoundException.
		assertEquals(1, missing.end.getCount());
		assertTrue(missing.error instanceof FileNotFoundException);
	}

	@Test
	public void test2FetchesTheWholeFileThroughTheProxy() throws Exception {
		// This path and the target file are the ones Test2 uses; the server finds the file by URL
		// path alone.
		byte[] data = source("/new-repackonline/appsearch/AndroidPhone/1.0.26.3/1/1426l/20140715204844/"
				+ "appsearch_AndroidPhone_1-0-26-3_1426l.apk", 30001);
		File target = new File("O:\\baidu.apk");
		// Deleted first so a file left from an earlier run cannot pass the comparison.
		target.delete();
		// With these properties Test2's http requests reach the local server instead of the host
		// in its URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			Test2.main(new String[0]);
			assertArrayEquals(data, Files.readAllBytes(target.toPath()));
		} finally {
			// Cleared in finally so later tests in the same JVM do not go through the proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			target.delete();
		}
	}
}
