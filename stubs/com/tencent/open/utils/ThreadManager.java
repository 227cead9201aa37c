// Stand-in for the Tencent QQ Open SDK class com.tencent.open.utils.ThreadManager:
// gives a Handler on the main thread, where QQ shares must be started.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

	private static Handler mainHandler;

	public static Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
