/*
 * Starts one SingleThreadDownTask for a fixed URL and local path with a callback that prints each
 * event: the start with file size, each progress tick, the end or the error.
 */
package com.qualatec.android;

import java.io.IOException;

public class TestDemo {
	private static final int BUFFER_SIZE = 2 * 1024;

	static int threadNum = 3;
	static int downloadedSize = 0;

	public static void main(String[] args) throws IOException,
			InterruptedException {
		// Download
		SingleThreadDownTask sdt = new SingleThreadDownTask(
				"78899",
				"http://wo.iuni.com.cn/download/Apps/1/201407/25/c751353e-0501-4583-8eaa-c7398e20fd68.apk?cid=15501237",
				"O:\\test1.apk", new IDownStatus() {			
					@Override
					public void isDownEnd(String uid) {
						System.out.println("下载结束");
					}

					@Override
					public void isDownError(String uid, Exception e) {
						System.out.println("下载失败: " + e);
					}

					@Override
					public void isDownBegin(String uid, int AllFileSize) {
						System.out.println("下载开始: 文件大小:" + AllFileSize);
					}

					@Override
					public void Downing(String uid, int AllFileSize,
							int downFileSize, int speed,int time) {
						// time is the timer task's remaining-seconds estimate plus one.
						System.out.println("文件总大小:" + AllFileSize + "  当前已下载:"
								+ downFileSize + "  速度:" + speed +" 预计剩余时间:"+time);
					}
				});
				// main returns at once; the download thread and its timer keep running.
				sdt.start();
	}

}
