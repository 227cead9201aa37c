/*
 * Serves as a base fragment that, once its view exists, finds the shared header views by id, reads
 * the saved user fields from the "register_key" preferences, and builds a loading dialog whose
 * parts come back through a callback into public fields. onStart reads the preferences again, so
 * values saved while the fragment was hidden show up when it returns. Subclasses must call
 * super.onViewCreated before they use any of these fields.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;

public class BaseFragment extends Fragment {
	public TextView headTitle;
	public RelativeLayout headSearch;
	public ImageView imgSearch;
	public RelativeLayout headMore;
	public ImageView imgMore;
	/**
	 * All fields are public and set by the lifecycle methods below; before onViewCreated they are
	 * null or 0.
	 */
	public SharedPreferences registerPreferences;
	public ImageView loadImgPro;
	public TextView loadTipsTv;
	public Dialog loadDialog;
	public RelativeLayout showLoadDialogRel;
	public String userId;
	public String userPhone;
	public String userNikeName;
	public int userType;
	public Context mContext;
	public String userPhoto;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		// findViewById returns null when the inflated layout lacks an id, so a subclass whose
		// layout has no header gets null header fields.
		headTitle = (TextView) view.findViewById(R.id.head_title);

		headSearch = (RelativeLayout) view.findViewById(R.id.head_search);
		imgSearch = (ImageView) view.findViewById(R.id.img_search);
		headMore = (RelativeLayout) view.findViewById(R.id.head_more);
		imgMore = (ImageView) view.findViewById(R.id.img_more);
		initSharedPreferences();
		initLoadDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		// On first display onStart comes after onViewCreated, so the preferences are read twice;
		// later onStart calls refresh userId and the rest after a login or edit elsewhere.
		initSharedPreferences();
	}
	
	/**
	 * Rewrites every user field on each call; no value is merged or kept from the earlier read.
	 */
	private void initSharedPreferences() {
		// 提取保存的用户信息
		registerPreferences = SharedPreferencesConfig
				.getSharedPreferences(getActivity(),
						"register_key");
		userId = SharedPreferencesConfig.getString(registerPreferences,
				"register_user_id");
		userPhone = SharedPreferencesConfig.getString(registerPreferences,
				"register_phone");
		userNikeName = SharedPreferencesConfig.getString(registerPreferences,
				"register_nikename");
		userType = SharedPreferencesConfig.getInt(registerPreferences,
				"register_user_type");
		userPhoto = SharedPreferencesConfig.getString(registerPreferences,
				"register_user_photo");
	}

	private void initLoadDialog() {
		// The dialog fields are assigned only inside the callback and stay null until
		// createLoadDialog calls it.
		DialogConfig.createLoadDialog(mContext, new DialogConfig.LoadDialogCallBack() {

			@Override
			public void getView(Dialog dialog,
					RelativeLayout showLoadDialogRelative, ImageView loadImg,
					TextView loadTips) {
				loadDialog = dialog;
				showLoadDialogRel = showLoadDialogRelative;
				loadImgPro = loadImg;
				loadTipsTv = loadTips;
			}
		});

	}

}
