/*
 * Hosts the five bottom-tab pages in a ViewPager and keeps the tab bar's icons and text colours in
 * step with the visible page. Page indexes 0 to 4 follow the order in which fragmentList is
 * filled: home, category, find, shop car, my. Page changes come from a tab tap, a swipe, a
 * broadcast, or the callbacks this activity registers with MainHomeFragment, LoginActivity and
 * ShowGoodsDetailActivity. Each path first resets every icon to normal with setButtonImg, then
 * highlights one tab. Back presses need two taps within two seconds to close the screen.
 */
package com.garletec.xiaobaicaiproject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garletec.xiaobaicaiproject.adapter.MyFragmentPagerAdapter;
import com.garletec.xiaobaicaiproject.config.AppUpdateManage;
import com.garletec.xiaobaicaiproject.fragment.MainCategoryFragment;
import com.garletec.xiaobaicaiproject.fragment.MainFindFragment;
import com.garletec.xiaobaicaiproject.fragment.MainHomeFragment;
import com.garletec.xiaobaicaiproject.fragment.MainMyFragment;
import com.garletec.xiaobaicaiproject.fragment.MainShopCarFragment;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.ArrayList;

/**
 * 主界面Activity
 */
public class MainActivity extends FragmentActivity implements MainHomeFragment.ToCategoryCallBack,
	LoginActivity.LoginToHomeCallBack, ShowGoodsDetailActivity.GoodsDetailToShopCarCallBacke{
	//定义底部导航栏控件
	private LinearLayout lHome,lCategory,lFind,lShopcar,lMy;
	private TextView tHome,tCategory,tFind,tShopcar,tMy;
	private ImageView iHome,iCategory,iFind,iShopcar,iMy;
	//左右滑动的ViewPager
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;
	private int currIndex;
	private MainHomeFragment homeFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//注册广播接收器 
		IntentFilter filter = new IntentFilter();
		// Registered here and unregistered in onDestroy; the action string must match the one
		// senders broadcast to return to the home page.
		filter.addAction("com.garletec.xiaobaicai.tohome.action");
		registerReceiver(receiver, filter);
		initView();
	}
	
	//接收到广播信息后，跳转到首页，显示主页Fragment数据
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent data) {
			if(TextUtils.equals(data.getAction(), "com.garletec.xiaobaicai.tohome.action")){
				// The tab visuals are set directly here as well as by onPageSelected, because
				// setCurrentItem on the page already shown does not fire onPageSelected.
				setButtonImg(iHome, iCategory, iFind, iShopcar, iMy);
				initHomeFragment();
				viewPager.setCurrentItem(0);
			}
			
		}
	};
	
	//View初始化
	private void initView() {
		//获取底部导航栏控件
		lHome = (LinearLayout) findViewById(R.id.main_home);
		iHome = (ImageView) findViewById(R.id.img_home);
		tHome = (TextView) findViewById(R.id.t_home);
		lCategory = (LinearLayout) findViewById(R.id.main_category);
		iCategory = (ImageView) findViewById(R.id.img_category);
		tCategory = (TextView) findViewById(R.id.t_category);
		lFind = (LinearLayout) findViewById(R.id.main_find);
		iFind = (ImageView) findViewById(R.id.img_find);
		tFind = (TextView) findViewById(R.id.t_find);
		lShopcar = (LinearLayout) findViewById(R.id.main_shopcar);
		iShopcar = (ImageView) findViewById(R.id.img_shopcar);
		tShopcar = (TextView) findViewById(R.id.t_shopcar);
		lMy = (LinearLayout) findViewById(R.id.main_my);
		iMy = (ImageView) findViewById(R.id.img_my);
		tMy = (TextView) findViewById(R.id.t_my);
		
		viewPager = (ViewPager) findViewById(R.id.main_viewpaper);
		
		//初始化回调
		LoginActivity.setCallBack(this);
		ShowGoodsDetailActivity.setToShopCarCallBack(this);
		//添加监听
		lHome.setOnClickListener(new MyOnClickListener(0));
		lCategory.setOnClickListener(new MyOnClickListener(1));
		lFind.setOnClickListener(new MyOnClickListener(2));
		lShopcar.setOnClickListener(new MyOnClickListener(3));
		lMy.setOnClickListener(new MyOnClickListener(4));
		
		//定义Fragment生成页面
		fragmentList = new ArrayList<Fragment>();
		homeFragment = new MainHomeFragment();
		MainCategoryFragment categoryFragment = new MainCategoryFragment();
		MainFindFragment findFragment = new MainFindFragment();
		MainShopCarFragment shopCarFragment = new MainShopCarFragment();
		MainMyFragment myFragment = new MainMyFragment();
		homeFragment.setToCategoryCallBack(this);
		fragmentList.add(homeFragment);
		fragmentList.add(categoryFragment);
		fragmentList.add(findFragment);
		fragmentList.add(shopCarFragment);
		fragmentList.add(myFragment);
		
		//设置数据适配器
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		currIndex = 0;
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		//检查版本更新
		if(Utils.isNetworkConnected(this)){
			// The update check runs only when a network connection is reported at startup.
			new AppUpdateManage(this).updateSoft(0);
		}
	}
	
	//设置主页标签选中效果
	private void initHomeFragment() {
		// setTextColor highlights its first argument and paints the other four in the normal
		// colour.
		setTextColor(tHome, tCategory, tFind, tMy, tShopcar);
		setCurrentButton(iHome, R.drawable.main_tab_home_pressed);
	}
	//设置分类标签选中效果
	private void initCategoryFragment() {
		setTextColor(tCategory, tHome, tFind, tMy, tShopcar);
		setCurrentButton(iCategory, R.drawable.main_tab_category_pressed);
	}
	//设置购物车标签选中效果
	private void initShopCarFragment() {
		setTextColor(tShopcar, tHome, tCategory, tFind, tMy);
		setCurrentButton(iShopcar, R.drawable.main_tab_shopcar_pressed);
	}
	
	//监听点击，当点击底部导航栏进行切换Fragment
	public class MyOnClickListener implements View.OnClickListener{
		private int index = 0;
		public MyOnClickListener(int index) {
			this.index = index;
		}
		//点击后切换
		@Override
		public void onClick(View view) {
			viewPager.setCurrentItem(index);
		}
	} 
	
	private long ExitTime;
	//监听返回按键，点击退出程序
	@Override  
	public void onBackPressed(){
		// While the home popup is showing, this method skips the exit logic entirely.
		if(!homeFragment.homePopIsShow()){
			// ExitTime starts at 0, so the first press always shows the toast. Example: a press at
			// t records t; a second press at t+1500 ms finishes the screen, but one at t+2500 ms
			// shows the toast again and restarts the window.
			if(System.currentTimeMillis() - ExitTime > 2000){ 
			  	Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show(); 
			  	ExitTime = System.currentTimeMillis();  
			}else { 
			    finish(); 
			}
		}
	}
	
	//================================设置控件点击效果=========================================
	private void setTextColor(TextView t1,TextView t2,TextView t3,
			TextView t4,TextView t5){
		t1.setTextColor(getResources().getColor(R.color.main_tab_text_pressed));
		t2.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
		t3.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
		t4.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
		t5.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
	}
	//设置底部栏不同按扭图片
	private void setButtonImg(ImageView home,ImageView category
			,ImageView find,ImageView shopCar,ImageView my){
		home.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_home_normal));
		category.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_category_normal));
		find.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_find_normal));
		shopCar.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_shopcar_normal));
		my.setImageDrawable(getResources().getDrawable(R.drawable.main_tab_my_normal));
	}
	//设置当前选中按扭效果
	private void setCurrentButton(ImageView img,int id){
		img.setImageDrawable(getResources().getDrawable(id));
	}
	
