package com.qualatec.android;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

/**
 * 
 * 单线程下载
 * 
 */
public class SingleThreadDownTask extends Thread {

	private volatile boolean isDowning = false;// true 下载中 ; false 已经停止或者结束
	private static final int BUFFER_SIZE = 4 * 1024;
	private File _file;
	private String _url;
	/**
	 * Stays -1 until run() reads the response's content length, which is also -1 when the server
	 * sends none.
	 */
	private int FileAllSize = -1;
	private int currentDownSize = 0;
	private String _uid;
	/**
	 * Shared by all tasks: the timer's first delay and period in ms, and the divisor for the speed
	 * per second.
	 */
	private static int delay = 3000;

	private IDownStatus _idownstatus;
	private final SingleThreadDownTimerTask timetask = new SingleThreadDownTimerTask(
			this);
	private final Timer timer = new Timer();
	private volatile HttpURLConnection conn;

	public IDownStatus get_idownstatus() {
		return _idownstatus;
	}

	public String get_uid() {
		return _uid;
	}

	public static int getDelay() {
		return delay;
	}

	/**
	 * 
	 * 三个参数都不允许为null uid 标识 uri 下载地址 filePath 文件路径
	 * 
	 */
	public SingleThreadDownTask(String uid, String uri, String filePath,
			IDownStatus idownstatus) {
		super();
		this._idownstatus = idownstatus;
		this._url = uri;
		this._file = new File(filePath);
		this._uid = uid;
	}

	/**
	 * Returns the existing file's length as the resume offset, or -1 when the file is absent.
	 */
	private long checkfile() {
		long seekPos = -1;
		if (_file.exists()) {
			System.out.println("File:" + _file.getName() + "已经存在");
			seekPos = _file.length();
		} else {
			System.out.println("File:" + _file.getName() + "不存在");
		}
		return seekPos;
	}

	/**
	 * Only disconnects while run() is active and connected; a read that fails afterwards ends in
	 * the catch, which calls isDownError instead of isDownEnd.
	 */
	public void cancel() {
		if (isDowning && conn != null) {
			conn.disconnect();
		}
		isDowning = false;
	}
	
	public int getCurrentDownSize(){
		return currentDownSize;
	}
	public int getFileAllSize(){
		return FileAllSize;
	}

	@Override
	public void run() {

		isDowning = true;
		// 检查文件
		long seekFileLength = checkfile();
		System.out.println("seekFileLength:" + seekFileLength);
		try {
			if (seekFileLength == -1) {
				seekFileLength = 0;
			}
			URL url = new URL(_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setAllowUserInteraction(true);
			// Asks for the bytes after what is already on disk. When the server honours the range,
			// the content length is the remaining bytes, not the whole file.
			conn.setRequestProperty("Range", "bytes=" + seekFileLength + "-");
			conn.setRequestProperty("Connection", "keep-alive");
			InputStream in = conn.getInputStream();
			// A server that ignores the range sends the whole file, which then replaces the bytes on disk.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				seekFileLength = 0;
			}
			// 文件大小
			FileAllSize = conn.getContentLength();
			System.out.println(FileAllSize);
			// 回调
			this._idownstatus.isDownBegin(_uid, FileAllSize);

			BufferedInputStream bins = new BufferedInputStream(in);
			RandomAccessFile _rdFile = new RandomAccessFile(_file, "rw");
			// Writes new bytes after the existing ones, or from the start for a whole file.
			// currentDownSize counts only this session's bytes.
			_rdFile.seek(seekFileLength);

			byte[] buff = new byte[BUFFER_SIZE];
			while (true) {
				int read = bins.read(buff);
				if (read == -1) {
					break;
				}
				_rdFile.write(buff, 0, read);
				currentDownSize = currentDownSize + read;
			}
			_rdFile.close();
			bins.close();
			conn.disconnect();

		}

		catch (Exception e) {

			// Any failure is reported to isDownError, and isDownEnd is not called.
			isDowning = false;
			this._idownstatus.isDownError(_uid, e);
			return;

		} finally {
			// Stops the progress timer on success and on failure, before isDownEnd is called.
			timer.cancel();
		}

		// 结束
		this._idownstatus.isDownEnd(_uid);
		isDowning = false;
	}

	@Override
	public synchronized void start() {
		// The first tick comes delay ms after the thread starts, then one every delay ms. It is
		// scheduled first, as run() cancels the timer when it ends.
		timer.schedule(timetask, delay, delay);
		super.start();
	}
}
