/*
 * Edits one profile field (nickname, username or email), picked by the integer extra
 * "change_info_key" as 1, 2 or 3. initView sets the title, hint and keyboard type for that field.
 * A text watcher shows the clear button only while the trimmed input is non-empty. onClick checks
 * the input, then submit posts it with the inherited userId. The reply is parsed per field, and on
 * success the value is stored in registerPreferences and the screen closes; the loading dialog
 * opened by submit is dismissed on every callback path.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.GsonUtils.changeNikeNameCallBack;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager.OkHttpCallback;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager.Param;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangeInfoActivity extends BaseActivity implements OnClickListener{
	private EditText contentInput;
	private LinearLayout lClean;
	/**
	 * content holds the trimmed input and is refreshed by the watcher and again before each click
	 * action; url is chosen per field in submit.
	 */
	private String content,url;
	private int currentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate runs with this
		// layout already attached.
		setContentView(R.layout.activity_change_info);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		// Without the extra the id is 0, and none of the field branches here, in onClick or in
		// submit apply.
		currentId = this.getIntent().getIntExtra("change_info_key", 0);
		
		imgSearch.setImageDrawable(this.getResources().getDrawable(R.drawable.head_back));
		
		TextView tips = (TextView) this.findViewById(R.id.content_tips);
		contentInput = (EditText) this.findViewById(R.id.content_input);
		lClean = (LinearLayout) this.findViewById(R.id.l_phone_clean);
		Button submit = (Button) this.findViewById(R.id.content_submit);

		if(currentId==1){
			headTitle.setText(R.string.change_nikename_title);
			tips.setText(R.string.nikename);
			contentInput.setHint(R.string.nikename_tips);
			contentInput.setInputType(InputType.TYPE_CLASS_TEXT);
		}else if(currentId==2){
			headTitle.setText(R.string.change_username_title);
			tips.setText(R.string.username);
			contentInput.setHint(R.string.username_tips);
			contentInput.setInputType(InputType.TYPE_CLASS_TEXT);	
		}else if(currentId==3){
			headTitle.setText(R.string.change_email_title);
			tips.setText(R.string.email);
			contentInput.setHint(R.string.email_tips);
			contentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);	
		}
		
		headSearch.setOnClickListener(this);
		lClean.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		// Only afterTextChanged acts; the other two callbacks are required by the interface and
		// left empty.
		contentInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input such as "   " trims to empty, so the clear button hides.
				content = contentInput.getText().toString().trim();
				if(!TextUtils.isEmpty(content)){
					lClean.setVisibility(View.VISIBLE);
				}else{
					lClean.setVisibility(View.GONE);
				}
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.head_search:
				this.finish();
				break;
			// Clearing is skipped when the trimmed text is already empty. Otherwise setText("")
			// also fires afterTextChanged, which hides the button too.
			case R.id.l_phone_clean:
				content = contentInput.getText().toString().trim();
				if(!TextUtils.isEmpty(content)){
					contentInput.setText("");
					lClean.setVisibility(View.GONE);
				}
				break;
			case R.id.content_submit:
				// The text is read again here rather than trusting the watcher's last value.
				content = contentInput.getText().toString().trim();				
				// Nickname and username only need to be non-empty, while email must also pass
				// Utils.isEmail.
				if(currentId==1){
					if(TextUtils.isEmpty(content)){
						Toast.makeText(this, R.string.nikename_not_empty, Toast.LENGTH_LONG).show();
						return;
					}
				}else if(currentId==2){
					if(TextUtils.isEmpty(content)){
						Toast.makeText(this, R.string.username_not_empty, Toast.LENGTH_LONG).show();
						return;
					}
				}else if(currentId==3){				
					if(TextUtils.isEmpty(content)){
						Toast.makeText(this, R.string.email_not_empty, Toast.LENGTH_LONG).show();
						return;
					}
					if(!Utils.isEmail(content)){
						Toast.makeText(this, R.string.email_format_error, Toast.LENGTH_LONG).show();
						return;
					}	
				}				
				submit();
				break;
		}		
	}
	
	private void submit(){
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,
				R.string.dialog_submit);
		
		// params stays null when the id is not 1 to 3.
		Param[] params = null;
		if(currentId==1){
			url = UrlConfig.CHANGE_NIKENAME_PATH;
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run. The name is URL-encoded before posting, so "a b" is sent as "a+b".
			try {
				params = new Param[]{
					new Param("userId", userId),
					new Param("userName", URLEncoder.encode(content,"utf-8")),
				};
			} catch (UnsupportedEncodingException e) {			
			}			
		}else if(currentId==2){
			url = UrlConfig.CHANGE_USERNAME_PATH;
			try {
				params = new Param[]{
					new Param("userId", userId),
					new Param("userName", URLEncoder.encode(content,"utf-8")),
				};
			} catch (UnsupportedEncodingException e) {			
			}			
		}else if(currentId==3){
			url = UrlConfig.CHANGE_EMAIL_PATH;
			// Unlike the two name fields, the email is posted without URL encoding.
			params = new Param[]{
					new Param("userId", userId),
					new Param("userEmail", content),
				};		
		}			
		
		OkHttpManager.postAsString(url, new OkHttpCallback(){

			@Override
			public void onFailure(Request request, IOException e) {				
				// On a transport failure, no field is saved and the screen stays open for a retry.
				Utils.toastTips(ChangeInfoActivity.this, R.string.internet_error);
				DialogConfig.dismissLoginDialog(loadDialog,loadImgPro);
			}

			@Override
			public void onResponse(String result) {
				// An empty body is reported the same way as a network error.
				if(!TextUtils.isEmpty(result)){
					if(currentId==1){
						GsonUtils.changeNikeName(result, new changeNikeNameCallBack(){

							@Override
							public void setData(int state, int isLogin,int isSuccess) {						
								// Only isSuccess equal to 1 counts as success; state and isLogin
								// are not read.
								if(isSuccess==1){
									// The saved value is the current content field, which holds
									// the text that was submitted unless the input has been edited
									// since.
									saveNikeName(content);
									Utils.toastTips(ChangeInfoActivity.this, R.string.change_success);					
									ChangeInfoActivity.this.finish();
								}else{
									Utils.toastTips(ChangeInfoActivity.this, R.string.change_fail);	
								}
							}						
						});
					}else if(currentId==2){
						GsonUtils.changeUserName(result, new changeNikeNameCallBack(){

							@Override
							public void setData(int state, int isLogin, int isSuccess) {					
								if(isSuccess==1){
									saveUserName(content);
									Utils.toastTips(ChangeInfoActivity.this, R.string.change_success);
									ChangeInfoActivity.this.finish();
								}else{
									Utils.toastTips(ChangeInfoActivity.this, R.string.change_fail);
								}
							}						
						});			
					}else if(currentId==3){
						GsonUtils.changeEmail(result, new changeNikeNameCallBack(){

							@Override
							public void setData(int state, int isLogin,int isSuccess) {					
								if(isSuccess==1){
									saveEmial(content);
									Utils.toastTips(ChangeInfoActivity.this, R.string.change_success);		
									ChangeInfoActivity.this.finish();
								}else{
									Utils.toastTips(ChangeInfoActivity.this, R.string.change_fail);
								}
							}						
						});			
					}
				}else{
					Utils.toastTips(ChangeInfoActivity.this, R.string.internet_error);
				}
				// This runs after the parse callback, so the dialog is dismissed after success,
				// failure or an empty reply.
				DialogConfig.dismissLoginDialog(loadDialog,loadImgPro);
			}			
		}, params);		
	}
	
	/**
	 * Each field has its own key in registerPreferences, and it is written only after the server
	 * reports success.
	 */
	private void saveNikeName(String nikeName){
		SharedPreferencesConfig.putString(registerPreferences, "register_nikename", nikeName);		
	}
	
	private void saveUserName(String userName){
		SharedPreferencesConfig.putString(registerPreferences, "register_username", userName);		
	}
	
	private void saveEmial(String email){
		SharedPreferencesConfig.putString(registerPreferences, "register_email", email);		
	}
}
