/*
 * Pages through a comment's images full-screen in a ViewPager, starting at the image chosen by the
 * caller. The intent supplies the URL list under "data", a position starting at 1 under
 * "position", and a caption under "username". A page-change listener keeps the counter text and
 * currIndex in step with the visible page. SInstance holds the most recently created instance.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.adapter.GuidePagerCanOnclickAdapter;

import java.util.List;

/**
 * 评价图片查看大图界面
 */
public class ShowCommentBigPicActivity extends Activity implements
		View.OnClickListener {

	public static ShowCommentBigPicActivity SInstance;

	private ViewPager mViewpager;
	private TextView mCount; //图片位置
	private TextView mPicName;
	private ImageView mDownload;
	private ProgressBar mProgress;

	/**
	 * Zero-based index of the page on screen, kept equal to the ViewPager's selected item.
	 */
	private int currIndex = 0;
	private Handler mHandler = new Handler();
	private List<String> images;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_bigpic);
		SInstance = this;
		initView();
	}

	private void initView() {
		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		mCount = (TextView) findViewById(R.id.count);
		mPicName = (TextView) findViewById(R.id.tips);
		mDownload = (ImageView) findViewById(R.id.download);
		mProgress = (ProgressBar) findViewById(R.id.progress);

		Intent intent = getIntent();
		images = intent.getStringArrayListExtra("data");
		userName = intent.getStringExtra("username");
		// Without the extra, the default of 1 opens the first image. For example, position 3 of 5
		// images shows "3/5", and the pager opens at index 2.
		int currentPosition = intent.getIntExtra("position", 1);
		mCount.setText(currentPosition + "/" + images.size());
		currIndex = currentPosition -1;
		mPicName.setText(userName);
		mViewpager.setAdapter(new GuidePagerCanOnclickAdapter(images, this));
		mViewpager.setCurrentItem(currentPosition - 1);
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The counter shows the page number starting at 1, while currIndex keeps the
				// pager's zero-based index.
				mCount.setText((position + 1) + "/" + images.size());
				currIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mDownload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download:
			mProgress.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
