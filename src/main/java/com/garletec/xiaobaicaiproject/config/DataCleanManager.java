/*
 * Measures and clears the app's cache directories. getCacheSize walks a directory tree, sums the
 * file lengths, and formats the total with a B, KB, MB, GB or TB unit, using two decimals above
 * bytes; getCacheSizeNOSymbol strips that unit again. The clean methods delete everything under
 * the internal cache, files or mounted external cache directory, keeping the directory itself.
 */
package com.garletec.xiaobaicaiproject.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存的大小计算与清除
 */
public class DataCleanManager {

	/**
	 * 目录(含子目录)的总大小,格式为数字加单位,如"12.34KB";数字用'.'作小数点,与语言环境无关
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	/**
	 * 取出getCacheSize结果中的数字部分,如"12.34KB"得到"12.34";传入null时返回null
	 */
	public static String getCacheSizeNOSymbol(String cacheSize) {
		if (cacheSize == null) {
			return null;
		}
		int end = 0;
		// Stops at the first character that is neither a digit nor '.': "1.50MB" gives "1.50", and
		// an empty string gives "".
		while (end < cacheSize.length()
				&& (Character.isDigit(cacheSize.charAt(end)) || cacheSize.charAt(end) == '.')) {
			end++;
		}
		return cacheSize.substring(0, end);
	}

	/**
	 * 清除本应用内部缓存(/data/data/包名/cache)
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 清除/data/data/包名/files下的内容
	 */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/**
	 * 清除外部存储上的缓存(/mnt/sdcard/Android/data/包名/cache)
	 */
	public static void cleanExternalCache(Context context) {
		// Skipped when external storage is not mounted. getExternalCacheDir can return null, which
		// deleteFilesByDirectory ignores.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除目录下的所有内容,目录本身保留
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (File item : files) {
					// Children are removed first because File.delete fails on a non-empty
					// directory; failed deletes are ignored.
					if (item.isDirectory()) {
						deleteFilesByDirectory(item);
					}
					item.delete();
				}
			}
		}
	}

	private static long getFolderSize(File file) throws Exception {
		long size = 0;
		// listFiles returns null for a plain file or an unreadable directory, so that entry counts
		// as 0 bytes.
		File[] fileList = file.listFiles();
		if (fileList != null) {
			for (File item : fileList) {
				if (item.isDirectory()) {
					size = size + getFolderSize(item);
				} else {
					size = size + item.length();
				}
			}
		}
		return size;
	}

	/**
	 * 格式化大小,如 512B、12.34KB、1.50MB
	 */
	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Example: 12637 bytes is 12.3408 KB, giving "12.34KB"; below 1024 bytes the whole byte
		// count is shown, e.g. "512B".
		if (kiloByte < 1) {
			return (long) size + "B";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return format(kiloByte) + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return format(megaByte) + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return format(gigaByte) + "GB";
		}
		return format(teraBytes) + "TB";
	}

	private static String format(double value) {
		// Going through Double.toString makes HALF_UP round the decimal as printed, so 1.005 gives
		// "1.01". toPlainString avoids exponent notation.
		return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
