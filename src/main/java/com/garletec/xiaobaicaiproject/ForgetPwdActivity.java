/*
 * Runs the forgotten-password flow: the user enters a phone number, asks for a verification code,
 * and submits phone and code to the server. Text watchers keep the phone and code fields in step
 * with the inputs and toggle the clear buttons. Asking for a code starts CodeTimerService, whose
 * messages reach mCodeHandler to drive the button text and enable it again. A successful submit
 * saves the returned user id and phone in registerPreferences and opens ChangePwdActivity with
 * change_pwd_key 0. onDestroy stops the service if it was started.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.service.CodeTimer;
import com.garletec.xiaobaicaiproject.service.CodeTimerService;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneInput;
	private EditText codeInput;
	private LinearLayout codeClean;
	private LinearLayout phoneClean;
	private Button getCode;

	private String phone;
	private String code;

	/**
	 * These values tell each MyEditClick which input it watches.
	 */
	private final int PHONE_ID = 0x0001;
	private final int CODE_ID = 0x0002;
	/**
	 * Non-null only after a code request has started the service; onDestroy uses it to stop that
	 * service.
	 */
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_pwd);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.forget_pwd_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.getpwd_phoneinput);
		codeInput = (EditText) findViewById(R.id.getpwd_passwordinput);
		codeClean = (LinearLayout) findViewById(R.id.l_code_clean);
		phoneClean = (LinearLayout) findViewById(R.id.l_phone_clean);
		Button sign = (Button) findViewById(R.id.getpwd_submit);
		getCode = (Button) findViewById(R.id.getpwd_getcode);

		// The handler is registered before any service start, so the countdown messages reach this
		// activity.
		CodeTimerService.setHandler(mCodeHandler);

		getCode.setOnClickListener(this);
		sign.setOnClickListener(this);
		codeClean.setOnClickListener(this);
		phoneClean.setOnClickListener(this);
		phoneInput.addTextChangedListener(new MyEditClick(PHONE_ID));
		codeInput.addTextChangedListener(new MyEditClick(CODE_ID));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.head_search:
			this.finish();
			break;
		case R.id.l_phone_clean:
			// Clearing acts only on non-empty text. setText("") also fires the watcher, which
			// resets phone to empty.
			phone = phoneInput.getText().toString().trim();
			if (!TextUtils.isEmpty(phone)) {
				phoneInput.setText("");
				phoneClean.setVisibility(View.GONE);
			}
			break;
		case R.id.l_code_clean:
			code = codeInput.getText().toString().trim();
			if (!TextUtils.isEmpty(code)) {
				codeInput.setText("");
				codeClean.setVisibility(View.GONE);
			}
			break;
		case R.id.getpwd_getcode:
			// Uses the phone field instead of reading the input; MyEditClick keeps it current on
			// every edit.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, R.string.phone_not_empty,
						Toast.LENGTH_LONG).show();
				break;
			}
			if (!Utils.isPhone(phone)) {
				Toast.makeText(this, R.string.phone_format_error,
						Toast.LENGTH_LONG).show();
				break;
			}
			mIntent = new Intent(ForgetPwdActivity.this,
					CodeTimerService.class);
			startService(mIntent);
			// The button stays disabled until mCodeHandler receives CodeTimer.END_RUNNING.
			getCode.setEnabled(false);
			getCode();
			break;
		case R.id.getpwd_submit:
			// Both values are read again here so the checks see exactly what is shown at submit
			// time.
			phone = phoneInput.getText().toString().trim();
			code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, R.string.phone_not_empty,
						Toast.LENGTH_LONG).show();
				break;
			}
			if (!Utils.isPhone(phone)) {
				Toast.makeText(this, R.string.phone_format_error,
						Toast.LENGTH_LONG).show();
				break;
			}
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, R.string.code_not_empty, Toast.LENGTH_LONG)
						.show();
				break;
			}
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mIntent != null) {
			stopService(mIntent);
		}

	}

	private void submit() {
		DialogConfig.showLoadDialog(ForgetPwdActivity.this, loadDialog, loadImgPro,
				loadTipsTv,R.string.dialog_submit);

		// Only the code is encoded with Uri.encode. The phone goes in as typed after passing
		// Utils.isPhone.
		String url = UrlConfig.GET_PWD_SUBMIT_PATH + "?userPhone="
				+ phone + "&userCaptcha=" + Uri.encode(code);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(ForgetPwdActivity.this,
						R.string.internet_error);
				// The loading dialog is dismissed on both failure and response, so it never stays
				// shown after a request ends.
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getPwd(response, new GsonUtils.GetPwdCallBack() {
						@Override
						public void setData(int login, int loginSuccess,
								String userId) {
							// A non-empty userId counts as success; the two int values are not
							// checked.
							if (!TextUtils.isEmpty(userId)) {
								saveData(userId);
								Intent intent = new Intent(
										ForgetPwdActivity.this, ChangePwdActivity.class);
								intent.putExtra("change_pwd_key", 0);
								startActivity(intent);
								ForgetPwdActivity.this.finish();
							} else {
								Utils.toastTips(ForgetPwdActivity.this,
										R.string.info_error);
							}
						}
					});
				} else {
					Utils.toastTips(ForgetPwdActivity.this,
							R.string.internet_error);
				}
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
			}
		});
	}

	/**
	 * 保存用户数据
	 * 
	 * @param userId
	 */
	private void saveData(String userId) {
		SharedPreferencesConfig.putString(registerPreferences,
				"register_user_id", userId);
		SharedPreferencesConfig.putString(registerPreferences,
				"register_phone", phone);
	}

	private void getCode() {
		String url = UrlConfig.GET_PWD_CODE_PATH + "?userPhone=" + phone;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(ForgetPwdActivity.this,
						R.string.internet_error);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getPwdCode(response, new GsonUtils.RegisterCallBack() {
						@Override
						public void setData(int code, int id, String info,
								int regis) {
							// When regis is 1, the returned info is put into the code input, which
							// fires the watcher and sets the code field.
							if (regis == 1) {
								codeInput.setText(info);
							} else {
								Utils.toastTips(ForgetPwdActivity.this,
										R.string.identifycode_get_fail);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * As a field initialiser it exists before onCreate, so initView can pass it to
	 * CodeTimerService.
	 */
	Handler mCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both branches show msg.obj as the button text, so every handled message must carry a
			// non-null obj.
			if (msg.what == 1001) {
				getCode.setTextColor(getResources()
						.getColor(R.color.submit_price));
				getCode.setText(msg.obj.toString());
			} else if (msg.what == CodeTimer.END_RUNNING) {
				getCode.setEnabled(true);
				getCode.setTextColor(getResources().getColor(
						R.color.my_text_color));
				getCode.setText(msg.obj.toString());
			}
		}
	};

	private class MyEditClick implements TextWatcher {
		private int currentId;

		public MyEditClick(int currentId) {
			this.currentId = currentId;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after each edit and keeps phone or code trimmed and current, with the matching
			// clear button shown only while text remains.
			if (currentId == PHONE_ID) {
				phone = phoneInput.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)) {
					phoneClean.setVisibility(View.VISIBLE);
				} else {
					phoneClean.setVisibility(View.GONE);
				}
			} else if (currentId == CODE_ID) {
				code = codeInput.getText().toString().trim();
				if (!TextUtils.isEmpty(code)) {
					codeClean.setVisibility(View.VISIBLE);
				} else {
					codeClean.setVisibility(View.GONE);
				}
			}
		}
	}
}
