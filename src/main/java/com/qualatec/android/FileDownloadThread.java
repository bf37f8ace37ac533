/*
 * Downloads one byte range of a URL into the same offset of a file, so several of these threads
 * can fill one file in parallel. Progress and completion are volatile so another thread can poll
 * them while this one runs. Any error is printed and still marks the thread finished, so finished
 * means the thread ended, not that the range arrived.
 */
package com.qualatec.android;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * 多线程下载中的一个线程，下载 startPos 到 endPos 的字节，写入文件的相同位置
 * 
 */
public class FileDownloadThread extends Thread {

	private static final int BUFFER_SIZE = 4 * 1024;
	private URL url;
	private File file;
	private int startPos;
	private int endPos;
	private volatile int downloadSize = 0;
	private volatile boolean finished = false;

	public FileDownloadThread(URL url, File file, int startPos, int endPos) {
		this.url = url;
		this.file = file;
		this.startPos = startPos;
		this.endPos = endPos;
	}

	@Override
	public void run() {
		try {
			URLConnection conn = url.openConnection();
			// HTTP ranges include both ends: startPos 0 and endPos 999 ask for 1000 bytes.
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			try (BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
					RandomAccessFile fos = new RandomAccessFile(file, "rw")) {
				// Mode "rw" does not truncate the file, so bytes written by other threads outside
				// this range stay in place.
				fos.seek(startPos);
				byte[] buf = new byte[BUFFER_SIZE];
				int len;
				while ((len = bis.read(buf, 0, BUFFER_SIZE)) != -1) {
					fos.write(buf, 0, len);
					downloadSize += len;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Set in finally so a poller waiting on isFinished is released even after a failure.
			finished = true;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloadSize() {
		return downloadSize;
	}
}
