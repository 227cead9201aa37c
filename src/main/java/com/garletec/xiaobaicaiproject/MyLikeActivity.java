/*
 * Shows the user's liked goods, shops and specials as three fragments in a swipeable pager, with
 * three tab labels and a sliding cursor bar under them. Tapping a label switches the pager page.
 * The page listener moves the cursor along with the drag offset and highlights the selected label,
 * using currIndex as the page that both updates start from. The header has a back button and a
 * shop-car button, and both close this screen.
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
import com.garletec.xiaobaicaiproject.fragment.MyLikeGoodsFragment;
import com.garletec.xiaobaicaiproject.fragment.MyLikeShopFragment;
import com.garletec.xiaobaicaiproject.fragment.MyLikeSpecialFragment;

import java.util.ArrayList;

/**
 * 个人中心-我喜欢
 */
public class MyLikeActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Holds the most recently created instance, set in onCreate, so other classes can reach this
	 * screen statically.
	 */
	public static MyLikeActivity instance;
	private TextView barText,view1, view2, view3;
	private ArrayList<Fragment> fragmentList;
	private ViewPager mPager;
	private int currIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_like);
		instance = this;
		// InitTextBar runs before InitViewPager, so barText is already set when the page listener
		// that moves it is registered.
		initView();
		InitTextBar();
		InitViewPager();
	}

	private void initView(){
		RelativeLayout headSearch = (RelativeLayout) findViewById(R.id.head_search);
		ImageView imgSearch = (ImageView) findViewById(R.id.img_search);
		ImageView shopCar = (ImageView) findViewById(R.id.my_like_shopcar_img);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(R.string.my_like_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		shopCar.setOnClickListener(this);

		view1 = (TextView) findViewById(R.id.my_like_goods);
		view2 = (TextView) findViewById(R.id.my_like_shop);
		view3 = (TextView) findViewById(R.id.my_like_special);
		view1.setOnClickListener(new MyOnClickListener(0));
		view2.setOnClickListener(new MyOnClickListener(1));
		view3.setOnClickListener(new MyOnClickListener(2));
	}

	public void InitTextBar() {
		barText = (TextView) findViewById(R.id.my_like_cursor);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenW = dm.widthPixels;
		// One third of the screen per tab; a 1080-pixel screen gives a 360-pixel cursor.
		int lineW = screenW / 3;
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
		ll.width = lineW;
		barText.setLayoutParams(ll);
	}

	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.my_like_viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment likeGoodsFragment = new MyLikeGoodsFragment();
		Fragment likeShopFragment = new MyLikeShopFragment();
		Fragment likeSpecialFragment = new MyLikeSpecialFragment();
		fragmentList.add(likeGoodsFragment);
		fragmentList.add(likeShopFragment);
		fragmentList.add(likeSpecialFragment);
		// Pages follow the list order, which matches the indexes 0, 1 and 2 given to the label
		// click listeners.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		currIndex = 0;
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void changeTextColor(TextView view1, TextView view2, TextView view3) {
		view1.setTextColor(getResources().getColor(R.color.head_interface_bg));
		view2.setTextColor(getResources().getColor(R.color.my_t));
		view3.setTextColor(getResources().getColor(R.color.my_t));
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
			if (currIndex == position) {
				// Dragging forward from the selected page, the margin grows from currIndex slots
				// by the offset fraction. With width 360, currIndex 0 and offset 0.5, the margin
				// is 180.
				ll.leftMargin = (int) (currIndex * barText.getWidth() + barText.getWidth() * positionOffset);
			} else if (currIndex > position) {
				// Dragging back, position is below currIndex and the offset falls toward 0. With
				// width 360, currIndex 1 and offset 0.25, the margin is 360 - 270 = 90, the same
				// point as (position + offset) times the width.
				ll.leftMargin = (int) (currIndex * barText.getWidth() - (1 - positionOffset)* barText.getWidth());
			}
			barText.setLayoutParams(ll);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				changeTextColor(view1, view2, view3);
				break;
			case 1:
				changeTextColor(view2, view1, view3);
				break;
			case 2:
				changeTextColor(view3, view2, view1);
				break;
			default:
				break;
			}
			// currIndex changes only here, so both branches of onPageScrolled measure from the
			// last selected page.
			currIndex = position;
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.my_like_shopcar_img:
			// Asks ShowGoodsDetailActivity to switch to its shop-car tab, then closes this screen.
			ShowGoodsDetailActivity.toShopCarTab();
			finish();
			break;

		default:
			break;
		}
	}

}
