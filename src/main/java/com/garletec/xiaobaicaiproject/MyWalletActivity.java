/*
 * Shows a wallet summary: a balance, a count of recommended friends and two money amounts. It
 * fetches them once per creation from MY_MONEY_PATH for the current userId. Four rows open detail
 * screens. It relies on header views and userId inherited from BaseActivity.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{
	private TextView balanceTv,friendCountTv,spendMoneyTv,rebateMoneyTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView uses headTitle, imgSearch and headSearch from BaseActivity, so it runs only
		// after both the layout and the base onCreate.
		setContentView(R.layout.activity_my_wallet);
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView(){
		headTitle.setText(R.string.my_wallet_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		RelativeLayout balanceRel = (RelativeLayout) findViewById(R.id.rel_money);
		balanceTv = (TextView) findViewById(R.id.tv_money);
		RelativeLayout recomFriendRel = (RelativeLayout)findViewById(R.id.rel_friend);
		friendCountTv = (TextView)findViewById(R.id.tv_friend_count);
		RelativeLayout spendRel = (RelativeLayout)findViewById(R.id.rel_friend_pay);
		spendMoneyTv = (TextView)findViewById(R.id.tv_frind_pay);
		RelativeLayout rebateRel = (RelativeLayout)findViewById(R.id.rel_friend_get);
		rebateMoneyTv = (TextView)findViewById(R.id.tv_friend_get);
		// The request starts before the row listeners are attached, and the rows stay clickable
		// whether or not it succeeds.
		getMyMoneyInfo();
		balanceRel.setOnClickListener(this);
		recomFriendRel.setOnClickListener(this);
		spendRel.setOnClickListener(this);
		rebateRel.setOnClickListener(this);
	}
	
	private void getMyMoneyInfo(){
		// userId is appended unencoded as the only query parameter.
		String myMoneyUrl = UrlConfig.MY_MONEY_PATH + "?userId="+userId;
		// A network failure and an empty body both end in the same internet-error toast, and the
		// text fields keep their layout defaults.
		OkHttpManager.getAsString(myMoneyUrl, new OkHttpManager.OkHttpCallback(){

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(MyWalletActivity.this,R.string.internet_error);
				
			}

			@Override
			public void onResponse(String response) {

				if(!TextUtils.isEmpty(response)){
					// GsonUtils parses the body and hands back the fields; success and code are
					// ignored here, and each value is shown with a unit suffix appended.
					GsonUtils.getMyMoney(response, new GsonUtils.MyMoneyCallBack(){
						@Override
						public void setData(int success,int code, String myBalance, int recomCount,
								String payMoney, String getMoney) {
							balanceTv.setText(myBalance+"元");
							friendCountTv.setText(recomCount+"个");
							spendMoneyTv.setText(payMoney+"元");
							rebateMoneyTv.setText(getMoney+"元");
						}});
					
				}else{
					Utils.toastTips(MyWalletActivity.this,R.string.internet_error);
				}
			}});
		
		
	}
	@Override
	public void onClick(View v) {
		// One Intent is built per click and only configured in the branch that starts an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.rel_money:
			intent.setClass(MyWalletActivity.this, BalanceActivity.class);
			startActivity(intent);
			break;
		// The three friend rows open the same activity and differ only by "recomme_key" 0, 1 or 2.
		case R.id.rel_friend:
			intent.setClass(MyWalletActivity.this, RecomeShowFriendActivity.class);
			intent.putExtra("recomme_key",0);
			startActivity(intent);
			break;
		case R.id.rel_friend_pay:
			intent.setClass(MyWalletActivity.this, RecomeShowFriendActivity.class);
			intent.putExtra("recomme_key",1);
			startActivity(intent);
			break;
		case R.id.rel_friend_get:
			intent.setClass(MyWalletActivity.this, RecomeShowFriendActivity.class);
			intent.putExtra("recomme_key",2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
