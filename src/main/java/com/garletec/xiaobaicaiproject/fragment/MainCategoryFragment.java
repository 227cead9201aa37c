/*
 * Builds a two-pane category screen: a left list of top-level categories and a right grid of the
 * entries under the selected one, both fetched over HTTP. A first view calls getLeftData, whose
 * result setLeftData stores in mCateListInfos. For network data, setLeftData then requests the
 * first category's grid through getRightData. setRightData shows the grid or an empty view and
 * stores mGoodsInfos. A later view with mCateListInfos filled redraws both stored lists without
 * any request. Tapping a left row fetches that category's grid, tapping a grid cell opens
 * ShowGoodsCategoryActivity, and the header search opens SearchActivity.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.SearchActivity;
import com.garletec.xiaobaicaiproject.ShowGoodsCategoryActivity;
import com.garletec.xiaobaicaiproject.adapter.CategoryCategoryGridAdapter;
import com.garletec.xiaobaicaiproject.adapter.CategoryCategoryListAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.List;

/**
 * 分类左边的listview 标题类别
 * 当前类别 字体改变
 *
 */

public class MainCategoryFragment extends BaseFragment implements View.OnClickListener {

	private ScrollView mScrollView;// 全部的 ScrollView
	private ListView listView;// 左侧类别 ListView

	private CategoryCategoryListAdapter cListAdapter;
	private CategoryCategoryGridAdapter gridAdapter;
	/**
	 * Static, so it is shared by all instances and readable from any class. It is reset to 0 when
	 * a new left list arrives and set on each left tap, and the list adapter is notified
	 * afterwards.
	 */
	public static int currentPosition = 0;// 当前类别的 position
	/**
	 * Last tapped left row. It starts at 0, matching the first category that loads by default, so
	 * tapping that row first does not refetch.
	 */
	private int selectedPosition;// 左侧listview 选择的position


