/*
 * Runs the login screen: it validates the phone number and password typed in, posts them to the
 * login endpoint and saves the returned user profile. Two text watchers keep each field's clear
 * button visible only while that field has non-blank text. A click on the login button goes
 * through onClick's checks, then login(), then the asynchronous callback. On success the callback
 * calls saveUserInfo and closes the screen. The phone and pwd fields are shared scratch values
 * that the watchers, the click handler and the request all overwrite with the latest trimmed
 * input.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;

/**
 * 	登陆Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private EditText phoneInput,pwdInput;
	private String phone,pwd;
	private LinearLayout lClean,phoneClean;
	private ImageView imgShowPwd;
	private boolean isShowPwd;
	/**
	 * Tags passed to MyEditClick so one watcher class can tell which field it is watching.
	 */
	private final int PHONE_ID = 1,PWD_ID = 2;
	/**
	 * Set to the live instance in onCreate; other code can reach the current login screen through
	 * it.
	 */
	public static LoginActivity loginInstance;
	public interface LoginToHomeCallBack{
		void loginToHomeClick();
	}
	private static LoginToHomeCallBack mCallBack;
	/**
	 * Static, so the registered callback outlives any single LoginActivity instance.
	 */
	public static void setCallBack(LoginToHomeCallBack callBack){
		mCallBack = callBack;
	}

	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; initView then uses the inherited header views
		// (headTitle, headSearch, headMore, imgSearch) after super.onCreate returns.
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		loginInstance = this;
		initView();
	}
	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so an older instance being destroyed cannot wipe
		// the reference to a newer one.
		if(loginInstance == this){
			loginInstance = null;
		}
		super.onDestroy();
	}
	//初始化控件
	private void initView() {
		headTitle.setText(R.string.login_title);
		headTitleSmall.setText(R.string.register_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		headMore.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.login_phoneinput);
		pwdInput = (EditText) findViewById(R.id.login_passwordinput);
		lClean = (LinearLayout) findViewById(R.id.l_clean);
		phoneClean = (LinearLayout) findViewById(R.id.l_phone_clean);
		LinearLayout lShowPwd = (LinearLayout) findViewById(R.id.l_showpwd);
		imgShowPwd = (ImageView) findViewById(R.id.img_showpwd);
		Button login = (Button) findViewById(R.id.login);
		TextView forgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
		
		forgetPwd.setOnClickListener(this);
		phoneClean.setOnClickListener(this);
		lClean.setOnClickListener(this);
		lShowPwd.setOnClickListener(this);
		login.setOnClickListener(this);

		phoneInput.addTextChangedListener(new MyEditClick(PHONE_ID));
		pwdInput.addTextChangedListener(new MyEditClick(PWD_ID));
		//获取是不是从购物车跳转过来的
		id = getIntent().getIntExtra("shopcar",0);
	}
	//点击事件处理
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.head_more:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.l_clean:
			pwd = pwdInput.getText().toString().trim();
			// Whitespace-only text trims to empty, so nothing is cleared; the watcher already
			// keeps the button hidden in that case.
			if(!TextUtils.isEmpty(pwd)){
				pwdInput.setText("");
				lClean.setVisibility(View.GONE);
			}
			break;
		case R.id.l_phone_clean:
			phone = phoneInput.getText().toString().trim();
			if(!TextUtils.isEmpty(phone)){
				phoneInput.setText("");
				phoneClean.setVisibility(View.GONE);;
			}
			break;
		case R.id.l_showpwd:
			// isShowPwd starts false, so the first tap reveals the password and each later tap
			// flips it.
			if(!isShowPwd){
				pwdInput.setInputType(InputType.TYPE_CLASS_TEXT|
						InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	        	// The transformation is set after the input type because changing the input type
	        	// can replace it; this order keeps the chosen visibility.
	        	pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  	
	        	isShowPwd = true;	        	
	        	imgShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pw_show));
			}else{
				pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|
						InputType.TYPE_CLASS_TEXT);
	        	pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());  	
	        	isShowPwd = false;
	        	imgShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pw_miss));
			}
			pwdInput.postInvalidate();
			break;
		
		case R.id.login:
			phone = phoneInput.getText().toString().trim();
			pwd = pwdInput.getText().toString().trim();
			// The checks run in order (empty phone, phone format, empty password) and the first
			// failure shows its message and skips login(). Both values are trimmed, so surrounding
			// spaces in the password are never sent.
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_LONG).show();
				break;
			}
			if(!Utils.isPhone(phone)){
				Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(pwd)){
				Toast.makeText(this, R.string.pwd_not_empty, Toast.LENGTH_LONG).show();
				break;
			}
			
			login();
			break;
		case R.id.login_forget_pwd:
			intent.setClass(this, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		}
	}
	//登陆操作
	private void login() {
		// The loading dialog is closed in both onResponse and onFailure, so each request path
		// dismisses it exactly once.
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,R.string.dialog_login);
		OkHttpManager.Param[] params = new OkHttpManager.Param[]{
			new OkHttpManager.Param("userPhone",phone),
			new OkHttpManager.Param("loginPwd",pwd)
		};
		OkHttpManager.postAsString(UrlConfig.LOGIN_PATH, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onResponse(String arg0) {
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
				// An empty response body is reported the same way as a network failure.
				if(!TextUtils.isEmpty(arg0)){
					GsonUtils.login(arg0, new GsonUtils.LoginCallBack() {
						
						@Override
						public void getData(int code, int msg, int isSuccess,
								UsersInfo usersInfo) {
							//当登陆成功后保存用户信息
							if(isSuccess == 1){
								saveUserInfo(usersInfo);
								finish();
							}else{
								Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_LONG).show();
							}
						}
					});
				}else{
					Toast.makeText(LoginActivity.this, R.string.internet_error, Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
				Toast.makeText(LoginActivity.this, R.string.internet_error, Toast.LENGTH_LONG).show();
			}
		}, params);
		
	}
	//保存用户信息到SharePreference
	private void saveUserInfo(UsersInfo usersInfo) {
		SharedPreferencesConfig.putString(registerPreferences, 
				"register_user_id", usersInfo.getUserId());
		SharedPreferencesConfig.putString(registerPreferences, 
				"register_phone", usersInfo.getUserPhone());
		SharedPreferencesConfig.putString(registerPreferences, 
				"register_nikename", usersInfo.getNikeName());
		SharedPreferencesConfig.putString(registerPreferences, 
				"register_email", usersInfo.getUserEmail());
		SharedPreferencesConfig.removePreference(registerPreferences, 
				"register_pwd");
		SharedPreferencesConfig.putInt(registerPreferences, 
				"register_user_type", usersInfo.getUserType());
	}
	
	//EditText输入监听
	private class MyEditClick implements TextWatcher{
		/**
		 * Holds PHONE_ID or PWD_ID and picks which field and clear button afterTextChanged
		 * updates.
		 */
		private int currentId;
		
		public MyEditClick(int phone) {
			this.currentId = phone;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		//手机号或密码框有输入时显示对应的清除按钮，否则隐藏
		@Override
		public void afterTextChanged(Editable temp) {
			if(currentId == PHONE_ID){
				phone = phoneInput.getText().toString().trim();
				if(!TextUtils.isEmpty(phone)){
					phoneClean.setVisibility(View.VISIBLE);
				}else{
					phoneClean.setVisibility(View.GONE);
				}
			}else if(currentId == PWD_ID){
				// Any value other than the two tags leaves both buttons untouched.
				pwd = pwdInput.getText().toString().trim();
				if(!TextUtils.isEmpty(pwd)){
					lClean.setVisibility(View.VISIBLE);
				}else{
					lClean.setVisibility(View.GONE);
				}
			}
		}
	}
}
