/*
 * Holds a download task (name, URL and version name) as a Parcelable, so it can be put into an
 * Intent and rebuilt on the other side.
 */
package com.garletec.xiaobaicaiproject.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载任务。Passed to DownloadApkService as the Parcelable extra "task".
 */
public class Task implements Parcelable {

	private String name;//名称
	private String loadUrl;//下载地址
	private String versionName;//版本名称

	public Task() {
	}

	/**
	 * Reads the three strings in the same order that writeToParcel writes them. If one order
	 * changes without the other, the fields come back swapped.
	 */
	private Task(Parcel in) {
		name = in.readString();
		loadUrl = in.readString();
		versionName = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(loadUrl);
		dest.writeString(versionName);
	}

	/**
	 * Android finds this static CREATOR field by name to rebuild Task objects and arrays from a
	 * parcel.
	 */
	public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
		@Override
		public Task createFromParcel(Parcel in) {
			return new Task(in);
		}

		@Override
		public Task[] newArray(int size) {
			return new Task[size];
		}
	};
}
