/*
 * Runs a repeating 15-second countdown while started. Each second, the static timer posts
 * TIME_RUNNING to the Handler registered through setHandler; at the end it posts TIME_END and
 * starts itself again. Timer and handler are static, so every caller shares one loop, which keeps
 * running until cancelTimer is called.
 */
package com.garletec.xiaobaicaiproject.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

/**
 * 倒计时
 * 
 */
public class BusinerService extends Service {

	public static final int TIME_END = 1;
	public static final int TIME_RUNNING = 0;

	private static Handler mHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	static CountDownTimer timer = new CountDownTimer(15 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks before any handler is registered are simply dropped.
			if (mHandler != null) {
				mHandler.obtainMessage(TIME_RUNNING, Integer.valueOf(TIME_RUNNING))
						.sendToTarget();
			}
		}

		@Override
		public void onFinish() {
			if (mHandler != null) {
				mHandler.obtainMessage(TIME_END, Integer.valueOf(TIME_END)).sendToTarget();
			}
			// Restarting inside onFinish is what makes the countdown loop.
			timer.start();
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		timer.start();
	}

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	public static void cancelTimer() {
		timer.cancel();
	}

}
