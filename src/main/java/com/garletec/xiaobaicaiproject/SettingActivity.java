/*
 * Settings screen offering cache cleanup, an update check and an about page. At start it measures
 * the cache directory through DataCleanManager and shows the size string, or a no-cache text when
 * the numeric value is empty or not above zero. Tapping clean repeats that measurement and opens a
 * confirm dialog only for a positive size; confirming wipes internal cache, files and external
 * cache. The update row checks connectivity before handing off to AppUpdateManage.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garletec.xiaobaicaiproject.config.AppUpdateManage;
import com.garletec.xiaobaicaiproject.config.DataCleanManager;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.utis.Utils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView cleanTips, updateTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.setting_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		RelativeLayout clean = (RelativeLayout) findViewById(R.id.set_clean);
		cleanTips = (TextView) findViewById(R.id.set_clean_tips);
		RelativeLayout update = (RelativeLayout) findViewById(R.id.set_update);
		updateTips = (TextView) findViewById(R.id.set_update_tips);
		RelativeLayout about = (RelativeLayout) findViewById(R.id.set_about);

		String cachsize = getCacheSize();
		// The value from getCacheSizeNOSymbol is parsed as a double: empty or zero shows no_cache,
		// any positive number shows the full size string.
		String tempCachSize = DataCleanManager.getCacheSizeNOSymbol(cachsize);
		if (!TextUtils.isEmpty(tempCachSize)) {
			if (Double.parseDouble(tempCachSize) > 0) {
				cleanTips.setText(cachsize);
			} else {
				cleanTips.setText(R.string.no_cache);
			}
		} else {
			cleanTips.setText(R.string.no_cache);
		}

		clean.setOnClickListener(this);
		update.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	/**
	 * Returns null when measuring throws; the exception is only logged.
	 */
	private String getCacheSize() {
		String cachsize = null;
		try {
			cachsize = DataCleanManager.getCacheSize(getCacheDir());
		} catch (Exception e) {
			Log.i("hdm", "getcachesize Exception");
		}
		return cachsize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.set_clean:
			// The size is measured again on each tap rather than read from the label, so the
			// dialog reflects the cache at that moment.
			String cachsize = getCacheSize();
			String tempCachSize = DataCleanManager
					.getCacheSizeNOSymbol(cachsize);
			if (!TextUtils.isEmpty(tempCachSize)) {
				if (Double.parseDouble(tempCachSize) > 0) {
					selfDialog();
				} else {
					Toast.makeText(this, R.string.clean_no_cache,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.clean_no_cache, Toast.LENGTH_LONG)
						.show();
			}

			break;
		case R.id.set_about:
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.set_update:
			// An update check is attempted only while the device reports a network connection;
			// otherwise a toast is shown.
			if (Utils.isNetworkConnected(SettingActivity.this)) {
				new AppUpdateManage(this).updateSoft(1);
			} else {
				Utils.toastTips(SettingActivity.this, R.string.internet_error);
			}
			break;
		}

	}

	private void selfDialog() {
		DialogConfig.createSelfDialog(this, new DialogConfig.DialogCallBack() {
			@Override
			public void getView(final Dialog dialog, TextView mTitle,
					TextView mCancel, TextView mConfirm) {
				mTitle.setText(R.string.dialog_clean_title);
				mCancel.setText(R.string.dialog_cancel);
				mConfirm.setText(R.string.dialog_confirm);

				mCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				mConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes before cleaning starts, and the label is set to
						// no_cache afterwards without measuring again.
						dialog.dismiss();
						DataCleanManager.cleanInternalCache(SettingActivity.this);
						DataCleanManager.cleanFiles(SettingActivity.this);
						DataCleanManager.cleanExternalCache(SettingActivity.this);
						Toast.makeText(SettingActivity.this,
								R.string.clean_success, Toast.LENGTH_LONG)
								.show();
						cleanTips.setText(R.string.no_cache);
					}
				});
			}
		});
	}

}
