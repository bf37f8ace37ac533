/*
 * Splits one remote file into three byte ranges, starts a FileDownloadThread for each with the
 * same target file, then polls once a second until every thread reports finished.
 */
package com.qualatec.android;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

public class Test2 {
	static int threadNum = 3;
	static int downloadedSize = 0;

	public static void main(String[] args) {
		FileDownloadThread[] _list = new FileDownloadThread[threadNum];

		// Download
		try {
			URL url = new URL(
					"http://bcscdn.baidu.com/new-repackonline/appsearch/AndroidPhone/1.0.26.3/1/1426l/20140715204844/appsearch_AndroidPhone_1-0-26-3_1426l.apk?response-content-disposition=attachment;filename=appsearch_AndroidPhone_1426l.apk&response-content-type=application/vnd.android.package-archive");
			URLConnection conn = url.openConnection();
			// The request is made only to read the content length; a range from byte 0 still
			// covers the whole file.
			conn.setRequestProperty("Range", "bytes=0-");
			conn.getInputStream();
			int Length = conn.getContentLength();
			// Integer split: a Length of 10 gives ranges 0-2, 3-5 and 6-9; the last range takes the
			// rest.
			int oneThreadLength = Length / threadNum;
			File download = new File("O:\\baidu.apk");
			for (int i = 0; i < threadNum; i++) {
				int startLength = i * oneThreadLength;
				int endLength = i == threadNum - 1 ? Length - 1 : (i + 1) * oneThreadLength - 1;
				FileDownloadThread task = new FileDownloadThread(url, download,
						startLength, endLength);
				task.setName("Thread" + i);
				task.start();
				_list[i] = task;
			}
			boolean finish = false;

			while (!finish) {
				// Each pass restarts the sum at zero and sets finish, which any unfinished thread
				// clears, so the loop ends only after a pass in which all report finished.
				downloadedSize = 0;
				finish = true;
				for (int i = 0; i < _list.length; i++) {
					downloadedSize = downloadedSize
							+ _list[i].getDownloadSize();
					if (_list[i].isFinished() == false) {
						finish = false;
					}
				}
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
