/*
 * Shows a paged list of CommentInfo rows for the current userId, fetched over HTTP, with
 * pull-to-refresh and load-more. onViewCreated either starts a first load or redraws rows already
 * kept in commentInfos. getMyComment requests page currentpage of size pagesize and passes the
 * parsed rows to setListData, which appends them, advances currentpage and tells the refresh
 * layout whether data arrived. Refresh resets currentpage to 1 and clears commentInfos before it
 * requests, while load-more keeps both, so pages accumulate in order.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.adapter.CommentAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.CommentInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.PullableListView;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommentHadFragment extends CollectBaseFragment {
	private LinearLayout ordersEmpty;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private CommentAdapter mAdapter;
    /**
     * Next page to request, counted from 1. It rises by one only after a non-empty page is
     * appended, so an empty load-more asks for the same page again next time.
     */
    private int currentpage = 1;
    private final int pagesize = 6;
    /**
     * Holds every page loaded so far. Being a field initialized at construction, it outlives the
     * view, which lets onViewCreated redraw it without a request.
     */
    private List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
	public CommentHadFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_orders, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ordersEmpty = (LinearLayout) view.findViewById(R.id.orders_empty);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.orders_refresh_view);
        listView = (PullableListView) view.findViewById(R.id.orders_list);
        
        // The adapter is new for every view, so retained rows must be handed to it again; the
        // cache path of setListData does that without touching currentpage or the refresh layout.
        mAdapter = new CommentAdapter(mContext);
        mAdapter.setCommentType(0);
        if(!isGetData(commentInfos)){
        	getMyComment(true, false, false, null);
        }else{
        	setListData(true, commentInfos, false, false, false, null);
        }
        
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            	// Clearing before the request keeps the reloaded first page from being appended
            	// after the old rows; the notify redraws the emptied list while the request runs.
            	currentpage = 1;
                if(commentInfos != null && commentInfos.size() > 0){
                    commentInfos.clear();
                    mAdapter.notifyDataSetChanged();
                }
                getMyComment(false, true, false, pullToRefreshLayout);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            	// currentpage already points past the last appended page, so this fetches the next
            	// one.
            	getMyComment(false, false, true, pullToRefreshLayout);
            }
        });
	}
    /**
     * True only for a non-null list with at least one element.
     */
    private boolean isGetData(List<CommentInfo> infos) {
		boolean isGetData = false;
		if(infos != null && infos.size() > 0){
			isGetData = true;
		}
		return isGetData;
	}
	/**
	 * Callers here set exactly one flag. isFirst is the initial load, which shows the blocking
	 * dialog and passes no layout; isReferensh (pull-down) and isLoad (pull-up) pass the layout
	 * that must be finished.
	 */
	private void getMyComment(final boolean isFirst, final boolean isReferensh, 
			final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
    	if(isFirst)
    		DialogConfig.showLoadDialog(mContext,loadDialog,loadImgPro,loadTipsTv,R.string.dialog_loading);
		// For currentpage 2 the query ends in currentPage=2&pageSize=6.
		String url = UrlConfig.COMMENT_COMPLECT_PATH +"?userId="+userId+"&currentPage="+currentpage+"&pageSize="+pagesize;
		Log.i("hdm","url commenthad===="+url);
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				if(isFirst)
	            	DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
				// Only refresh and load-more have a layout to finish; on a first load
				// pullToRefreshLayout is null.
				if(isReferensh || isLoad)
					Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				Utils.toastTips(mContext, R.string.internet_error);
			}
			@Override
			public void onResponse(String response) {
				// The parser's success and code values are ignored and its list goes straight to
				// setListData. An empty body is handled like a network error and shows the empty
				// view.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getCommentComplect(response,new GsonUtils.CommentComplectCallBack() {
						@Override
						public void setData(int success, int code,
								List<CommentInfo> commentinfos) {
			    			setListData(false, commentinfos, isFirst, isReferensh, isLoad, pullToRefreshLayout);
						}
					});
				}else{
					listView.setVisibility(View.GONE);
					ordersEmpty.setVisibility(View.VISIBLE);
		        	Utils.toastTips(mContext, R.string.internet_error);
					if(isReferensh || isLoad)
						Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
				if(isFirst)
	            	DialogConfig.dismissLoadDialog(loadDialog,loadImgPro);
			}
		});
	}
	/**
	 * With isCache true the given list is only attached to the new adapter, and an empty list
	 * changes nothing. With isCache false it is a fresh network page.
	 */
	private void setListData(boolean isCache, List<CommentInfo> commentinfos, boolean isFirst,
			boolean isReferensh, boolean isLoad, PullToRefreshLayout pullToRefreshLayout) {
		if(isCache){
			if(commentinfos != null && commentinfos.size() > 0){
    			listView.setVisibility(View.VISIBLE);
    			ordersEmpty.setVisibility(View.GONE);
    			mAdapter.setData(commentinfos);
    			listView.setAdapter(mAdapter);
    		}
		}else{
			if(commentinfos != null && commentinfos.size() > 0){
				listView.setVisibility(View.VISIBLE);
				ordersEmpty.setVisibility(View.GONE);
				commentInfos.addAll(commentinfos);
	        	mAdapter.setData(commentInfos);
	        	// The adapter is attached on page 1, which covers the first load and every
	        	// refresh; later pages only notify. Example: page 1 returns 6 rows, so
	        	// commentInfos holds 6 and currentpage becomes 2; a load-more returning 3 rows
	        	// makes 9 and currentpage 3.
	        	if(currentpage == 1){
	        		listView.setAdapter(mAdapter);
	        	}
	        	currentpage += 1;
	        	mAdapter.notifyDataSetChanged();
	        	Utils.setResultHadData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
	        }else{
	        	// An empty page during load-more keeps the existing rows and reports no more data.
	        	// On a first load or refresh the empty view replaces the list, and only a refresh
	        	// has a layout to finish.
	        	if(isLoad){
	        		listView.setVisibility(View.VISIBLE);
	        		ordersEmpty.setVisibility(View.GONE);
	        		Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
	        	}else{
	        		listView.setVisibility(View.GONE);
	        		ordersEmpty.setVisibility(View.VISIBLE);
	        		if(isReferensh){
	        			Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
	        		}
	        	}
	        }
		}
	}
}
