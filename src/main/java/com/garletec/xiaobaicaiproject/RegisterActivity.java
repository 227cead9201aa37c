/*
 * Runs the sign-up screen: it collects a phone number, a verification code and a password typed
 * twice, checks them, and sends them to the server as a registration request. initView wires the
 * views and reads the "formId" extra; when that is 4 it shows the referrer parsed from the
 * "result" extra, and that referrer's id is later sent with the request. Requesting a code starts
 * CodeTimerService, whose messages reach mCodeHandler to drive the button countdown, while getCode
 * fetches the code and fills it in. The text watchers and click handlers share the phone, code,
 * pwd and pwdArgin fields. A successful register call saves the user to preferences, closes this
 * screen and the login screen, and may open the referral result page.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.service.CodeTimer;
import com.garletec.xiaobaicaiproject.service.CodeTimerService;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.TextUtil;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements TextUtil.ClickListener so that taps on the segments of the agreement tip line come
 * back to click(position).
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,TextUtil.ClickListener{
	/**
	 * Passed to MyEditClick so one watcher class can tell which of the four inputs changed.
	 */
	private final int PHONE_ID = 0x01;
	private final int CODE_ID = 0x02;
	private final int PWD_ID = 0x03;
	private final int PWD_ARGIN_ID = 0x04;
	private EditText phoneInput,codeInput,pwdInput,pwdArginInput;
	private LinearLayout lClean,lCleanArgin,phoneClean,codeClean,showRecom;
	/**
	 * Latest trimmed text of each input, rewritten by the watchers and by onClick; saveUserInfo
	 * stores phone as it was at submit time.
	 */
	private String phone,code,pwd,pwdArgin;
	private boolean isShowPwd,isShowPwdArgin;
	private ImageView imgShowPwd,imgShowPwdArgin;
	private Button getCode,submit;
	private TextView regisTipsTv;
	private int fromId;//添加可从推荐码注册界面添加此页面默认值为０，可从推荐码过来值为４
	private CircleImageView recomImg;
	/**
	 * mUserId is sent as uId in register(): datas[1] of the referral data, or "0" when not coming
	 * from a referral. recomPhone is the masked referrer phone passed on to the result page.
	 */
	private String mUserId,recomPhone;
	private TextView nameTv,tipsTv;
	/**
	 * Kept so onDestroy can stop the countdown service; it stays null if no code was ever
	 * requested.
	 */
	private Intent mIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
		initView();
	}
	/**
	 * 初始化数据
	 */
	private void initView(){
		// headTitle, imgSearch and headSearch are inherited; the search slot is turned into a back
		// button, and onClick finishes the activity when it is tapped.
		headTitle.setText(R.string.register_title);//设置标题
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));//设置为为返回按钮
		
		headSearch.setOnClickListener(this);
		
		showRecom = (LinearLayout)findViewById(R.id.show_recom);
		recomImg = (CircleImageView)findViewById(R.id.img_recom_face);
		nameTv = (TextView)findViewById(R.id.tv_recom_name);
		tipsTv = (TextView)findViewById(R.id.tv_recom_tips);
		
		phoneInput = (EditText)findViewById(R.id.register_phoneinput);
		codeInput = (EditText)findViewById(R.id.register_codeinput);
		pwdInput = (EditText)findViewById(R.id.register_passwordinput);
		pwdArginInput = (EditText)findViewById(R.id.register_passwordinput_argin);
		lClean = (LinearLayout)findViewById(R.id.l_clean);
		lCleanArgin = (LinearLayout)findViewById(R.id.l_clean_argin);
		phoneClean = (LinearLayout)findViewById(R.id.l_phone_clean);
		codeClean = (LinearLayout)findViewById(R.id.l_code_clean);
		LinearLayout lShowPwd = (LinearLayout)findViewById(R.id.l_showpwd);
		imgShowPwd = (ImageView)findViewById(R.id.img_showpwd);
		LinearLayout lShowPwdArgin = (LinearLayout)findViewById(R.id.l_showpwd_argin);
		imgShowPwdArgin = (ImageView)findViewById(R.id.img_showpwd_argin);
		getCode = (Button)findViewById(R.id.register_getcode);
		submit = (Button)findViewById(R.id.register_submit);
		
		regisTipsTv = (TextView)findViewById(R.id.register_tips);
		// The handler is registered here, before any click can start the service, so countdown
		// messages have somewhere to go.
		CodeTimerService.setHandler(mCodeHandler);
		Intent intent = getIntent();
		// The extra is read under the key "formId"; a value of 4 means the screen was opened from
		// a referral code, and anything else, including a missing extra (0), is a plain sign-up.
		fromId = intent.getIntExtra("formId", 0);
		if(fromId == 4){
			showRecom.setVisibility(View.VISIBLE);
			//显示推广头像
			String result = intent.getStringExtra("result");
			if(!TextUtils.isEmpty(result)){
				// At least five parts are needed because index 4 is read. Index 1 is the referrer
				// id, 2 the photo URL and 4 the phone, which is masked before display.
				String[] datas = Utils.getPicResult(result);
				if(datas != null && datas.length>4){
					mUserId = datas[1];//获取要推广用户的ｉｄ
					recomPhone = Utils.getEncryptionPhone(datas[4]);
					nameTv.setText(recomPhone);
					tipsTv.setText(recomPhone+"推荐您注册小白菜应用，希望获得您的支持！");
					String photo = datas[2];
					if(!TextUtils.isEmpty(photo)){
						// Loads the referrer's remote photo. The bundled default picture is used
						// when the photo field is empty.
						Picasso.with(this).load(photo).into(recomImg);
					}else{
						Picasso.with(this).load(R.drawable.phote).into(recomImg);
					}
				}
			}
		}else{
			showRecom.setVisibility(View.GONE);
			mUserId = "0";//不推广用户
		}
		lShowPwd.setOnClickListener(this);
		lClean.setOnClickListener(this);
		phoneClean.setOnClickListener(this);
		codeClean.setOnClickListener(this);
		getCode.setOnClickListener(this);
		lShowPwdArgin.setOnClickListener(this);
		lCleanArgin.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		// One watcher per input, each tagged with its constant, so afterTextChanged shows or hides
		// the matching clear button.
		phoneInput.addTextChangedListener(new MyEditClick(PHONE_ID));
		codeInput.addTextChangedListener(new MyEditClick(CODE_ID));
		pwdInput.addTextChangedListener(new MyEditClick(PWD_ID));
		pwdArginInput.addTextChangedListener(new MyEditClick(PWD_ARGIN_ID));
		//设置提示
		setTipsData();
		
	}
	/**
	 * Used as the text size of both tip segments.
	 */
	private float t_size_small = 14;
	/**
	 * 设置提示文字
	 */
	private void setTipsData(){
		// Three parallel lists: entry i of each gives the text, colour and size of segment i.
		// Segment 1 is the agreement title, and tapping it reaches click(1).
		ArrayList<String> str_list=new ArrayList<String>();
		ArrayList<Integer> color_list=new ArrayList<Integer>();
		ArrayList<Float> text_size_list=new ArrayList<Float>();
		
		str_list.add("点击上面的“注册”按钮，即表示您已同意");// 0
		str_list.add("《小白菜软件许可及服务协议》");// 1
		color_list.add(getResources().getColor(R.color.regis_tips));// 0
		color_list.add(getResources().getColor(R.color.regis_tips_click));// 1
		text_size_list.add(t_size_small); // 0
		text_size_list.add(t_size_small); // 1
		TextUtil.setText(this,regisTipsTv,str_list,color_list,text_size_list,this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		//获取验证码
		case R.id.register_getcode:
			// The phone is checked before the timer starts, so an invalid number neither disables
			// the button nor sends a request.
			phone = phoneInput.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_LONG).show();
			}else if(!Utils.isPhone(phone)){
				Toast.makeText(this, R.string.phone_format_error, Toast.LENGTH_LONG).show();
			}else{
				//验证码开始倒计时
				mIntent = new Intent(this, CodeTimerService.class);
				// The countdown starts before the request goes out. The button stays disabled
				// until mCodeHandler gets END_RUNNING.
				this.startService(mIntent);
				getCode.setEnabled(false);
				getCode();//获取验证码
			}
			break;
		//清除手机号
		case R.id.l_phone_clean:
			phone = phoneInput.getText().toString().trim();
			// Clearing the text also fires the phone watcher, which hides the button too; the
			// explicit GONE keeps this path self-contained.
			if(!TextUtils.isEmpty(phone)){
				phoneInput.setText("");
				phoneClean.setVisibility(View.GONE);
			}
			break;
		//清除密码
		case R.id.l_clean:
			pwd = pwdInput.getText().toString().trim();
			if(!TextUtils.isEmpty(pwd)){
				pwdInput.setText("");
				lClean.setVisibility(View.GONE);
			}
			break;
		case R.id.l_showpwd:
			// Both the input type and the transformation method are switched, so the text shows or
			// hides, and isShowPwd plus the eye icon track the state. postInvalidate then redraws
			// the field.
			if(!isShowPwd){
				pwdInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置密码为可见
				isShowPwd = true;
				imgShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pw_show));
			}else{
				pwdInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置密码为不可见
				isShowPwd = false;
				imgShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pw_miss));
			}
			pwdInput.postInvalidate();
			break;
		case R.id.l_showpwd_argin:
			if(!isShowPwdArgin){
				pwdArginInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdArginInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置密码为可见
				isShowPwdArgin = true;
				imgShowPwdArgin.setImageDrawable(getResources().getDrawable(R.drawable.pw_show));
			}else{
				pwdArginInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdArginInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置密码为不可见
				isShowPwdArgin = false;
				imgShowPwdArgin.setImageDrawable(getResources().getDrawable(R.drawable.pw_miss));
			}
			pwdArginInput.postInvalidate();
			break;
		//清除确认密码
		case R.id.l_clean_argin:
			pwdArgin = pwdArginInput.getText().toString().trim();
			if(!TextUtils.isEmpty(pwdArgin)){
				pwdArginInput.setText("");
				lCleanArgin.setVisibility(View.GONE);
			}
			break;
		//清除验证码
		case R.id.l_code_clean:
			code = codeInput.getText().toString().trim();
			if(!TextUtils.isEmpty(code)){
				codeInput.setText("");
				codeClean.setVisibility(View.GONE);
			}
			break;
		//注册操作
		case R.id.register_submit:
			// All four values are read fresh rather than taken from the watcher-cached fields. The
			// checks run in order and only the first failure is shown, e.g. an empty code with
			// mismatched passwords reports only the empty code.
			phone = phoneInput.getText().toString().trim();
			code = codeInput.getText().toString().trim();
			pwd = pwdInput.getText().toString().trim();
			pwdArgin = pwdArginInput.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				Utils.toastTips(this, R.string.phone_not_empty);
			}else if(!Utils.isPhone(phone)){
				Utils.toastTips(this, R.string.phone_format_error);
			}else if(TextUtils.isEmpty(code)){
				Utils.toastTips(this, R.string.code_not_empty);
			}else if(TextUtils.isEmpty(pwd)){
				Utils.toastTips(this, R.string.pwd_not_empty);
			}else if(TextUtils.isEmpty(pwdArgin)){
				Utils.toastTips(this, R.string.pwd_agin_not_empty);
			}else if(!TextUtils.equals(pwd, pwdArgin)){
				Utils.toastTips(this, R.string.pwd_not_equals_pwd_agin);
			}else{
				register();
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer service only if a code was requested on this screen.
		if(mIntent != null) this.stopService(mIntent);
	}
	/**
	 * 验证码倒计时
	 */
	Handler mCodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                getCode.setTextColor(getResources().getColor(R.color.submit_price));
                getCode.setText(msg.obj.toString());
            } else if (msg.what == CodeTimer.END_RUNNING) {
                getCode.setEnabled(true);
                getCode.setTextColor(getResources().getColor(R.color.my_text_color));
                getCode.setText(msg.obj.toString());
            }
        };
    };
	private void getCode(){
		//获取验证码
		final String url = UrlConfig.REGISTER_GET_CODE_PATH + "?"+"userPhone="+phone;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onResponse(String result) {
				if(!TextUtils.isEmpty(result)){
					GsonUtils.registerGetCode(result, new GsonUtils.RegisteGetCodeCallBack() {
						@Override
						public void getData(int success, int code,
								String captcha, int isSuccess, int phoneCanUse) {
							// A phoneCanUse of 1 means the number can register. The returned
							// captcha is then filled into the code input only when isSuccess is 1;
							// otherwise nothing is shown.
							if(phoneCanUse == 1){//此处可判断当前手机号是否可注册  1 可注册
								//注册
								if(isSuccess == 1){
									codeInput.setText(captcha);
								}
							}else{
								Toast.makeText(RegisterActivity.this, R.string.phone_can_not_use, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}
			@Override
			public void onFailure(Request request, IOException e) {
				// A network failure only shows a toast. The button stays disabled until the
				// running countdown ends.
				Toast.makeText(RegisterActivity.this, R.string.internet_error, Toast.LENGTH_LONG).show();
			}
		});
	}
	 /** 
     * 输入框的监听器 
     */  
    private class MyEditClick implements TextWatcher {  
  
        /**
         * One of PHONE_ID, CODE_ID, PWD_ID or PWD_ARGIN_ID, fixed at construction.
         */
        private int currentId;  
  
        public MyEditClick(int id) {  
            currentId = id;  
        }  
  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
  
  
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
  
        }  
  
        @Override  
        public void afterTextChanged(Editable s) {  
            // The watcher re-reads its input rather than using s, and refreshes the shared field
            // as a side effect.
            if (currentId == PHONE_ID) {  
                phone = phoneInput.getText().toString().trim();
                if(!TextUtils.isEmpty(phone)){
                	phoneClean.setVisibility(View.VISIBLE);
                }else{
                	phoneClean.setVisibility(View.GONE);
                }
            } else if (currentId == CODE_ID) {
               code = codeInput.getText().toString().trim();
               if(!TextUtils.isEmpty(code)){
            	   codeClean.setVisibility(View.VISIBLE);
               }else{
            	   codeClean.setVisibility(View.GONE);
               }
            } 
            else if (currentId == PWD_ID) {
               pwd = pwdInput.getText().toString().trim();
               if(!TextUtils.isEmpty(pwd)){
            	   lClean.setVisibility(View.VISIBLE);
               }else{
            	   lClean.setVisibility(View.GONE);
               }
            }else if (currentId == PWD_ARGIN_ID) {
               pwdArgin = pwdArginInput.getText().toString().trim();
               if(!TextUtils.isEmpty(pwdArgin)){
            	   lCleanArgin.setVisibility(View.VISIBLE);
               }else{
            	   lCleanArgin.setVisibility(View.GONE);
               }
            }
        }  
    }
    /**
     * 注册操作
     */
    private void register(){
    	// loadDialog and its views are inherited. Both callbacks below dismiss the dialog, so it
    	// does not stay on screen after success, empty reply or failure.
    	DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_submit);//加载对话框
    	// The code, password and referrer id are URL-encoded. userType=0 matches the
    	// register_user_type of 0 that saveUserInfo stores.
    	final String url = UrlConfig.REGISTER_PATH + "?"+"userPhone="+phone+"&userCaptcha="+Uri.encode(code)+"&loginPwd="+Uri.encode(pwd)+"&userType=0"+"&uId="+Uri.encode(mUserId);
    	OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onResponse(String result) {
				if(!TextUtils.isEmpty(result)){
					GsonUtils.register(result, new GsonUtils.RegisteCallBack() {
						@Override
						public void getData(int success, int code,
								UsersInfo info, int isSuccess, int isRecomSuccess) {
							// On success the user is saved and this screen is closed, along with
							// the login screen if it is still referenced; that static reference is
							// then cleared. Only for referral sign-ups (fromId 4) where the server
							// reports isRecomSuccess 1 is the result page opened, with the
							// referrer's id and masked phone.
							if(isSuccess == 1){//是否成功
								Toast.makeText(RegisterActivity.this, R.string.register_success, Toast.LENGTH_LONG).show();
								//保存数据
								saveUserInfo(info);
								RegisterActivity.this.finish();
								if(LoginActivity.loginInstance != null){
									LoginActivity.loginInstance.finish();
									LoginActivity.loginInstance = null;
								}
								//注册成功跳转到推广页操作结果
								if(fromId == 4){//显示推广效果
									if(isRecomSuccess == 1){//当推广成功
										Intent intent = new Intent(RegisterActivity.this,RecomShowResultActivity.class);
										intent.putExtra("recomUserId", mUserId);
										intent.putExtra("recomPhone", recomPhone);
										startActivity(intent);
									}
								}
							}else{
								Toast.makeText(RegisterActivity.this, R.string.register_fail, Toast.LENGTH_LONG).show();
							}
						}
					});
				}else{
					Toast.makeText(RegisterActivity.this, R.string.internet_error, Toast.LENGTH_LONG).show();
				}
				  // Runs after parsing, whether or not the reply was empty.
				  DialogConfig.dismissLoginDialog(loadDialog,loadImgPro);
			}
			@Override
			public void onFailure(Request request, IOException e) {
				Toast.makeText(RegisterActivity.this, R.string.internet_error, Toast.LENGTH_LONG).show();
				DialogConfig.dismissLoginDialog(loadDialog,loadImgPro);
			}
		});
    }
    private void saveUserInfo(UsersInfo info){
    	// Stores the id and nickname returned by the server and the submitted phone. Any saved
    	// password is removed, and the user type is 0 to match the request.
    	SharedPreferencesConfig.putString(registerPreferences, "register_user_id", info.getUserId());
    	SharedPreferencesConfig.putString(registerPreferences, "register_phone", phone);
    	SharedPreferencesConfig.putString(registerPreferences, "register_nikename", info.getNikeName());
    	SharedPreferencesConfig.removePreference(registerPreferences, "register_pwd");
    	SharedPreferencesConfig.putInt(registerPreferences, "register_user_type", 0);
    }
	@Override
	public void click(int position) {//注册协议
		// Position indexes the segments built in setTipsData; only segment 1, the agreement title,
		// opens the service agreement screen.
		if(position == 1){
			Intent intent = new Intent(this,AppServiceActivity.class);
			startActivity(intent);
		}
	}
}
