/*
 * Shows the payment outcome chosen by the pay_result_key extra: 0 is failure, 1 is success and 2
 * is an order problem. Any other value leaves the layout's own image and text. Every way out,
 * including the header back button, the two buttons and the back key, first calls
 * Utils.cleanActivity and then finishes.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.utis.Utils;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	private int payResltId;
	private ImageView imageView;
	private TextView mTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay_result);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.pay_result_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		// A missing extra reads as 0, so it is shown as a failed payment.
		payResltId = getIntent().getIntExtra("pay_result_key", 0);
		Button continuePay = (Button) findViewById(R.id.button1);
		Button seeOrders = (Button) findViewById(R.id.button2);
		mTips = (TextView) findViewById(R.id.tips);
		imageView = (ImageView) findViewById(R.id.image);
		// 判断当前的结果
		if (payResltId == 0) {
			setText(R.drawable.pay_result_fail, "支付失败", R.color.pay_fail);

		} else if (payResltId == 1) {
			setText(R.drawable.pay_result_success, "支付成功", R.color.pay_success);
		}else if(payResltId == 2){
			setText(R.drawable.pay_result_fail, "订单异常，请联系我们", R.color.pay_fail);
		}

		headSearch.setOnClickListener(this);
		continuePay.setOnClickListener(this);
		seeOrders.setOnClickListener(this);
	}

	/**
	 * Sets the image, message and message colour together so the three always match one outcome.
	 */
	private void setText(int imageId, String tips, int colorId) {
		imageView.setImageDrawable(getResources().getDrawable(imageId));
		mTips.setText(tips);
		mTips.setTextColor(getResources().getColor(colorId));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head_search:
			Utils.cleanActivity();
			finish();
			break;
		case R.id.button1:
			Utils.cleanActivity();
			finish();
            // finish does not end this method, so the broadcast is still sent after the activity
            // is marked to close.
            intent.setAction("com.garletec.xiaobaicai.tohome.action");
			sendBroadcast(intent);
			break;
		case R.id.button2:
			Utils.cleanActivity();
			finish();
			intent.setClass(this, MyOrdersActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		Utils.cleanActivity();
		finish();
	}
}
