/*
 * A Service that runs one 60-second CodeTimer with 1-second ticks at a time. The handler and timer
 * are static, so they are shared by the whole process and outlive any single service instance.
 */
package com.garletec.xiaobaicaiproject.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 获取验证码后的60秒倒计时服务。界面先用setHandler注册接收倒计时的Handler,
 * 再startService开始倒计时,stopService或cancelTimer停止。
 */
public class CodeTimerService extends Service {

	private static Handler mHandler;
	private static CodeTimer mCodeTimer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start cancels the running countdown and restarts it from 60 seconds.
		cancelTimer();
		// The handler is captured now, so a later setHandler call does not reach the timer already
		// running.
		mCodeTimer = new CodeTimer(60 * 1000, 1000, mHandler, "获取验证码");
		mCodeTimer.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTimer();
	}

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	public static void cancelTimer() {
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
			mCodeTimer = null;
		}
	}
}
