/*
 * Shows the user's orders as four swipeable fragment pages under a row of four tab labels with a
 * sliding underline. The starting tab comes from the "order_id_key" int extra, and it sets both
 * the underline position and the highlighted label. Tapping a label only moves the ViewPager. The
 * pager's page-change listener then moves the underline during scrolls, recolours the labels on
 * selection and records the selected page in currIndex, which the scroll maths depends on.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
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
import com.garletec.xiaobaicaiproject.fragment.OrdersAllFragment;
import com.garletec.xiaobaicaiproject.fragment.OrdersWaitPayFragment;
import com.garletec.xiaobaicaiproject.fragment.OrdersWaitReceiverFragment;
import com.garletec.xiaobaicaiproject.fragment.OrdersWaitSendFragment;

import java.util.ArrayList;

public class MyOrdersActivity extends FragmentActivity implements View.OnClickListener{
	private TextView view1, view2, view3 ,view4;
	/**
	 * Set to the newest activity in onCreate so it can be reached statically; nothing in this
	 * class clears it.
	 */
	public static MyOrdersActivity instance = null;
	/**
	 * Last selected page index, starting at 0 and updated only in onPageSelected; onPageScrolled
	 * compares it with the scroll position to decide which way the underline moves.
	 */
	private int currIndex;
	private TextView barText;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Starting tab, expected 0–3; any other value leaves the underline at margin 0 with no label
	 * highlighted and the pager on its first page.
	 */
	private int currentType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_orders);
		instance = this;
		Intent intent = getIntent();
		// Defaults to 0, the first tab, when the extra is absent.
		currentType = intent.getIntExtra("order_id_key", 0);
		// initView must run before InitViewPager, because InitViewPager passes view1–view4 to
		// changeTextColor and they would still be null otherwise.
		initView();
		InitTextBar();
		InitViewPager();
	}
	
	
	private void initView(){
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		RelativeLayout headSearch = (RelativeLayout) findViewById(R.id.head_search);
		ImageView imgSearch = (ImageView) findViewById(R.id.img_search);
		headTitle.setText(R.string.my_orders_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		ImageView shopCar = (ImageView) findViewById(R.id.my_orders_shopcar_img);
		headSearch.setOnClickListener(this);
		shopCar.setOnClickListener(this);
		
		view1 = (TextView) findViewById(R.id.orders_canuse);
		view2 = (TextView) findViewById(R.id.orders_wait);
		view3 = (TextView) findViewById(R.id.orders_tui);
		view4 = (TextView) findViewById(R.id.orders_all);
		
		view1.setOnClickListener(new MyOnClickListener(0));
		view2.setOnClickListener(new MyOnClickListener(1));
		view3.setOnClickListener(new MyOnClickListener(2));
		view4.setOnClickListener(new MyOnClickListener(3));
	}
	
	public void InitTextBar() {
		barText = (TextView) findViewById(R.id.orders_cursor);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int screenW = metrics.widthPixels;
		// The underline is one tab wide; for example, a 1080 px wide screen gives 270 px.
		int tabLineLength = screenW / 4;
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		
		lp.width = tabLineLength;
		// The left margin is the tab index times one tab width; on a 1080 px screen, type 2 gives
		// 2 × 270 = 540.
		if(currentType == 0){
			lp.leftMargin = 0;
		}else if(currentType == 1){
			lp.leftMargin = tabLineLength;
		}else if(currentType == 2){
			lp.leftMargin = tabLineLength * 2;
		}else if(currentType == 3){
			lp.leftMargin = tabLineLength * 3;
		}
		barText.setLayoutParams(lp);
	}
	
	
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.orders_viewpager);
		fragmentList = new ArrayList<Fragment>();
		OrdersWaitPayFragment waitPayFragment = new OrdersWaitPayFragment();
		OrdersWaitSendFragment waitSendFragment = new OrdersWaitSendFragment();
		OrdersWaitReceiverFragment waitReceiverFragment = new OrdersWaitReceiverFragment();
		OrdersAllFragment allFragment = new OrdersAllFragment();
		fragmentList.add(waitPayFragment);
		fragmentList.add(waitSendFragment);
		fragmentList.add(waitReceiverFragment);
		fragmentList.add(allFragment);
			// Page positions match list order, so index 0–3 here lines up with the label indexes
			// used by MyOnClickListener and onPageSelected.
			mPager.setAdapter(new MyFragmentPagerAdapter(
					getSupportFragmentManager(), fragmentList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		

		
		if(currentType == 0){
			changeTextColor(view1, view2, view3, view4);
			mPager.setCurrentItem(0);
		}else if(currentType == 1){
			changeTextColor(view2, view1, view3, view4);
			mPager.setCurrentItem(1);
		}else if(currentType == 2){
			changeTextColor(view3, view1, view2, view4);
			mPager.setCurrentItem(2);
		}else if(currentType == 3){
			changeTextColor(view4, view1, view2, view3);
			mPager.setCurrentItem(3);
		}
			
	}
	
	/**
	 * The parameters shadow the fields, so callers pick the highlighted label by passing it first;
	 * the other three get the normal colour.
	 */
	private void changeTextColor(TextView view1,TextView view2,TextView view3,TextView view4){
		view1.setTextColor(getResources().getColor(R.color.head_interface_bg));
		view2.setTextColor(getResources().getColor(R.color.my_t));
		view3.setTextColor(getResources().getColor(R.color.my_t));
		view4.setTextColor(getResources().getColor(R.color.my_t));
	}

	/**
	 * Each label holds a fixed page index; the colour change then comes from onPageSelected, not
	 * from here.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;

		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 is the left visible page and arg1 the offset fraction. When swiping forward
			// from currIndex 1 with w = 270 and arg1 = 0.5, the margin is 270 + 135 = 405. When
			// moving back from currIndex 2 with arg0 = 1 and arg1 = 0.25, it is 540 − 0.75 × 270 =
			// 337 after the int cast. If arg0 is above currIndex, the margin is left as is.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
					.getLayoutParams();
			if (currIndex == arg0) {
				ll.leftMargin = (int) (currIndex * barText.getWidth() + barText
						.getWidth() * arg1);
			} else if (currIndex > arg0) {
				ll.leftMargin = (int) (currIndex * barText.getWidth() - (1 - arg1)
						* barText.getWidth());
			}
			
			barText.setLayoutParams(ll);
		}

		@Override
		public void onPageSelected(int arg0) {  
			switch (arg0) {
		
			case 0:
				changeTextColor(view1, view2, view3, view4);	
				break;
			case 1:
				changeTextColor(view2, view1, view3, view4);		
				break;
			case 2:
				changeTextColor(view3, view1, view2, view4);
				break;
			case 3:
				changeTextColor(view4, view1, view2, view3);
				break;
			}

			// Updated after recolouring so that the next scroll measures the underline from the
			// newly selected page.
			currIndex = arg0;	
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the header back area and the cart icon use this listener; the tab labels have their
		// own MyOnClickListener.
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.my_orders_shopcar_img:
			ShowGoodsDetailActivity.toShopCarTab();
			finish();
			break;
		default:
			break;
		}		
	}
}
