/*
 * Requests a referral that credits the user recomUserId on behalf of the signed-in userId, then
 * shows the result. On a non-empty reply, GsonUtils parses it. A success fills in the count and
 * two styled sentences with the masked phone; anything else is handed to RecomFailActivity. A
 * network failure or an empty reply changes nothing on screen. The share button builds its text
 * from the phone passed in the intent.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.TextUtil;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RecomShowResultActivity extends BaseActivity implements
		View.OnClickListener, TextUtil.ClickListener {
	private TextView tipsTv,gradeTv,descTv;
	/**
	 * Font sizes passed per segment to TextUtil.setText; the small size goes on plain text and the
	 * big size on highlighted values.
	 */
	private float t_size_small = 15;
	private float t_size_big = 18;
	private String recomPhone,recomUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recom_result_detail);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.guide_recom_title);
		imgSearch.setImageDrawable(this.getResources().getDrawable(
				R.drawable.head_back));
		imgMore.setImageDrawable(this.getResources().getDrawable(
				R.drawable.head_share));
		headSearch.setOnClickListener(this);
		headMore.setOnClickListener(this);
		tipsTv = (TextView) findViewById(R.id.tv1);
		gradeTv = (TextView) findViewById(R.id.tv_grade);
		descTv = (TextView) findViewById(R.id.tv2);
		Intent intent = this.getIntent();
		recomUserId = intent.getStringExtra("recomUserId");
		recomPhone = intent.getStringExtra("recomPhone");
		recomFriend();
	}
	private void recomFriend(){
		// Both ids are URL-encoded, so characters such as & or = in them cannot break the query
		// string.
		String url = UrlConfig.RECOM_FRIEND_PATH + "?userId="+encodeParam(recomUserId)+"&uId="+encodeParam(userId);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
			}
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					GsonUtils.recomFriend(response, new GsonUtils.RecomFriendCallBack() {
						@Override
						public void setData(int success,int code,String recomPhone,int recomCount,int allCount,
								int isSuccessInt) {
							// A refused referral (or an unreadable answer) opens the failure page.
							// The answer names no reason, so it shows the general one.
							if (isSuccessInt != 1) {
								Intent intent = new Intent(RecomShowResultActivity.this, RecomFailActivity.class);
								intent.putExtra("recom_key", 2);
								startActivity(intent);
								finish();
								return;
							}
							// Shows the count returned by the server, not one counted on this
							// device.
							gradeTv.setText(""+recomCount);
							
							// Uses the recomPhone parameter of this callback, which hides the
							// field holding the phone from the intent.
							setTipsText(Utils.getEncryptionPhone(recomPhone));
							setDescText(Utils.getEncryptionPhone(recomPhone),recomCount,allCount);
						}
					});
				}
			}
		});
	}
	/**
	 * String.valueOf turns a null id into the text "null", so a missing id is still sent. UTF-8
	 * support is required of every Java platform, so the catch only wraps a checked exception.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	// 返回的成功后的字段
	private void setTipsText(String recomPhone) {
		// The three lists run in parallel: entry i of each gives the text, colour and size of
		// segment i, so they must stay the same length and order. The gain shown is always the
		// fixed value 1.
		ArrayList<String> str_list = new ArrayList<String>();
		ArrayList<Integer> color_list = new ArrayList<Integer>();
		ArrayList<Float> text_size_list = new ArrayList<Float>();
		str_list.add("恭喜你成功为");
		str_list.add(recomPhone);
		str_list.add("增加了");
		str_list.add(String.valueOf(1));
		str_list.add("个人气值");
		color_list.add(getResources().getColor(R.color.about_title));
		color_list.add(getResources().getColor(R.color.submit_price));
		color_list.add(getResources().getColor(R.color.about_title));
		color_list.add(getResources().getColor(R.color.submit_price));
		color_list.add(getResources().getColor(R.color.about_title));
		text_size_list.add(t_size_small);
		text_size_list.add(t_size_big);
		text_size_list.add(t_size_small);
		text_size_list.add(t_size_big);
		text_size_list.add(t_size_small);
		TextUtil.setText(this, tipsTv, str_list, color_list,
				text_size_list, this);
	}

	/**
	 * Eight segments alternating between highlighted and plain, starting with the phone. For
	 * example, a count of 5 out of 12 shows 5 and 12 big in the highlight colour.
	 */
	private void setDescText(String recomPhone,int recomCount,int allCount) {
		ArrayList<String> str = new ArrayList<String>();
		ArrayList<Integer> color = new ArrayList<Integer>();
		ArrayList<Float> text = new ArrayList<Float>();
        str.add(recomPhone);
        str.add("现在的人气指数");
        str.add(String.valueOf(recomCount));
        str.add("，总推荐人数");
        str.add(String.valueOf(allCount));
        str.add("位，为了友谊，发动你的朋友圈也帮");
        str.add(recomPhone);
        str.add("扫一扫吧！");
		color.add(getResources().getColor(R.color.submit_price));
		color.add(getResources().getColor(R.color.about_title));
		color.add(getResources().getColor(R.color.submit_price));
		color.add(getResources().getColor(R.color.about_title));
		color.add(getResources().getColor(R.color.submit_price));
		color.add(getResources().getColor(R.color.about_title));
		color.add(getResources().getColor(R.color.submit_price));
		color.add(getResources().getColor(R.color.about_title));
		text.add(t_size_big);
		text.add(t_size_small);
		text.add(t_size_big);
		text.add(t_size_small);
		text.add(t_size_big);
		text.add(t_size_small);
		text.add(t_size_big);
		text.add(t_size_small);
		TextUtil.setText(this, descTv, str, color, text, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.head_more:
				// The shared text masks the phone that came in the intent, not the one the server
				// returned.
				Utils.shareContent(this, "分享至", "分享", "我正在小白菜为"+Utils.getEncryptionPhone(recomPhone)+"认证增加人气呢，你们也来帮帮他哦http://www.vendor.example/app/app.apk");
			break;
		}
	}

	/**
	 * Taps on styled segments reported by TextUtil are ignored.
	 */
	@Override
	public void click(int position) {
	}
}
