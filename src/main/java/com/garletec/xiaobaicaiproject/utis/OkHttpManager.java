/*
 * Builds OkHttp 2 requests (GET, url-encoded form POST and multipart upload) and sends each one
 * through deliver on a single static client. deliver enqueues the call, reads the whole body as a
 * String on OkHttp's callback thread, and then posts onResponse or onFailure to the main looper. A
 * failure while reading the body is reported through onFailure with the original request.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

/**
 * 网络请求工具类(OkHttp)。所有请求都是异步的,回调在主线程执行,响应体以字符串交给调用方。
 */
public class OkHttpManager {

	/**
	 * One client serves every call, so all requests share its connection pool and dispatcher.
	 */
	private static final OkHttpClient mClient = new OkHttpClient();

	/**
	 * 请求回调,两个方法都在主线程调用
	 */
	public interface OkHttpCallback {
		void onFailure(Request request, IOException e);

		/**
		 * Receives the body whatever the HTTP status code is; a non-2xx response arrives here too,
		 * not in onFailure.
		 */
		void onResponse(String body);
	}

	/**
	 * 表单参数
	 */
	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * GET 请求,查询参数由调用方拼在 url 里
	 */
	public static void getAsString(String url, OkHttpCallback callback) {
		Request request = new Request.Builder().url(url).build();
		deliver(request, callback);
	}

	/**
	 * 表单 POST 请求
	 */
	public static void postAsString(String url, OkHttpCallback callback, Param... params) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// A null varargs array is accepted, and with no params the POST carries an empty form
		// body.
		if (params != null) {
			for (Param param : params) {
				builder.add(param.key, param.value);
			}
		}
		Request request = new Request.Builder().url(url).post(builder.build()).build();
		deliver(request, callback);
	}

	/**
	 * 上传单个文件(multipart),同时提交表单参数
	 */
	public static void postAsyn(String url, File file, String fileKey, OkHttpCallback callback,
			Param... params) throws IOException {
		// Wraps the single file and key in one-element arrays for the multi-file overload.
		postAsyn(url, new File[] { file }, new String[] { fileKey }, callback, params);
	}

	/**
	 * 上传多个文件(multipart),files[i] 以 fileKeys[i] 为字段名,同时提交表单参数
	 */
	public static void postAsyn(String url, File[] files, String[] fileKeys, OkHttpCallback callback,
			Param... params) throws IOException {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		if (params != null) {
			for (Param param : params) {
				builder.addFormDataPart(param.key, param.value);
			}
		}
		if (files != null) {
			// fileKeys is read at the same index as files, so it needs at least files.length
			// entries.
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				String fileName = file.getName();
				// The MIME type comes from the file-name extension, so "a.png" gives image/png; an
				// unknown extension falls back to application/octet-stream.
				RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
				builder.addFormDataPart(fileKeys[i], fileName, fileBody);
			}
		}
		Request request = new Request.Builder().url(url).post(builder.build()).build();
		deliver(request, callback);
	}

	private static String guessMimeType(String fileName) {
		String type = URLConnection.guessContentTypeFromName(fileName);
		return type == null ? "application/octet-stream" : type;
	}

	/**
	 * 异步执行请求,读出响应体后切回主线程回调
	 */
	private static void deliver(final Request request, final OkHttpCallback callback) {
		mClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(final Request failedRequest, final IOException e) {
				postFailure(failedRequest, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				final String body;
				try {
					// string() reads the full body into memory off the main thread, so the
					// main-thread callback does no I/O.
					body = response.body().string();
				} catch (IOException e) {
					postFailure(request, e, callback);
					return;
				}
				// A Handler on the main looper makes both callbacks run on the UI thread,
				// whichever thread OkHttp calls back on.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(body);
					}
				});
			}
		});
	}

	private static void postFailure(final Request request, final IOException e, final OkHttpCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(request, e);
			}
		});
	}
}
