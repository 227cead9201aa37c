/*
 * Shows a screen whose header button closes it and whose phone row places a call, with each tap
 * routed through one click handler.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garletec.xiaobaicaiproject.utis.Utils;

public class ShowSendMenActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate runs with this
		// screen's views already inflated.
		setContentView(R.layout.activity_show_send_men);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.send_men_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		RelativeLayout phoneRel = (RelativeLayout) findViewById(R.id.re_phone);
		phoneRel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();

			break;
		case R.id.re_phone:
			// The phone row always dials this fixed number string through Utils.callPhone.
			String shopPhone="123456";
			Utils.callPhone(this, shopPhone);

			break;
		}

	}

}
