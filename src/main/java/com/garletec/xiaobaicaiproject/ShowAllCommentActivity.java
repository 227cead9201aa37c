/*
 * Shows the paged comments for one goods item, split into an "all" tab and a "with pictures" tab,
 * each with its own list and page counter. onCreate reads the goods id and calls initView, which
 * sets up the views and pull-to-refresh. getCommentInfos either shows the active tab's list as
 * already loaded or calls getAllComment. getAllComment builds the paged URL and hands the parsed
 * page to setListData, which appends it and advances that tab's counter. currentId picks the tab,
 * the list, the counter and the seImg flag, so it must be set before either fetch method runs.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.CommentAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.CommentInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情界面：查看商品评价界面
 */
public class ShowAllCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private List<CommentInfo> comInfosAll;
	private List<CommentInfo> comInfosWithPic;
	private ListView listView;
	private CommentAdapter mAdapter;
	private LinearLayout empty;

	private TextView comAllTv;
	private TextView comWithPicTv;
	private LinearLayout showCommTips;

	//0表示全部评价，1表示有图评价列表
	private int currentId;
	
	/**
	 * Both counters hold the page to request next. They start at 1, rise only when a non-empty
	 * page is appended, and go back to 1 on pull-to-refresh.
	 */
	private int currentpageAll = 1;
	private int currentpageWithPic=1;
	private final int pagesize = 6;
	private PullToRefreshLayout refreshLayout;
	private int goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs. initView then uses the header fields
		// inherited from the base class (headTitle, imgSearch, headSearch).
		setContentView(R.layout.activity_show_all_comment); 
		super.onCreate(savedInstanceState);
		// A missing extra gives goods id 0, which is still sent in the request.
		goodsId = getIntent().getIntExtra("goods_id_key", 0);
		comInfosAll = new ArrayList<CommentInfo>();
		comInfosWithPic = new ArrayList<CommentInfo>();
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.all_comment_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.comment_refresh_view);
		listView = (ListView) findViewById(R.id.comment_listview);
		empty = (LinearLayout) findViewById(R.id.comment_empty);

		comAllTv = (TextView) findViewById(R.id.comment_all);
		comWithPicTv = (TextView) findViewById(R.id.comment_with_pic);
		showCommTips = (LinearLayout) findViewById(R.id.show_comm_tips);

		comAllTv.setOnClickListener(this);
		comWithPicTv.setOnClickListener(this);

		currentId = 0;

		mAdapter = new CommentAdapter(this);
		mAdapter.setCommentType(1);
		mAdapter.setUserNames(userPhone);
		getCommentInfos();
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh starts the active tab again from an empty list at page 1. The returned
				// first page then goes through the page-1 branch of setListData, which attaches
				// the adapter again.
				if(currentId==0){
					currentpageAll=1;
					initInfos(comInfosAll);
				}else{
					currentpageWithPic = 1;
					initInfos(comInfosWithPic);
				}
				getAllComment(false,true, false,pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more reuses the active tab's counter, which already points past the last
				// page appended.
				getAllComment(false,false, true,pullToRefreshLayout);
			}
		});
	}
	
	
	/**
	 * 初始化数据集合
	 * @param commentInfos
	 */
	private void initInfos(List<CommentInfo> commentInfos){
		// An empty or null list is left alone, so the adapter is only notified when rows were
		// actually removed.
		if(commentInfos!=null && commentInfos.size()>0){
			commentInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 初始化获取网络数据
	 */
	private void getCommentInfos(){
		//有数据缓存，直接显示之前的数据
		if(currentId==0){
			// A non-empty list means this tab was loaded before. It is shown again without a
			// request, so switching back to a tab does not refetch it.
			if(isCache(comInfosAll)){
				setListData(true,comInfosAll,true,false,false,null);
			}else{
				// No rows yet, so this is a first load, which shows the loading dialog.
				getAllComment(true,false,false,null);
			}
		}else{
			if(isCache(comInfosWithPic)){
				setListData(true,comInfosWithPic,true,false,false,null);
			}else{
				getAllComment(true,false,false,null);
			}
		}
	}
	
	/**
	 * 判断是否有数据缓存
	 * @param commentInfos
	 * @return
	 */
	private boolean isCache(List<CommentInfo> commentInfos){
		if(commentInfos != null && commentInfos.size()>0){
			return true;
		}
		return false;
	}
	

	/**
	 * isCache means commentInfos is a tab's full stored list and is shown as-is. Otherwise
	 * commentInfos is one freshly fetched page. An empty page leaves the existing rows untouched
	 * and only changes which views are visible.
	 */
	private void setListData(boolean isCache,List<CommentInfo> commentInfos,boolean isFirst, boolean isReferensh, boolean isLoad, PullToRefreshLayout pullToRefreshLayout) {
		if (isCache) {//有数据缓存，直接显示之前的数据
			empty.setVisibility(View.GONE);
			showCommTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			mAdapter.setData(commentInfos);
			listView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else if (commentInfos != null && commentInfos.size() > 0) {
			empty.setVisibility(View.GONE);
			showCommTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			if(currentId==0){
				comInfosAll.addAll(commentInfos);
				mAdapter.setData(comInfosAll);
				// The adapter is attached only for the first page; later pages just grow the same
				// list and notify it. For example, after two pages of 6 on the all tab,
				// currentpageAll is 3, so the next load-more asks for currentPage=3.
				if (currentpageAll == 1) {
					listView.setAdapter(mAdapter);
				}
				currentpageAll++;
			}else{
				comInfosWithPic.addAll(commentInfos);
				mAdapter.setData(comInfosWithPic);
				if (currentpageWithPic == 1) {
					listView.setAdapter(mAdapter);
				}
				currentpageWithPic++;
			}
			mAdapter.notifyDataSetChanged();
			Utils.setResultHadData(this,pullToRefreshLayout,isFirst,isReferensh,isLoad);
		}else {
			// Load-more came back empty, meaning the end was reached. Existing rows stay visible,
			// except that an empty picture tab shows the empty view.
			if(isLoad){
				if(currentId==1){
					if (comInfosWithPic != null && comInfosWithPic.size() > 0) {
						empty.setVisibility(View.GONE);
						showCommTips.setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
					}else{
						empty.setVisibility(View.VISIBLE);
						showCommTips.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}else{
					empty.setVisibility(View.GONE);
					showCommTips.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
				}	
				Utils.setResultNoData(this,pullToRefreshLayout,isFirst,isReferensh,isLoad);
			}else{
				if(currentId==1){
					// The tab strip stays visible only while the all tab has rows, so the user can
					// still switch back from an empty picture tab.
					if (comInfosAll != null && comInfosAll.size() > 0) {
						empty.setVisibility(View.VISIBLE);
						showCommTips.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged();
					}else{
						empty.setVisibility(View.VISIBLE);
						showCommTips.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
					}
				}else{
					empty.setVisibility(View.VISIBLE);
					showCommTips.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}
				// The pull-to-refresh view is only told there was no data when a refresh started
				// this call; a first load has no refresh state to end.
				if(isReferensh){
					Utils.setResultNoData(this,pullToRefreshLayout,isFirst,isReferensh,isLoad);
				}
			}
		}
	}

	/**
	 * 获取全部商品评价信息
	 */
	private void getAllComment(final boolean isFirst,final boolean isReferensh, 
			final boolean isLoad,final PullToRefreshLayout pullToRefreshLayout) { 
		// Only the first load of a tab shows the blocking dialog; refresh and load-more rely on
		// the pull-to-refresh indicators.
		if(isFirst){
			DialogConfig.showLoadDialog(this,loadDialog,loadImgPro,loadTipsTv,R.string.dialog_loading);
		}
		String tempUrl = UrlConfig.GET_ALL_GOODS_COMMENT_PATH + "?goodsId=" + goodsId
				+ "&pageSize=" + pagesize;
		String url;
		// For example, goodsId 12 on the all tab at page 2 gives
		// "?goodsId=12&pageSize=6&currentPage=2&seImg=0"; the picture tab sends seImg=1 with its
		// own page counter.
		if (currentId == 0) {
			url = tempUrl + "&currentPage=" + currentpageAll + "&seImg=" + 0;
		} else {
			url = tempUrl + "&currentPage=" + currentpageWithPic + "&seImg="
					+ 1;
		}
		Log.i("hdm", "url===" + url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				if(isFirst){
					DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
				}
				// The pending refresh or load-more is ended here; otherwise its indicator would
				// keep spinning after the failure.
				if(isReferensh || isLoad){
					Utils.setResultNoData(ShowAllCommentActivity.this,pullToRefreshLayout,isFirst,isReferensh,isLoad);
				}
				Utils.toastTips(ShowAllCommentActivity.this, R.string.internet_error);
			}

			@Override
			public void onResponse(String response) {
				Log.i("hdm", "response===" + response);
				if(!TextUtils.isEmpty(response)){
					GsonUtils.getGoodsAllComment(response,new GsonUtils.AllGoodsCommentCallBack(){
						@Override
						public void setData(int success, int code,
								int allComCount, int comWithPicCount,
								List<CommentInfo> commentInfos) {
							// The gate is the total comment count, even on the picture tab. When
							// it is positive, both tab labels are updated with their counts before
							// the page is handed to setListData.
							if (allComCount > 0) {
								comAllTv.setText("全部(" + allComCount + ")");
								comWithPicTv.setText("有图(" + comWithPicCount + ")");
								setListData(false,commentInfos, isFirst, isReferensh, isLoad, pullToRefreshLayout);
							}else{
								empty.setVisibility(View.VISIBLE);
								showCommTips.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								if(isReferensh || isLoad){
									Utils.setResultNoData(ShowAllCommentActivity.this,pullToRefreshLayout,isFirst,isReferensh,isLoad);
								}
							}
					  } 
					});
				}else{
					empty.setVisibility(View.VISIBLE);
					showCommTips.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					if(isReferensh || isLoad){
						Utils.setResultNoData(ShowAllCommentActivity.this,pullToRefreshLayout,isFirst,isReferensh,isLoad);
					}
					Utils.toastTips(ShowAllCommentActivity.this, R.string.internet_error);
				}
				// The dialog is dismissed after either branch has run, matching the isFirst check
				// that showed it.
				if(isFirst){
					DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search: 
			finish();
			break;
		case R.id.comment_all:
			// The tab is restyled and currentId is switched before getCommentInfos, because that
			// method and the fetch both read currentId.
			setTextChange(comAllTv, comWithPicTv);
			currentId = 0;// 显示全部评价
			getCommentInfos();
			break;
		case R.id.comment_with_pic:
			setTextChange(comWithPicTv, comAllTv);
			currentId = 1;// 显示有图评价
			getCommentInfos();
			break;
		default:
			break;
		}
	}

	/**
	 * 更新切换界面按钮状态
	 * 
	 * @param tvSelect
	 * @param tvNormal
	 */
	private void setTextChange(TextView tvSelect, TextView tvNormal) {
		tvSelect.setBackgroundResource(R.drawable.orders_pay_bg);
		tvSelect.setTextColor(getResources().getColor(R.color.button_text_color));
		tvNormal.setBackgroundResource(R.drawable.orders_cancel_bg);
		tvNormal.setTextColor(getResources().getColor(R.color.submit_text_color));
	}
}
