/*
 * Collects feedback text and an optional phone number, then posts them with the user's id to the
 * advice endpoint. It shows the user's avatar from the "mUsersPic" extra, or a bundled image when
 * that extra is missing or empty. A text watcher switches the submit button's background as
 * content appears or empties. onClick re-reads both fields before it clears them (refresh) or
 * before it calls submit. submit shows a loading dialog, and the request callbacks close it and,
 * on reported success, finish the activity.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdviceFeedBackActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * content and phone hold the trimmed input as of the last read: on a text change, a refresh,
	 * or a submit click.
	 */
	private String content;
	private String phone;
	private EditText contentInput;
	private EditText phoneInput;
	private TextView sign;
	private UsersInfo usersInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_advice_feedback);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.advice_feedback_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		imgMore.setImageDrawable(getResources().getDrawable(
				R.drawable.detail_refresh));

		headSearch.setOnClickListener(this);
		headMore.setOnClickListener(this);
		sign = (TextView) findViewById(R.id.advice_sign);
		CircleImageView usersFaceImg = (CircleImageView) findViewById(R.id.advice_face);
		contentInput = (EditText) findViewById(R.id.advice_content);
		phoneInput = (EditText) findViewById(R.id.advice_phone);

		// Picasso loads the avatar asynchronously, and the bundled drawable stands in when no
		// picture URL was passed.
		String usersPicUrl = getIntent().getStringExtra("mUsersPic");
		if (!TextUtils.isEmpty(usersPicUrl)) {
			Picasso.with(this).load(usersPicUrl).into(usersFaceImg);
		} else {
			Picasso.with(this).load(R.drawable.phote).into(usersFaceImg);
		}

		contentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				content = contentInput.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					sign.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.advice_submit_bg));
				} else {
					sign.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_bg));
					sign.setOnClickListener(AdviceFeedBackActivity.this);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		// The refresh button clears only the fields that hold text, so empty fields are not set
		// again.
		case R.id.head_more:
			content = contentInput.getText().toString().trim();
			phone = phoneInput.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				contentInput.setText("");
			}
			if (!TextUtils.isEmpty(phone)) {
				phoneInput.setText("");
			}
			break;
		case R.id.advice_sign:
			content = contentInput.getText().toString().trim();
			phone = phoneInput.getText().toString().trim();
			// Only the content is required, and an empty phone number is still submitted.
			if (TextUtils.isEmpty(content)) {
				Utils.toastTips(this, R.string.content_not_empty);
			} else {
				submit();
			}
			break;
		default:
			break;
		}
	}

	private void submit() {
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,
				R.string.dialog_submit);
		// The phone value is sent twice, as both userPhone and userQQ. Only the feedback content
		// is URL-encoded.
		OkHttpManager.Param[] ps = null;
		try {
			ps = new OkHttpManager.Param[] {
					new OkHttpManager.Param("userPhone", phone),
					new OkHttpManager.Param("userQQ", phone),
					new OkHttpManager.Param("feedContent", URLEncoder
							.encode(content, "utf-8")),
					new OkHttpManager.Param("userId", userId), };
		} catch (UnsupportedEncodingException e1) {
		}
		OkHttpManager.postAsString(
				UrlConfig.ADVICE_SUBMIT_PATH,
				new OkHttpManager.OkHttpCallback() {

					@Override
					public void onFailure(Request request, IOException e) {
						// A network failure shows an error toast and closes the loading dialog.
						// The user stays on the screen and can submit again.
						Utils.toastTips(AdviceFeedBackActivity.this,
								R.string.internet_error);
						DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
					}

					@Override
					public void onResponse(String data) {
						if (!TextUtils.isEmpty(data)) {
							GsonUtils
									.adviceSubmit(
											data,
											new GsonUtils.AdviceSubmitCallBack() {

												@Override
												public void setData(
														int isComeFrom,
														int isBack,
														int isSuccesInt) {
													// The server's success flag must equal 1. Any other
													// value shows the failure toast and keeps the form
													// open.
													if (isSuccesInt == 1) {
														Utils.toastTips(
																AdviceFeedBackActivity.this,
																R.string.submit_success);
														finish();
													} else {
														Utils.toastTips(
																AdviceFeedBackActivity.this,
																R.string.submit_fail);
													}
												}
											});
						} else {
							Utils.toastTips(AdviceFeedBackActivity.this,
									R.string.internet_error);
						}
						// The dialog is closed on every response path, whether data arrived or the
						// body was empty.
						DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
					}
				}, ps);
	}
}
