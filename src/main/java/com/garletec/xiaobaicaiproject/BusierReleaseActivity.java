/*
 * Shows the activity_busier_release layout under the busier_release_title header; the header's
 * back icon (head_search) closes the screen, and any other click falls to the empty default
 * branch.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.view.View;

public class BusierReleaseActivity extends BaseActivity implements View.OnClickListener {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_busier_release);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		headTitle.setText(R.string.busier_release_title);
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
