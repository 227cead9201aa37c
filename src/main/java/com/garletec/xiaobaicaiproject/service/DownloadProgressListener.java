/*
 * Callback that DownloadApkService uses to receive the downloaded byte count and turn it into a
 * percentage.
 */
package com.garletec.xiaobaicaiproject.service;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
