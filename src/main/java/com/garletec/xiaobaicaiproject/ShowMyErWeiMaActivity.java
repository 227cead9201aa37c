/*
 * Shows the user's QR code with the app logo inside it, and the nickname (or phone number when
 * there is none) above. The code is built from a UsersInfo passed in the intent. One button opens
 * GuideRecomActivity; the other saves the code image and starts a share.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.UnsupportedEncodingException;

public class ShowMyErWeiMaActivity extends BaseActivity implements OnClickListener {
	/**
	 * Kept as a field so the share button can save the same image that is displayed.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_my_erweima_pic);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.my_erweima_title);
		imgSearch
				.setImageDrawable(getResources().getDrawable(R.drawable.head_back));

		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		ImageView img = (ImageView) findViewById(R.id.img_erweima);
		Button button1 = (Button) findViewById(R.id.button1);
		Button button2 = (Button) findViewById(R.id.button2);

		Intent intent = getIntent();
		// The launcher must put a UsersInfo under "userinfo"; it is used without a null check.
		UsersInfo info = (UsersInfo) intent.getSerializableExtra("userinfo");
		String nikeName = info.getNikeName();
		if (!TextUtils.isEmpty(nikeName)) {
			tv_name.setText(nikeName);
		} else {
			tv_name.setText(info.getUserPhone());
		}

		Bitmap logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.app_logo);
		// If encoding throws, mBitmap stays null and the image view stays empty.
		try {
			mBitmap = Utils.createErWeiMaWithPic(info, logo);
			img.setImageBitmap(mBitmap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WriterException e) {
			e.printStackTrace();
		}

		headSearch.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;

		case R.id.button1:
			Intent intent = new Intent(this, GuideRecomActivity.class);
			startActivity(intent);
			break;

		case R.id.button2:
			// The bitmap is saved before the share is started.
			Utils.saveBitmap(mBitmap);
			Utils.shareImg(this);
			break;
		}
	}
}
