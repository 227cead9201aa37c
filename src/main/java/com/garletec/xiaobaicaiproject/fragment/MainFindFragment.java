/*
 * Builds a discovery screen: a header with an auto-advancing image carousel, dot indicators and a
 * category grid, above a paged list of goods with pull-to-refresh and load-more. onViewCreated
 * builds the header through initHeadView and then either rebinds goods already held in mInfos or
 * requests the first page. getHeadData and getData send asynchronous OkHttp requests whose parsed
 * results flow into setHeadData and setListData. Carousel, count and goods data stay in fields, so
 * a recreated view reuses them without a request. Between onStart and onStop a single-thread
 * scheduler advances currentItem every three seconds and posts it to a Handler, which turns the
 * ViewPager.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.AllMenuActivity;
import com.garletec.xiaobaicaiproject.AllShopActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.SpecialDetailActivity;
import com.garletec.xiaobaicaiproject.adapter.FindCateAdapter;
import com.garletec.xiaobaicaiproject.adapter.FindNewAdapter;
import com.garletec.xiaobaicaiproject.adapter.HomeCyclePlayViewpaperPagerAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.CountInfo;
import com.garletec.xiaobaicaiproject.entity.CyclePlayInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.PullableListView;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 商品发现界面Fragment
 */
public class MainFindFragment extends BaseFragment implements View.OnClickListener,
		HomeCyclePlayViewpaperPagerAdapter.HomeCycleListener {

	private ViewPager cycleViewPager;
	private ViewPager.OnPageChangeListener cyclePageListener;
	private LinearLayout cyclePagerIndectior;// 轮播指示器
	private ImageView[] cycleImageViews;
	private ImageView cycleImageView;
	/**
	 * Created anew in each onStart and shut down in onStop, because a shut-down executor rejects
	 * new tasks.
	 */
	private ScheduledExecutorService mExecutorService;// 定时器执行线程池
	
	private View headView;
	private GridView gridView;
	private PullableListView listView;// 内容列表
	/**
	 * Kept across view recreation; isGetHeadData and homeCycleClick both read it, and it is the
	 * same list the carousel adapter was built from.
	 */
	private List<CyclePlayInfo> mCyclePlayInfos;// cycle info集合
	private CountInfo mCountInfo;// count info
	private FindNewAdapter mAdapter;// listview适配器
	private FindCateAdapter mCateAdapter;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Set by onRefresh and cleared at the end of setHeadData; while true, setHeadData clears the
	 * old dots and leaves the first dot unmarked. getData's parameter of the same name hides this
	 * field inside that method.
	 */
	private boolean isReferensh;
	/**
	 * Next page to request. It only advances after a non-empty page arrives and is reset to 1 on
	 * refresh, so after pages 1 and 2 have loaded it is 3.
	 */
	private int currentPage = 1;// 当前页码
	private final int pagesize = 5;// 每页条数
	
	
	/**
	 * Carousel index written by both the timer thread and the page listener, so each write holds
	 * the fragment's lock.
	 */
	private int currentItem = 0;
	/**
	 * Accumulates every loaded page; the adapter is handed this same list, so clearing it also
	 * empties the displayed list.
	 */
	private List<GoodsInfo> mInfos = new ArrayList<GoodsInfo>();
	private LayoutInflater inflater;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for initHeadView, which inflates the header later in onViewCreated.
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_main_find, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("hdm", "MainFindFragment");
		headTitle.setText(R.string.main_tab_find);
		// Must run before addHeaderView, because it is what inflates headView.
		initHeadView();
		// 下拉刷新/上拉加载
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.find_refresh_view);
		// 列表
		listView = (PullableListView) view.findViewById(R.id.find_listview);
		mAdapter = new FindNewAdapter(mContext);
		// The header is added before any setAdapter call, which ListView versions that reject late
		// headers require.
		listView.addHeaderView(headView);
		// Goods kept from an earlier view are rebound without a request; otherwise the first page
		// is fetched with the loading dialog.
		if (mInfos != null && mInfos.size() > 0) {
			setListData(true, mInfos,false,false,false, null);
		} else {
			getData(true, false, false,null);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header occupies position 0, so list item i sits at position i + 1; a tap at
				// position 3 reads adapter item 2.
				if(position < 1||view==headView){
					return;
				}
				GoodsInfo info = (GoodsInfo) mAdapter.getItem(position - 1);
				Intent intent = new Intent(mContext, SpecialDetailActivity.class);
				intent.putExtra("specialId", info.getGoodsId());
				startActivity(intent);
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isReferensh = true;
				// Refresh reloads the header and restarts at page 1. Clearing mInfos first lets
				// the new page start from an empty list, and currentPage 1 makes setListData set
				// the adapter again.
				getHeadData();
				currentPage = 1;
				if (mInfos != null && mInfos.size() > 0) {
					mInfos.clear();
					mAdapter.notifyDataSetChanged();
				}
				getData(false, true, false, pullToRefreshLayout);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// currentPage already points past the last loaded page, so this requests the next
				// one.
				getData(false, false, true, pullToRefreshLayout);
			}
		});
		
	}

	private void initHeadView() {
		headView = inflater.inflate(R.layout.fragment_main_find_head, null);
		cycleViewPager = (ViewPager) headView.findViewById(R.id.find_cycle_viewpager);
		cyclePagerIndectior = (LinearLayout) headView.findViewById(R.id.find_cycle_page_indectior);
		gridView = (GridView) headView.findViewById(R.id.find_gridview);
		mCateAdapter = new FindCateAdapter(mContext);
		// The header is fetched only when carousel and count data are both missing or incomplete;
		// otherwise the views are rebuilt from the cached fields.
		if (!isGetHeadData()) {
			getHeadData();
		} else {
			setHeadData(true,mCyclePlayInfos,mCountInfo);			
		}
		cycleViewPager.setOnPageChangeListener(cyclePageListener = new ViewPager.OnPageChangeListener() {
			// Index of the dot currently highlighted; it survives header reloads because the
			// listener is created once per header view.
			private int oldPosition = 0;

			@Override
			public void onPageSelected(int position) {
				synchronized (MainFindFragment.this) {
					currentItem = position;
				}
				// The dots array has one entry per slide, so position indexes it directly;
				// oldPosition may come from an earlier, longer slide list.
				if (oldPosition < cycleImageViews.length) {
					cycleImageViews[oldPosition]
							.setImageDrawable(getResources().getDrawable(
									R.drawable.round_normal));
				}
				cycleImageViews[position]
						.setImageDrawable(getResources().getDrawable(
								R.drawable.round_pressed));
				oldPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Positions 0 to 2 open AllMenuActivity with menu_key 0 to 2; positions 3 to 5 open
		// AllShopActivity with shop_key 0 to 2.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				switch (position) {
				case 0:
					intent.setClass(mContext, AllMenuActivity.class);
					intent.putExtra("menu_key", 0);
					break;
				case 1:
					intent.setClass(mContext, AllMenuActivity.class);
					intent.putExtra("menu_key", 1);
					break;
				case 2:
					intent.setClass(mContext, AllMenuActivity.class);
					intent.putExtra("menu_key", 2);
					break;
				case 3:
					intent.setClass(mContext, AllShopActivity.class);
					intent.putExtra("shop_key", 0);
					break;
				case 4:
					
					intent.setClass(mContext, AllShopActivity.class);
					intent.putExtra("shop_key", 1);
					break;
				case 5:
					intent.setClass(mContext, AllShopActivity.class);
					intent.putExtra("shop_key", 2);
					break;
				default:
					break;
				}
				startActivity(intent);
			}
		});
		
	}
	
	private boolean isGetHeadData() {
		// True only when the carousel list is non-empty and counts are present.
		return (mCyclePlayInfos != null && mCyclePlayInfos.size() > 0)
				&& mCountInfo != null;
	}
	
	private void setHeadData(boolean isCache, List<CyclePlayInfo> cyclePlayInfos,
			CountInfo mInfo) {
		// With isCache the arguments are the fields themselves, so only fresh network results are
		// stored.
		if (!isCache) {
			mCyclePlayInfos = cyclePlayInfos;
			mCountInfo = mInfo;
		}
		// A null or empty carousel list leaves the pager and dots untouched, but the grid is still
		// rebuilt below.
		if (cyclePlayInfos != null && cyclePlayInfos.size() > 0) {
			HomeCyclePlayViewpaperPagerAdapter viewpaperPagerAdapter = new HomeCyclePlayViewpaperPagerAdapter(
					cyclePlayInfos, mContext);
			viewpaperPagerAdapter.setListener(this);
			// Sized to the slide count; the timer uses its length as the modulus when advancing.
			cycleImageViews = new ImageView[cyclePlayInfos.size()];
			// On refresh the previous dots are removed; a freshly inflated header starts with an
			// empty container.
			if(isReferensh){
				cyclePagerIndectior.removeAllViews();
			}
			if(cyclePlayInfos != null && cyclePlayInfos.size()>0){
				for (int i = 0; i < cyclePlayInfos.size(); i++) {
					cycleImageView = new ImageView(mContext);
					cycleImageView.setLayoutParams(new ViewGroup.LayoutParams(
							R.dimen.round_img_size, R.dimen.round_img_size));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins set here are in pixels.
					params.leftMargin = 12;
					params.rightMargin = 12;
					cycleImageView.setLayoutParams(params);
					cycleImageViews[i] = cycleImageView;

					// On first build dot 0 is drawn pressed directly; on refresh all dots start
					// normal and the onPageSelected(0) call below marks the first one.
					if (i == 0) {
						if(!isReferensh){
							cycleImageViews[i].setImageDrawable(getResources()
									.getDrawable(R.drawable.round_pressed));	
						}else{
							cycleImageViews[i].setImageDrawable(getResources()
									.getDrawable(R.drawable.round_normal));
						}
					} else {
						cycleImageViews[i].setImageDrawable(getResources()
								.getDrawable(R.drawable.round_normal));
					}
					cyclePagerIndectior.addView(cycleImageViews[i]);
				}
			}
			
			cycleViewPager.setAdapter(viewpaperPagerAdapter);
			cycleViewPager.setCurrentItem(0);
			// No page-selected event comes for page 0 here, so the listener marks the first dot.
			if (isReferensh) {
				cyclePageListener.onPageSelected(0);
			}
		}
		// Rebuilt on every call so the adapter always gets the current mCountInfo, cached or
		// fresh.
		getGridData();
		isReferensh = false;
	}
	private void setListData(boolean isCache,List<GoodsInfo> mGoodsInfos,boolean isFirst,boolean isReferensh,boolean isLoad,PullToRefreshLayout pullToRefreshLayout){
		// The cache path rebinds mInfos and ignores mGoodsInfos.
		if (isCache) {
			mAdapter.setData(mInfos);
			listView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else {
			if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
				mInfos.addAll(mGoodsInfos);
				mAdapter.setData(mInfos);
				// The adapter is set only for the first page; later pages just notify, so the list
				// keeps its scroll position.
				if (currentPage == 1) {
					listView.setAdapter(mAdapter);
				}
				currentPage++;
				mAdapter.notifyDataSetChanged();
				Utils.setResultHadData(mContext, pullToRefreshLayout,
						isFirst, isReferensh, isLoad);
			} else {
				// An empty first page still sets the adapter so the header shows; an empty refresh
				// or load-more is reported to the pull layout instead.
				if(isFirst){
					listView.setAdapter(mAdapter);
				}else{
					Utils.setResultNoData(mContext, pullToRefreshLayout,
							isFirst, isReferensh, isLoad);
				}
			}
		}
	}
	private void getHeadData() {
		String url = UrlConfig.FIND_HEAD_PATH;
		// Failures are ignored here, so the header keeps whatever it showed before.
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					GsonUtils.getFindHeadInfos(response,
							new GsonUtils.FindHeadCallBack() {

								@Override
								public void setData(int success, int code,
										List<CyclePlayInfo> cyclePlayInfos,
										CountInfo cInfo) {
									setHeadData(false,cyclePlayInfos,cInfo);
								}
							});
				}
			}
		});
	}
	
	private void getGridData() {
		// Grid labels come from a string resource array; the counts travel separately through
		// setCountInfo.
		String[] gridNames = mContext.getResources().getStringArray(R.array.find_cate_names);
		List<String> tipeNames = getGridInfos(gridNames);
		mCateAdapter.setCountInfo(mCountInfo);
		mCateAdapter.setData(tipeNames);
		gridView.setAdapter(mCateAdapter);
	}
	
	private List<String> getGridInfos(String[] names){
		// Returns null when the array is null or empty.
		List<String> infos = null;
		if(names != null && names.length>0){
			infos = new ArrayList<String>();
			for (String name : names) {
				infos.add(name);
			}
			return infos;
		}else{
			return infos;
		}
	}
	
	/**
	 * 获取商品信息数据
	 * 
	 * @param isFirst
	 */
	private void getData(final boolean isFirst,final boolean isReferensh,final boolean isLoad,final PullToRefreshLayout pullToRefreshLayout) {
		// The dialog is only for the first load; refresh and load-more rely on the pull layout's
		// own indicator.
		if (isFirst) {
			DialogConfig.showLoadDialog(mContext, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}
		// With currentPage 2 the query becomes "?currentPage=2&pageSize=5".
		String url = UrlConfig.FIND_NEW_PATH + "?currentPage=" +currentPage +"&pageSize="+pagesize;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				// An empty body is treated like a network error.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getFindNewInfos(response, new GsonUtils.ShopCallBack() {
						@Override
						public void setData(int success, int code,
								List<GoodsInfo> shopInfos) {
							setListData(false, shopInfos, isFirst, isReferensh, isLoad, pullToRefreshLayout);
						}
					});
				} else {
					Utils.toastTips(mContext, R.string.internet_error);
					if (!isFirst) {
						Utils.setResultNoData(mContext, pullToRefreshLayout,
								isFirst, isReferensh, isLoad);
					}
				}
				// Runs after either branch, so the first-load dialog is dismissed whether or not
				// the body had data.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// On failure the first load only closes its dialog; refresh and load-more tell the
				// pull layout that no data came back.
				Utils.toastTips(mContext, R.string.internet_error);
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				} else {
					Utils.setResultNoData(mContext, pullToRefreshLayout,
							isFirst, isReferensh, isLoad);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts three seconds after onStart and then fires every three seconds.
		mExecutorService = Executors.newSingleThreadScheduledExecutor();
		mExecutorService.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				// 轮播数据未加载时跳过，避免异常终止定时任务
				if (cycleImageViews == null || cycleImageViews.length == 0) {
					return;
				}
				// The modulus wraps the carousel: with 3 slides and currentItem 2 the next index
				// is 0. The index travels as the message's what field.
				synchronized (MainFindFragment.this) {
					currentItem = (currentItem + 1) % cycleImageViews.length;
					handler.sendEmptyMessage(currentItem);
				}
			}
		}, 3, 3, TimeUnit.SECONDS);
		
	}

	/**
	 * 轮播切页Handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// setCurrentItem fires onPageSelected, which moves the dot highlight and stores the
			// index back in currentItem.
			cycleViewPager.setCurrentItem(msg.what);

		};
	};
	
	@Override
	public void onStop() {
		super.onStop();
		// 关闭定时器
		mExecutorService.shutdown();
	}

	
	@Override
	public void homeCycleClick(int position) {
		// The position counts slides in mCyclePlayInfos, the list the carousel adapter was built
		// from in setHeadData.
		CyclePlayInfo playInfo = mCyclePlayInfos.get(position);
		Intent intent = new Intent();
		int adId = playInfo.getId();
		intent.setClass(getActivity(), SpecialDetailActivity.class);
		intent.putExtra("specialId", adId);
		startActivity(intent);
	}
}
