/*
 * Serves as a lighter base fragment that, once its view exists, reads only the saved user id and
 * phone from the "register_key" preferences and builds the loading dialog into public fields. It
 * finds no header views and does not read the preferences again in onStart, so these values stay
 * as they were when the view was created. Subclasses must call super.onViewCreated before they use
 * the dialog or the user fields.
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

import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;

public class CollectBaseFragment extends Fragment {
	public SharedPreferences registerPreferences;
	public ImageView loadImgPro;
	public TextView loadTipsTv;
	public Dialog loadDialog;
	public RelativeLayout showLoadDialogRel;
	public String userId;
	public String userPhone;
	public Context mContext;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		initSharedPreferences();
		initLoadDialog();
	}

	/**
	 * Called only from onViewCreated, so a login made while the fragment's view stays alive is not
	 * picked up until the view is rebuilt.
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
	}

	private void initLoadDialog() {
		// The four dialog fields remain null until the callback assigns them.
		DialogConfig.createLoadDialog(getActivity(), new DialogConfig.LoadDialogCallBack() {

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