//=================================以下是自定义监听接口处理点击事件===================================
	//跳转到分类界面
	@Override
	public void toCategoryFragment() {
		setButtonImg(iHome, iCategory, iFind, iShopcar, iMy);
		initCategoryFragment();
		viewPager.setCurrentItem(1);
	}
	//跳转到主页
	@Override
	public void loginToHomeClick() {
		Log.i("hdm", "loginToHomeClick()");
		setButtonImg(iHome, iCategory, iFind, iShopcar, iMy);
		initHomeFragment();
		viewPager.setCurrentItem(0);
	}
	//跳转到购物车界面
	@Override
	public void toShopCar() {
		Log.i("hdm", "toshopcar()");
		setButtonImg(iHome, iCategory, iFind, iShopcar, iMy);
		initShopCarFragment();
		viewPager.setCurrentItem(3);
	}
	
	//界面销毁时取消广播注册
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	//ViewPager监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		//判断滑动到不同界面显示不同的效果
		@Override
		public void onPageSelected(int index) {
			// Icons are reset before the switch, so only the newly selected tab ends up
			// highlighted.
			setButtonImg(iHome, iCategory, iFind, iShopcar, iMy);
			switch (index) {
			case 0:
				initHomeFragment();
				break;
			case 1:
				initCategoryFragment();
				break;
			case 2:
				setTextColor(tFind, tHome, tCategory, tMy, tShopcar);
				setCurrentButton(iFind, R.drawable.main_tab_find_pressed);
				break;
			case 3:
				initShopCarFragment();
				break;
			case 4:
				setTextColor(tMy, tHome, tCategory, tFind, tShopcar);
				setCurrentButton(iMy, R.drawable.main_tab_my_pressed);
				break;
			}
			currIndex = index;
		}
	}
}