	/**
	 * Both lists outlive the view so onViewCreated can redraw them; either may be null.
	 */
	private List<GoodsInfo> mCateListInfos;
	private List<GoodsInfo> mGoodsInfos;
	private LinearLayout showNothing;
	private GridView gridView;
	private int firstCateId;
	public MainCategoryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_category, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("hdm","MainCategoryFragment");
		headTitle.setText(R.string.main_tab_category);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_home_search));
		headSearch.setOnClickListener(this);
		
		mScrollView = (ScrollView) view.findViewById(R.id.scrollView_category);
		listView = (ListView) view.findViewById(R.id.category_listview);
		gridView = (GridView) view.findViewById(R.id.category_gridview);
		showNothing = (LinearLayout) view.findViewById(R.id.category_nothing);
        cListAdapter = new CategoryCategoryListAdapter(getActivity());
        gridAdapter = new CategoryCategoryGridAdapter(getActivity());
        // Cached lists skip the network. An empty or null mCateListInfos, such as after a failed
        // left load, triggers a new request.
        if(!isGetData(mCateListInfos)){
        	getLeftData();
        }else{
        	setLeftData(true, mCateListInfos);
    		setRightData(true, mGoodsInfos);
        }
		// One listener type serves both views and tells them apart by the parent's id.
		listView.setOnItemClickListener(new MyOnitemClick());
		gridView.setOnItemClickListener(new MyOnitemClick());
	}

	private void getLeftData() {
		// The dialog is dismissed on failure and after any response, including an empty body,
		// which only shows a toast.
		DialogConfig.showLoadDialog(mContext,loadDialog,loadImgPro,loadTipsTv,R.string.dialog_loading);
		OkHttpManager.getAsString(UrlConfig.CATEGORY_LEFT_PATH, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(mContext, R.string.internet_error);
				DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
			}
			@Override
			public void onResponse(String response) {
				if(!TextUtils.isEmpty(response)){
					GsonUtils.getCateData(response, new GsonUtils.CateCallBack() {
						@Override
						public void setData(int success, int code, List<GoodsInfo> cInfos) {
							setLeftData(false, cInfos);
						}
					});
				}else{
					Utils.toastTips(mContext, R.string.internet_error);
				}
				DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
			}
		});
	}
	
	/**
	 * True only for a non-null list with at least one element.
	 */
	private boolean isGetData(List<GoodsInfo> cateInfos) {
		boolean isGetData = false;
		if(cateInfos != null && cateInfos.size() > 0){
			isGetData = true;
		}
		return isGetData;
	}
	/**
	 * mCateListInfos is assigned even when the input is null or empty, so isGetData reports no
	 * data and the next view retries. For network data, the first category's id becomes the right
	 * pane's request and currentPosition returns to 0.
	 */
	private void setLeftData(boolean isCache, List<GoodsInfo> cateInfos) {
        if(cateInfos != null && cateInfos.size() > 0){
        	cListAdapter.setData(cateInfos);
    		listView.setAdapter(cListAdapter);
    		if(!isCache){
    			firstCateId = cateInfos.get(0).getGoodsId();
    			currentPosition = 0;
    			// isFirst true makes getRightData skip its own dialog, since getLeftData's dialog
    			// is still showing when this runs.
    			getRightData(firstCateId,true);
    		}
        }
		mCateListInfos = cateInfos;
	}
	
	/**
	 * Null or empty input, including the failure path of getRightData, hides the grid and shows
	 * showNothing. isCache is not read.
	 */
	private void setRightData(boolean isCache, List<GoodsInfo> goodsInfos) {
		if(goodsInfos != null && goodsInfos.size() > 0){
			gridView.setVisibility(View.VISIBLE);
			showNothing.setVisibility(View.GONE);
			gridAdapter.setData(goodsInfos);
			gridView.setAdapter(gridAdapter);
		}else{
			gridView.setVisibility(View.GONE);
			showNothing.setVisibility(View.VISIBLE);
		}
		mGoodsInfos = goodsInfos;
	}
	/**
	 * isFirst true leaves the dialog to getLeftData. Left-row taps pass false, so their request
	 * gets its own dialog.
	 */
	private void getRightData(int cateId, final boolean isFirst) {
		if(!isFirst){
			DialogConfig.showLoadDialog(mContext,loadDialog,loadImgPro,loadTipsTv,R.string.dialog_loading);
		}
		// For category id 12 the request is CATEGORY_RIGHT_PATH?catId=12.
		String url = UrlConfig.CATEGORY_RIGHT_PATH +"?catId="+cateId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// A failed request clears the grid and stores null, so the previous category's
				// cells are not left beside the new selection.
				setRightData(false, null);
				Utils.toastTips(mContext, R.string.internet_error);
				if(!isFirst){
					DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
				}
			}
			@Override
			public void onResponse(String response) {
				// An empty body leaves the current grid unchanged.
				if(!TextUtils.isEmpty(response)){
					GsonUtils.getCateData(response, new GsonUtils.CateCallBack() {
						@Override
						public void setData(int success, int code, List<GoodsInfo> goodsInfos) {
							setRightData(false, goodsInfos);
						}
					});
				}
				if(!isFirst){
					DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
				}
			}
		});
	}

	private void selectTab(int position) {
		View selectView = listView.getChildAt(position);// 得到控件的高度
		int itemHeight = selectView.getMeasuredHeight();
		int itemTop = selectView.getTop();
		/*-----获取手机屏幕高度*/
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mSereenHeight = metrics.heightPixels;
		/*-----对控件位置进行调整*/
		int scrollOffset = itemHeight / 2 + itemTop - (mSereenHeight / 2);
		listView.scrollTo(0, scrollOffset);// 设置到指定的position
	}
	
	/* 监听器  start */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the head_search id leads anywhere.
		switch (v.getId()) {
		case R.id.head_search:
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		}
	}
	private class MyOnitemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, 
				View view, int position, long id) {
			switch(parent.getId()){
			case R.id.category_gridview:
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShowGoodsCategoryActivity.class);
				// The tapped cell's GoodsInfo supplies its id and name as the extras catId and
				// catName.
				GoodsInfo gInfo = (GoodsInfo) gridAdapter.getItem(position);
				intent.putExtra("catId", gInfo.getGoodsId());
				intent.putExtra("catName", gInfo.getGoodsName());
				startActivity(intent);
				break;
			case R.id.category_listview:
				// Re-tapping the selected row does nothing. Otherwise the outer ScrollView scrolls
				// to row height times position before the grid for that category is fetched with a
				// dialog. For example, with rows 80 px tall, position 3 scrolls to y=240.
				if (selectedPosition != position) {
					mScrollView.smoothScrollTo(0, view.getHeight() * position);
					selectedPosition = position;
					currentPosition = position;
					cListAdapter.notifyDataSetChanged();
					GoodsInfo goodsInfo = (GoodsInfo) cListAdapter.getItem(position);
					getRightData(goodsInfo.getGoodsId(),false);
				}
				break;
			}
		}
	}
}
