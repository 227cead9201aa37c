/*
 * Downloads one URL into a file with a plain HTTP GET, streaming through an 8 KB buffer and
 * reporting progress to a listener. download blocks the calling thread, so it belongs off the main
 * thread. FileOutputStream overwrites any existing file of the same name.
 */
package com.garletec.xiaobaicaiproject.service;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器:把url的内容下载到saveDir/fileName。单线程下载,threadNum不起作用。
 */
public class FileDownloader {

	private String downloadUrl;
	private File saveFile;
	private int fileSize;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum,
			String fileName) {
		this.downloadUrl = downloadUrl;
		this.saveFile = new File(saveDir, fileName);
	}

	/**
	 * 文件大小(响应的Content-Length),download开始连接后才有值
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 阻塞下载,过程中回调已下载的字节数(大约每500毫秒一次),下载完成时回调文件总大小
	 */
	public void download(DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		// Waits up to 5 s to connect and up to 30 s for each read before timing out.
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setRequestMethod("GET");
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Only 200 is accepted. For example, a 404 throws an IOException carrying the code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server response: " + conn.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no Content-Length.
			fileSize = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(saveFile);
			byte[] buffer = new byte[8192];
			int downloadSize = 0;
			// reportedSize starts at -1 so that even an empty body gets a final report of 0.
			int reportedSize = -1;
			long lastReport = System.currentTimeMillis();
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloadSize += len;
				long now = System.currentTimeMillis();
				// Progress callbacks are throttled: a chunk read within 500 ms of the last report
				// is not reported on its own.
				if (now - lastReport >= 500) {
					listener.onDownloadSize(downloadSize);
					reportedSize = downloadSize;
					lastReport = now;
				}
			}
			out.flush();
			// Makes sure the last callback carries the full byte count, unless the loop has just
			// reported that exact count.
			if (reportedSize != downloadSize) {
				listener.onDownloadSize(downloadSize);
			}
		} finally {
			// The streams and connection are released on success and on failure alike. A failed
			// download can leave a partial file in place.
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
