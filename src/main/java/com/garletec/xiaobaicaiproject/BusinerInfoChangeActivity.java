/*
 * Edits one merchant field, which is chosen by an intent extra: the shop name, the company name or
 * the shop phone. initView sets the title, hint, keyboard type and endpoint for that field. A
 * click on submit checks that the input is not empty, and submit then posts it together with the
 * user id. A reply with success 1 closes the screen; any other reply leaves the user on the form.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改商家信息
 */
public class BusinerInfoChangeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 0 is the shop name, 1 the company name and 2 the shop phone; it is read once in initView and
	 * used again in submit to pick the parameter name.
	 */
	private int type;

	private String url;
	private EditText contentInput;
	
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_businer_info_change);
		super.onCreate(savedInstanceState);
		
		initView();
	}

	private void initView() {
		// With no extra the default 0 is used, so the screen edits the shop name.
		type = getIntent().getIntExtra("change_businerinfo_key", 0);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		
		TextView tipsTv = (TextView) findViewById(R.id.content_tips);
		contentInput = (EditText) findViewById(R.id.content_input);
		
		//修改店铺名称初始化UI界面
		if(type == 0) {
			headTitle.setText(R.string.change_shopname_title);
			tipsTv.setText("店铺名称");
			contentInput.setHint("请输入新的店铺名称");
			contentInput.setInputType(InputType.TYPE_CLASS_TEXT);
			// The endpoint is set here once and reused by submit.
			url = UrlConfig.BUSINER_CHANGE_SHOPNAME_PATH;
		}else if(type == 1) {//修改公司名称
			headTitle.setText(R.string.change_compyname_title);
			tipsTv.setText("公司名称");
			contentInput.setHint("请输入新的公司名称");
			contentInput.setInputType(InputType.TYPE_CLASS_TEXT);
			url = UrlConfig.BUSINER_CHANGE_COMPYNAME_PATH;
		} else if(type == 2) {//修改联系方式
			headTitle.setText(R.string.change_shopphone_title);
			tipsTv.setText("店铺电话");
			contentInput.setHint("请输入新的电话号码");
			contentInput.setInputType(InputType.TYPE_CLASS_PHONE);
			url = UrlConfig.BUSINER_CHANGE_SHOPPHONE_PATH;
		}
		Button submit = (Button) findViewById(R.id.content_submit);
		submit.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_submit:
			// Leading and trailing spaces are trimmed, so input made only of spaces counts as
			// empty and is never sent.
			content = contentInput.getText().toString().trim();
			if(TextUtils.isEmpty(content)) {
				Utils.toastTips(BusinerInfoChangeActivity.this, R.string.content_not_empty);
			} else {
				submit();
			}
			break;
		case R.id.head_search:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void submit() {
		//显示等待对话框
		DialogConfig.showLoadDialog(BusinerInfoChangeActivity.this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_submit);

		// The phone number is sent as typed, while the two names are URL-encoded as UTF-8 before
		// being put into the form parameters.
		OkHttpManager.Param[] params = null;
		if(type == 2) {
			params = new OkHttpManager.Param[]{new OkHttpManager.Param("userId", userId),
					new OkHttpManager.Param("shopTel", content) };
		} else if(type == 0) {
			// UTF-8 is always supported, so the catch blocks do not run in practice and params is
			// always filled for types 0 and 1.
			try {
				params = new OkHttpManager.Param[]{new OkHttpManager.Param("userId", userId),
						new OkHttpManager.Param("shopName", URLEncoder.encode(content, "utf-8"))};
			} catch (UnsupportedEncodingException e) {
				//一般都不会存在
			}
		} else if(type == 1) {
			try {
				params = new OkHttpManager.Param[]{new OkHttpManager.Param("userId", userId),
						new OkHttpManager.Param("shopCompany", URLEncoder.encode(content, "utf-8")) };
			} catch (UnsupportedEncodingException e) {
			}
		}
		
		OkHttpManager.postAsString(url,
				new OkHttpManager.OkHttpCallback() {

					@Override
					public void onResponse(String response) {
						// The dialog is closed before the body is parsed, so it is gone even when
						// the reply is empty.
						DialogConfig.dismissLoginDialog(loadDialog,loadImgPro);
						
						if(!TextUtils.isEmpty(response)) {
							GsonUtils.changeBusinerInfo(response, new GsonUtils.changeNikeNameCallBack() {
								
								@Override
								public void setData(int id, int state, int isSuccess) {
									// Only isSuccess 1 counts as a change; any other value shows
									// the failure toast and keeps the form open so the user can
									// try again.
									if(isSuccess == 1) {
										Utils.toastTips(BusinerInfoChangeActivity.this, R.string.change_success);
										finish();
									} else {
										Utils.toastTips(BusinerInfoChangeActivity.this, R.string.change_fail);
									}
								}
							});
						} else {
							Utils.toastTips(BusinerInfoChangeActivity.this, R.string.internet_error);
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						DialogConfig.dismissLoginDialog(loadDialog,loadImgPro);
						Utils.toastTips(BusinerInfoChangeActivity.this, R.string.internet_error);
						
					}
				}, params);
	}

}
