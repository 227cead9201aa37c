/*
 * Base activity that binds the shared header views and the loading dialog, and loads the stored
 * user identity for its subclasses. onCreate looks the header views up by id, so a subclass must
 * call setContentView before super.onCreate or those fields stay null. The user fields are read
 * from the register_key preferences in onCreate and again in every onStart.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;

public class BaseActivity extends Activity {

	public RelativeLayout headSearch;// 搜索布局
	public ImageView imgSearch;// 搜索图片
	public RelativeLayout headMore;// 更多布局
	public ImageView imgMore;// 更多图片
	public TextView headTitle;// 标题
	public TextView headTitleSmall;// 小标题
	public RelativeLayout headSelect;// 下拉布局
	public ImageView imgSelect;// 下拉图片

	public Dialog loadDialog;
	public RelativeLayout showLoadDialogRel;
	public ImageView loadImgPro;
	public TextView loadTipsTv;

	/**
	 * Reloaded in onStart as well as onCreate, so values saved while another screen was in front
	 * are picked up when this one comes back.
	 */
	public SharedPreferences registerPreferences;
	public String userId;
	public String userPhone;
	public String userNikeName;
	public int userType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headTitle = (TextView) findViewById(R.id.head_title);
		headSearch = (RelativeLayout) findViewById(R.id.head_search);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		headMore = (RelativeLayout) findViewById(R.id.head_more);
		imgMore = (ImageView) findViewById(R.id.img_more);
		headTitleSmall = (TextView) findViewById(R.id.tv_more);
		headSelect = (RelativeLayout) findViewById(R.id.head_select);
		imgSelect = (ImageView) findViewById(R.id.img_select_head);
		initLoadDialog();
		initSharedPreference();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initSharedPreference();
	}

	private void initSharedPreference() {
		registerPreferences = SharedPreferencesConfig.getSharedPreferences(
				this, "register_key");
		userId = SharedPreferencesConfig.getString(registerPreferences,
				"register_user_id");
		userPhone = SharedPreferencesConfig.getString(registerPreferences,
				"register_phone");
		userNikeName = SharedPreferencesConfig.getString(registerPreferences,
				"register_nikename");
		userType = SharedPreferencesConfig.getInt(registerPreferences,
				"register_user_type");
	}

	/**
	 * 初始化加载dialog
	 */
	private void initLoadDialog() {
		// DialogConfig hands back the dialog and its parts through the callback; subclasses pass
		// these fields to DialogConfig.showLoadDialog and dismissLoadDialog.
		DialogConfig.createLoadDialog(this, new DialogConfig.LoadDialogCallBack() {

			@Override
			public void getView(Dialog loadDialog,
					RelativeLayout showLoadDialogRel, ImageView loadImgPro,
					TextView loadTipsTv) {
				BaseActivity.this.loadDialog = loadDialog;
				BaseActivity.this.showLoadDialogRel = showLoadDialogRel;
				BaseActivity.this.loadImgPro = loadImgPro;
				BaseActivity.this.loadTipsTv = loadTipsTv;
			}
		});
	}

}
