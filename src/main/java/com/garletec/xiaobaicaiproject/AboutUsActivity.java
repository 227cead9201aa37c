/*
 * Shows an about screen with a back button in the header, an entry that opens AppServiceActivity,
 * and two phone labels that place a call when tapped. The labels' own text is used as the number,
 * and no separate number state is kept.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.utis.Utils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView telPhoneTv;
	private TextView mobilePhoneTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the header views used in initView are set up
		// against this screen's content.
		setContentView(R.layout.activity_about_app);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.about_us_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);

		telPhoneTv = (TextView) findViewById(R.id.about_telphone);
		mobilePhoneTv = (TextView) findViewById(R.id.about_mebolphone);
		TextView service = (TextView) findViewById(R.id.about_service);
		service.setOnClickListener(this);

		telPhoneTv.setOnClickListener(this);
		mobilePhoneTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.about_service:
			Intent intent = new Intent(AboutUsActivity.this,
					AppServiceActivity.class);
			startActivity(intent);
			break;
		// Each number is read from its label when it is clicked, and an empty label does nothing.
		case R.id.about_telphone:
			String telString = telPhoneTv.getText().toString();
			if (!TextUtils.isEmpty(telString)) {
				Utils.callPhone(AboutUsActivity.this, telString);
			}
			break;
		case R.id.about_mebolphone:
			String mobileString = mobilePhoneTv.getText().toString();
			if (!TextUtils.isEmpty(mobileString)) {
				Utils.callPhone(AboutUsActivity.this, mobileString);
			}
			break;
		default:
			break;
		}
	}
}
