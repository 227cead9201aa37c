/*
 * Shows a paged list of users in one of three modes, chosen by the "recomme_key" intent extra as
 * 0, 1 or any other value; each mode has its own title, tip text, request path and response
 * parser. initView sets up the header and adapter, starts the first load and wires
 * pull-to-refresh. getData builds the paged URL and fetches it asynchronously through
 * OkHttpManager, and setDataInfos appends the parsed users and moves the page counter forward.
 * Refresh, load-more and the response handler all share currentPage and mUsersInfos: refresh
 * resets both before it requests, and load-more uses whatever page the last successful load left
 * behind.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.RecomFriendAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示分享物好友信息的界面
 */
public class RecomeShowFriendActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Mode 0 or 1, or any other value, which takes the third branch everywhere; read once in
	 * onCreate and passed on to the adapter.
	 */
	private int currentType;//判断是显示哪个界面
	
	private LinearLayout ordersEmpty;//列表为空时显示的内容
	private PullToRefreshLayout refreshLayout;//刷新数据
	private ListView listView;//列表数据显示
	
	/**
	 * The next page to request, starting at 1. It goes up only after a non-empty page arrives, so
	 * an empty or failed load-more asks for the same page next time.
	 */
	private int currentPage = 1;//加载分页当前的页数
	private int pageSize = 10;//每页请求的条数
	
	private RecomFriendAdapter mAdapter;
	
	private String url;
	
	/**
	 * Holds every page received since the last refresh. The adapter is handed this same list on
	 * each success.
	 */
	private List<UsersInfo> mUsersInfos = new ArrayList<UsersInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recome_show_friend);
		super.onCreate(savedInstanceState);
		
		// A missing extra falls back to mode 0.
		currentType = getIntent().getIntExtra("recomme_key",0);
		
		initView();
	}
	
	private void initView(){
		ordersEmpty = (LinearLayout) findViewById(R.id.orders_empty);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.orders_refresh_view);
		listView = (ListView) findViewById(R.id.orders_list);
		TextView tipsTv = (TextView) findViewById(R.id.tv_tips);
		
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		
		if(currentType==0){
			headTitle.setText(R.string.recom_friend_count_title);
			tipsTv.setText(R.string.recom_friend_time);
		}else if(currentType==1){
			headTitle.setText(R.string.recom_friend_pay_title);
			tipsTv.setText(R.string.recom_friend_pay);
		}else{
			headTitle.setText(R.string.recom_friend_get_title);
			tipsTv.setText(R.string.recom_friend_get);
		}
		
		mAdapter = new RecomFriendAdapter(this);
		mAdapter.setCurrentType(currentType);
		// The first load uses the blocking dialog instead of the refresh layout's indicator, so no
		// layout is passed.
		getData(true,false,false,null);
		
		//刷新数据监听
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				currentPage = 1;
				// Old rows are cleared before page 1 is requested again, so the refreshed page is
				// not appended behind the previous results.
				if(null==mUsersInfos || mUsersInfos.size()<=0){
					
				}else{
					mUsersInfos.clear();
					mAdapter.notifyDataSetChanged();
				}
				getData(false,true,false,pullToRefreshLayout);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				getData(false,false,true,pullToRefreshLayout);
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void getData(final boolean isFirst,
			final boolean isReferensh ,final boolean isLoad , final PullToRefreshLayout pullToRefreshLayout){
		if(isFirst){
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_loading);
		}
		
		// Example: mode 1 on page 2 requests FRIEND_PAY_MONEY_PATH followed by
		// "?userId=…&currentPage=2&pageSize=10".
		if(currentType==0){
			url = UrlConfig.SHOW_RECOM_FRIEND_PATH + "?userId="+userId+"&currentPage="+currentPage+"&pageSize="+pageSize;
		}else if(currentType==1){
			url = UrlConfig.FRIEND_PAY_MONEY_PATH + "?userId="+userId+"&currentPage="+currentPage+"&pageSize="+pageSize;
		}else{
			url = UrlConfig.FRIEND_GET_MONEY_PATH + "?userId="+userId+"&currentPage="+currentPage+"&pageSize="+pageSize;
		}
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onResponse(String response) {
				// An empty body is handled like a network error. A non-empty one goes to the
				// parser for the current mode, and all three parsers report through the same
				// callback into setDataInfos, which ignores success and code.
				if(!TextUtils.isEmpty(response)){
					if(currentType==0){
						GsonUtils.showRecomFriend(response,new GsonUtils.ShowRecomFriendCallBack() {
							
							@Override
							public void setData(int success, int code, List<UsersInfo> infos) {
								setDataInfos(infos,isFirst,isReferensh,isLoad,pullToRefreshLayout);
							}
						});
					}else if(currentType==1){
						GsonUtils.getFriendPay(response,new GsonUtils.ShowRecomFriendCallBack() {
							
							@Override
							public void setData(int success, int code, List<UsersInfo> infos) {
								setDataInfos(infos,isFirst,isReferensh,isLoad,pullToRefreshLayout);
							}
						});
					}else{
						GsonUtils.getFriendGet(response,new GsonUtils.ShowRecomFriendCallBack() {
							
							@Override
							public void setData(int success, int code, List<UsersInfo> infos) {
								setDataInfos(infos,isFirst,isReferensh,isLoad,pullToRefreshLayout);
							}
						});
					}
				}else{
					Utils.toastTips(RecomeShowFriendActivity.this, R.string.internet_error);
					Utils.setResultNoData(RecomeShowFriendActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
				}
				
				// The dialog closes after the response has been handed to the parser, whatever the
				// outcome.
				if(isFirst){
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				// On failure the first load only closes its dialog, while a refresh or load-more
				// tells the layout that it ended without data.
				Utils.toastTips(RecomeShowFriendActivity.this, R.string.internet_error);
				if(isFirst){
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}else{
					Utils.setResultNoData(RecomeShowFriendActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
			}
		});
	}
	
	private void setDataInfos(List<UsersInfo> infos, boolean isFirst,
			boolean isReferensh ,boolean isLoad , PullToRefreshLayout pullToRefreshLayout){
		// With no rows, a first load or a refresh shows the empty view in place of the list. A
		// load-more keeps the list visible, because the earlier pages are still on screen.
		if(null==infos || infos.size()<=0){
			if(isFirst){
				setViewIsVisbl(false, true);
			}else{
				if(isReferensh){
					setViewIsVisbl(false, true);
					Utils.setResultNoData(RecomeShowFriendActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}else{
					setViewIsVisbl(true, false);
					Utils.setResultNoData(RecomeShowFriendActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
			}
		}else{
			setViewIsVisbl(true, false);
			mUsersInfos.addAll(infos);
			mAdapter.setData(mUsersInfos);
			// currentPage still names the page just loaded here. The adapter is attached only when
			// page 1 arrives; later pages only notify it.
			if(currentPage==1){
				listView.setAdapter(mAdapter);
			}
			currentPage++;
			mAdapter.notifyDataSetChanged();
			Utils.setResultHadData(this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
		}
	}
	
	/**
	 * 设置控件是否显示
	 * @param listFlag 列表 true可见，false不可见
	 * @param linearFlag 空列表提示 true可见，false不可见
	 */
	private void setViewIsVisbl(boolean listFlag, boolean linearFlag){
		// GONE, unlike INVISIBLE, also frees the space the view takes in the layout.
		if(listFlag){
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
		}
		
		if(linearFlag){
			ordersEmpty.setVisibility(View.VISIBLE);
		}else{
			ordersEmpty.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The header's search slot holds a back icon, so tapping it closes the screen.
		case R.id.head_search:
			finish();
			break;

		default:
			break;
		}
	}
}
