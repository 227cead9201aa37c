/*
 * Shows the merchant help page; the only action is the header button, which closes the screen.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.view.View;

/**
 * 使用帮助
 * 商家用
 */
public class BusinerHelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_businer_help);
		super.onCreate(savedInstanceState);
		
		initView();
	}


	private void initView() {
		headTitle.setText(R.string.businer_help_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		default:
			break;
		}
	} 
	
	

}
