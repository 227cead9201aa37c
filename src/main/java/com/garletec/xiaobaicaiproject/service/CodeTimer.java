/*
 * A CountDownTimer that turns each tick and the finish into Handler messages, so the handler's
 * thread can update a verification-code button.
 */
package com.garletec.xiaobaicaiproject.service;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 验证码倒计时。每秒向Handler发送 what=1001、obj=按钮文字(如"59s"),
 * 结束时发送 what=END_RUNNING、obj=结束后的按钮文字。
 */
public class CodeTimer extends CountDownTimer {

	private static final int IN_RUNNING = 1001;
	public static final int END_RUNNING = 1002;

	private Handler mHandler;
	private String endText;

	public CodeTimer(long millisInFuture, long countDownInterval, Handler handler, String endText) {
		super(millisInFuture, countDownInterval);
		this.mHandler = handler;
		this.endText = endText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// With a null handler, updates are dropped without error.
		if (mHandler != null) {
			// Whole seconds remaining, truncated: 59800 ms left gives "59s".
			mHandler.obtainMessage(IN_RUNNING, (millisUntilFinished / 1000) + "s").sendToTarget();
		}
	}

	@Override
	public void onFinish() {
		if (mHandler != null) {
			mHandler.obtainMessage(END_RUNNING, endText).sendToTarget();
		}
	}
}
