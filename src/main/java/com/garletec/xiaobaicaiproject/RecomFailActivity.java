/*
 * Explains why a referral failed, chosen by the recom_key extra; codes 0 to 3 each map to a string
 * resource. Any other code leaves the reason text as the layout has it, and the header button only
 * closes the page.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class RecomFailActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recom_friend_fail);
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView(){
		headTitle.setText(R.string.guide_recom_title);
		imgSearch.setImageDrawable(
				this.getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		TextView reasonTv = (TextView) findViewById(R.id.tv_reson);
		// A missing extra reads as 0, so the page then shows the first reason.
		int type = this.getIntent().getIntExtra("recom_key", 0);
		switch (type) {
		case 0:
			reasonTv.setText(R.string.recom_self);
			break;
		case 1:
			reasonTv.setText(R.string.recom_had);
			break;
		case 2:
			reasonTv.setText(R.string.recom_inter_error);
			break;
		case 3:
			reasonTv.setText(R.string.recom_not_sign);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
           
		}
	}

}
