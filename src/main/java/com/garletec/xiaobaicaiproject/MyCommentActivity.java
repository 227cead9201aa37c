/*
 * Shows the user's comments on two swipeable pages, pending and written, with a cursor bar under
 * the two header tabs that tracks the swipe. The "comme_id_key" extra (0 or 1, default 0) picks
 * the starting page, the cursor position and the highlighted header. onCreate calls initView,
 * InitTextBar and then InitViewPager in that order: the pager setup needs the header views and the
 * cursor bar to exist first. A static instance field exposes the live screen.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.adapter.MyFragmentPagerAdapter;
import com.garletec.xiaobaicaiproject.fragment.CommentHadFragment;
import com.garletec.xiaobaicaiproject.fragment.CommentWaitFragment;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.ArrayList;

/**
 * 	我的评论界面
 */
public class MyCommentActivity extends FragmentActivity{

	public static MyCommentActivity instance;
	private TextView view1,view2,barText;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private int currIndex,currentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		instance = this;
		// Only 0 and 1 are handled below; any other value leaves the pager on page 0 with neither
		// header recoloured.
		currentType = getIntent().getIntExtra("comme_id_key", 0);
		initView();
		InitTextBar();
		InitViewPager();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so destroying an older instance cannot clear a
		// newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	// 初始化控件
	private void initView() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		RelativeLayout headSearch = (RelativeLayout) findViewById(R.id.head_search);
		ImageView imgSearch = (ImageView)findViewById(R.id.img_search);
		headTitle.setText(R.string.my_comment_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		view1 = (TextView) findViewById(R.id.comment_wait);
		view2 = (TextView) findViewById(R.id.comment_had);
		view1.setOnClickListener(new MyOnClickListener(0));
		view2.setOnClickListener(new MyOnClickListener(1));
	}
	
	// 动态设置动画条的长度
	public void InitTextBar() {
		barText = (TextView) findViewById(R.id.comment_cursor);
		Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		// The bar spans half the screen, one slot per page. Example: a 1080-pixel-wide display
		// gives a 540-pixel bar, placed at margin 0 for type 0 or 540 for type 1.
		int textBarW = dm.widthPixels / 2;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
		lp.width = textBarW; // 设置动画条的长度
		if (currentType == 0) {// 判断将动画条摆放在第几个位置
			lp.leftMargin = 0;
		} else if (currentType == 1) {
			lp.leftMargin = textBarW;
		}
		barText.setLayoutParams(lp);
	}
	
	// 加载ViewPager
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.orders_viewpager);
		fragmentList = new ArrayList<Fragment>();
		CommentWaitFragment orders1 = new CommentWaitFragment();
		CommentHadFragment orders2 = new CommentHadFragment();
		fragmentList.add(orders1);
		fragmentList.add(orders2);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		if (currentType == 0) {
			Utils.changeFindHeadTextColor(this, view1, view2);
			mPager.setCurrentItem(0);
		} else if (currentType == 1) {
			Utils.changeFindHeadTextColor(this, view2, view1);
			mPager.setCurrentItem(1);
		} 
	}
	
	// ViewPager滑动监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
			// Equal indexes mean a drag toward the next page. Example: currIndex 0, offset 0.5 and
			// width 540 give a margin of 270.
			if (currIndex == position) {
				ll.leftMargin = (int) (currIndex * barText.getWidth() + 
						barText.getWidth() * positionOffset);
			} else if (currIndex > position) {
				ll.leftMargin = (int) (currIndex * barText.getWidth() - 
						(1 - positionOffset) * barText.getWidth());
			}
			barText.setLayoutParams(ll);
		}
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				Utils.changeFindHeadTextColor(MyCommentActivity.this, view1, view2);
				break;
			case 1:
				Utils.changeFindHeadTextColor(MyCommentActivity.this, view2, view1);
				break;
			}
			// Updated only once a page settles, so onPageScrolled measures the whole drag from the
			// page it started on.
			currIndex = position;
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	//=====================================以下是监听事件=========================================
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override 
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}
}
