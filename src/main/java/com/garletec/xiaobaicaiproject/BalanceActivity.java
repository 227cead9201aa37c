/*
 * Shows the user's balance records in three tabs (all, spending, income) that share one list
 * adapter, with pull-to-refresh, paged loading and a select-and-delete mode. Each tab keeps its
 * own cached list, next-page counter, all-selected flag and edit flag, and currentType decides
 * which set every handler and fetch works on. A tab click goes through getTempData, which either
 * shows the cached list or calls getData. getData builds a paged URL, fetches it asynchronously
 * and appends the rows to the list of the tab that made the request. onCreate must set the layout
 * before it calls BaseActivity.onCreate.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.BalanceAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.BalanceInfo;
import com.garletec.xiaobaicaiproject.interfac.HistorySelectAllCallBack;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 余额收支记录
 * 
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener ,HistorySelectAllCallBack{

	private PullToRefreshLayout refreshLayout;// 刷新布局
	private ListView listView;// 列表
	private BalanceAdapter mAdapter;
	
	private LinearLayout empty;// 空数据布局

	private LinearLayout showDelete;
	private ImageView selectAllImg;
	private TextView delete;
	/**
	 * Holds BALANCE_ALL, BALANCE_PAY or BALANCE_GET and decides which tab's list, page counter and
	 * flags the handlers use.
	 */
	private int currentType;// 当前类型
	/**
	 * Next page to request for each tab, starting at 1; getData raises it only when a page comes
	 * back non-empty, and the init methods reset it to 1.
	 */
	private int CURRENTPAGE_ALL = 1;// 当前页面
	private int CURRENTPAGE_PAY = 1;// 当前页面
	private int CURRENTPAGE_GET = 1;// 当前页面
	private int PAGESIZE = 10;// 显示个数
	private LinearLayout showList;// 列表布局

	/**
	 * Per-tab all-selected and edit-mode flags; the checkbox image and delete bar are shared by
	 * all tabs, so btnAllClickSelect reapplies the current tab's pair whenever a tab shows data.
	 */
	private boolean isAllSelect;// 是否全部选中
	private boolean isAllEdit;// 是否全部可以编辑

	private boolean isPaySelect;// 是否全部选中
	private boolean isPayEdit;// 是否全部可以编辑
	
	private boolean isGetSelect;// 是否全部选中
	private boolean isGetEdit;// 是否全部可以编辑
	

	private TextView view1, view2,view3;
	private TextView barText;

	/**
	 * Request URL built by getData, overwritten on every call.
	 */
	private String url;
	
	/**
	 * Cached rows per tab; switching to a tab shows its cache directly and fetches only when the
	 * cache is empty.
	 */
	private List<BalanceInfo> mBalanceAllInfos=new ArrayList<BalanceInfo>();
	
	private List<BalanceInfo> mBalancePayInfos=new ArrayList<BalanceInfo>();
	private List<BalanceInfo> mBalanceGetInfos=new ArrayList<BalanceInfo>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before BaseActivity.onCreate, because that method looks up the
		// shared header views with findViewById; in the other order those fields would be null.
		setContentView(R.layout.activity_balance);
		super.onCreate(savedInstanceState);
		InitTextBar();
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.balance_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.like_refresh_view);
		listView = (ListView) findViewById(R.id.like_list);
		empty = (LinearLayout) findViewById(R.id.my_like_empty);
		showDelete = (LinearLayout) findViewById(R.id.show_delete);
		selectAllImg = (ImageView) findViewById(R.id.select_all);
		delete = (TextView) findViewById(R.id.tv_delete);
		showList = (LinearLayout) findViewById(R.id.show_list);
		selectAllImg.setOnClickListener(this);
		delete.setOnClickListener(this);

		view1 = (TextView) findViewById(R.id.my_like_goods);
		view2 = (TextView) findViewById(R.id.my_like_shop);
		view3 = (TextView) findViewById(R.id.my_like_special);
		
		view1.setText(R.string.wallet_all);
		view2.setText(R.string.wallet_pay);
		view3.setText(R.string.wallet_get);
		
		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);
		
		mAdapter = new BalanceAdapter(this);
		mAdapter.setAllCallback(this);
		
		// Starts on the all tab; getTempData then finds its cache empty and makes the first fetch
		// with the loading dialog.
		currentType = BALANCE_ALL;
		
		getTempData();
		
		// Pull-down clears the current tab and reloads from page 1; pull-up requests the tab's
		// next page without clearing anything.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				if(currentType == BALANCE_ALL){
					initBalanceALlInfo();
				}else if(currentType == BALANCE_PAY){
					initBalancePayInfo();
				}else{
					initBalanceGetInfo();
				}

				getData(false, true, false, pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				getData(false, false, true, pullToRefreshLayout);
			}

		});
	}
	
	/**
	 * Tab identifiers; the values 0, 1 and 2 also serve as the tab index for setBarLocation and as
	 * the types value in getData's URL.
	 */
	private final int BALANCE_ALL=0;
	private final int BALANCE_PAY=1;
	private final int BALANCE_GET=2;

	/**
	 * 初始化下划线长度
	 * 
	 */
	public void InitTextBar() {
		barText = (TextView) findViewById(R.id.my_like_cursor);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Each of the three tabs gets one third of the screen width, so a 1080 px wide display
		// gives a 360 px underline.
		int tabLineLength = metrics.widthPixels / 3;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
	}

	/**
	 * 设置下划线位置
	 * 
	 * @param index
	 *            当前标签序号
	 */
	private void setBarLocation(int index) {
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		// Moves the underline by whole tab widths: with a 360 px bar, index 2 gives a left margin
		// of 720 px. It relies on the bar already being laid out, since getWidth returns 0 before
		// layout.
		ll.leftMargin = barText.getWidth() * index;
		barText.setLayoutParams(ll);
	}

	/**
	 * 改变文字颜色
	 */
	private void changeTextColor(TextView view, TextView view2,TextView view3) {
		// The first argument is the selected tab and gets the highlight color; the other two get
		// the normal color.
		view.setTextColor(getResources().getColor(R.color.head_interface_bg));
		view2.setTextColor(getResources().getColor(R.color.my_t));
		view3.setTextColor(getResources().getColor(R.color.my_t));
	}

	/**
	 * 初始化全部记录相关信息
	 */
	private void initBalanceALlInfo() {
		// Resets paging and drops the cached rows so the next getData rebuilds this tab from page
		// 1, then redraws the shared adapter.
		CURRENTPAGE_ALL = 1;
		if(mBalanceAllInfos != null && mBalanceAllInfos.size()>0){
			mBalanceAllInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 初始化支出记录相关信息
	 */
	private void initBalancePayInfo() {
		CURRENTPAGE_PAY = 1;
		if(mBalancePayInfos != null && mBalancePayInfos.size()>0){
			mBalancePayInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 初始化收入记录相关信息
	 */
	private void initBalanceGetInfo() {
		CURRENTPAGE_GET = 1;
		if(mBalanceGetInfos != null && mBalanceGetInfos.size()>0){
			mBalanceGetInfos.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取临时数据
	 */
	private void getTempData() {
		// A non-empty cache is shown at once, with the shared adapter pointed at this tab's list;
		// an empty cache starts a first fetch that shows the loading dialog and has no pull layout
		// to report to.
		if (currentType==BALANCE_ALL) {
			if(mBalanceAllInfos != null && mBalanceAllInfos.size() >0){
			    hadData();
				mAdapter.setData(mBalanceAllInfos);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}else{
				getData(true, false, false, null);
			}
		}else if (currentType==BALANCE_PAY) {
			if(mBalancePayInfos != null && mBalancePayInfos.size() >0){
			    hadData();
				mAdapter.setData(mBalancePayInfos);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}else{
				getData(true, false, false, null);
			}
		} else {
			if(mBalanceGetInfos != null && mBalanceGetInfos.size() >0){
			    hadData();
				mAdapter.setData(mBalanceGetInfos);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}else{
				getData(true, false, false, null);
			}
		} 
	}
	
	/**
	 * 有数据
	 */
	private void hadData() {
		showList.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
		headMore.setVisibility(View.VISIBLE);
		
		// The shared checkbox and delete bar still show the previous tab's state, so the current
		// tab's flags are reapplied here.
		btnAllClickSelect();
	}

	/**
	 * 没有数据
	 */
	private void noData() {
		showList.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
		headMore.setVisibility(View.GONE);
	}

	/**
	 * 获得网络数据
	 * 
	 * @param isFirst
	 * @param isReferensh
	 * @param isLoad
	 * @param pullToRefreshLayout 
	 */
	private void getData(boolean isFirst, boolean isReferensh, boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		// Only the first load shows the blocking dialog; refresh and load-more use the
		// pull-to-refresh layout's own indicator.
		if (isFirst) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,
					R.string.dialog_loading);
		}
		// Remembers which tab asked, because the user may switch tabs before the response arrives.
		// Rows still go into the requesting tab's list and page counter, but the shared adapter
		// and the list or empty views change only if that tab is still shown.
		final int requestType = currentType;
		if(currentType == BALANCE_ALL){
			// For example, the spending tab on its second page requests BALANCE_PATH?userId=
			// followed by the stored user id, then &types=1&currentPage=2&pageSize=10.
			url=UrlConfig.BALANCE_PATH + "?userId=" + userId + "&types=0"
					+ "&currentPage=" + CURRENTPAGE_ALL+"&pageSize="
					+ PAGESIZE;		
		}else if(currentType == BALANCE_PAY){
			url=UrlConfig.BALANCE_PATH + "?userId=" + userId + "&types=1"
					+ "&currentPage=" + CURRENTPAGE_PAY+"&pageSize="
					+ PAGESIZE;	
		}else{
			url=UrlConfig.BALANCE_PATH + "?userId=" + userId + "&types=2"
					+ "&currentPage=" + CURRENTPAGE_GET+"&pageSize="
					+ PAGESIZE;	
		}
			OkHttpManager.getAsString(url,new OkHttpManager.OkHttpCallback() {

				@Override
				public void onResponse(String response) {
					if (!TextUtils.isEmpty(response)) {
						GsonUtils.getBalance(response, new GsonUtils.BalanceCallBack() {

							@Override
							public void setData(int success, int code,List<BalanceInfo> infos) {
								boolean shown = requestType == currentType;
								// A non-empty page is appended and never replaces the list, so
								// page N adds to pages 1 to N-1; refresh and delete clear the list
								// before fetching.
								if (infos != null&& infos.size() > 0) {
									if (shown) hadData();
									
								    if (requestType==BALANCE_ALL) {
									    mBalanceAllInfos.addAll(infos);
										if (shown) mAdapter.setData(mBalanceAllInfos);
										// The adapter is attached to the ListView only for the
										// first page; later pages only notify it, so calling
										// setAdapter does not jump the list back to the top.
										if(shown && CURRENTPAGE_ALL==1){
											listView.setAdapter(mAdapter);
										}
										if(isLoad){//刷新不改变选择状态
											isAllSelect = false;// 加载更多设置为没选中
										}
										// The counter advances only after rows have arrived, so an
										// empty page is requested again on the next load-more.
										CURRENTPAGE_ALL++;
										mAdapter.notifyDataSetChanged();
									}else if (requestType==BALANCE_PAY) {
										mBalancePayInfos.addAll(infos);
										if (shown) mAdapter.setData(mBalancePayInfos);
										if(shown && CURRENTPAGE_PAY==1){
											listView.setAdapter(mAdapter);
										}
										if(isLoad){//刷新不改变选择状态
											isPaySelect= false;// 加载更多设置为没选中
										}
										CURRENTPAGE_PAY++;
										mAdapter.notifyDataSetChanged();
									} else {
										mBalanceGetInfos.addAll(infos);
										if (shown) mAdapter.setData(mBalanceGetInfos);
										if(shown && CURRENTPAGE_GET==1){
											listView.setAdapter(mAdapter);
										}
										if(isLoad){//刷新不改变选择状态
											isGetSelect = false;// 加载更多设置为没选中
										}
										CURRENTPAGE_GET++;
										mAdapter.notifyDataSetChanged();
									} 
								
									Utils.setResultHadData(BalanceActivity.this,pullToRefreshLayout,
											isFirst, isReferensh, isLoad);// 设置返回的有数据状态
								} else {

									// An empty load-more keeps the current list on screen and only
									// reports that there is no more data. An empty first load,
									// refresh or post-delete reload shows the empty layout
									// instead, and of these only a refresh reports back to the
									// pull layout.
									if (isLoad) {
										if (shown) hadData();
										Utils.setResultNoData(
												BalanceActivity.this, pullToRefreshLayout, isFirst, isReferensh,
												isLoad);// 设置返回的没有数据状态
									} else {
										if (shown) noData();
										if (isReferensh) {
											Utils.setResultNoData(
													BalanceActivity.this,pullToRefreshLayout,
													isFirst, isReferensh, isLoad);// 没数据返回没有数据状态
										}
									}
						     	}
							}

						});
					} else {
						// A blank body is treated as a network error; isFirst is passed as false
						// here because the dialog is dismissed separately just below.
						Utils.toastTips(BalanceActivity.this,R.string.internet_error);
						Utils.setResultNoData(BalanceActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
					}
					if (isFirst) {
						DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
					}
				}

				@Override
				public void onFailure(Request request, IOException exception) {
					Utils.toastTips(BalanceActivity.this,R.string.internet_error);
					if (isFirst) {
						DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
					}
					// Only refresh and load-more have a pull layout waiting for a result; for
					// first loads and post-delete reloads it is null.
					if (isReferensh || isLoad) {
						Utils.setResultNoData(BalanceActivity.this, pullToRefreshLayout,
								isFirst, isReferensh, isLoad);
					}
				}
			});
	}




	private void imgSelect(boolean isSelect){
		if(isSelect){
			selectAllImg.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_pressed));
		}else{
			selectAllImg.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));
		}
	}

	private void isEdit(boolean isEdit){
	}
	

	/**
	 * 选择所有列表数据
	 * @param isSelect
	 */
	private	void selectAllInfos(boolean isSelect){

		// Works on whatever list the adapter currently holds, which is the visible tab's list, and
		// does nothing when that list is empty.
		List<BalanceInfo> infos=mAdapter.getData();

		if (infos != null && infos.size() > 0) {
			List<BalanceInfo> tempInfos=getSelectInfos(infos,isSelect);
			mAdapter.setData(tempInfos);
			mAdapter.notifyDataSetChanged();	
		}
	}
	
	/**
	 * 选择所有列表数据
	 * @param isSelect
	 */
	private	void selectAllPayInfos(boolean isSelect){

		List<BalanceInfo> infos=mAdapter.getData();

		if (infos != null && infos.size() > 0) {
			List<BalanceInfo> tempInfos=getSelectInfos(infos,isSelect);
			mAdapter.setData(tempInfos);
			mAdapter.notifyDataSetChanged();	
		}
	}
	/**
	 * 选择所有列表数据
	 * @param isSelect
	 */
	private	void selectAllGetInfos(boolean isSelect){

		List<BalanceInfo> infos=mAdapter.getData();

		if (infos != null && infos.size() > 0) {
			List<BalanceInfo> tempInfos=getSelectInfos(infos,isSelect);
			mAdapter.setData(tempInfos);
			mAdapter.notifyDataSetChanged();	
		}
	}

	/**
	 * 返回选择数据
	 * @param infos
	 * @param isSelect
	 * @return
	 */
	private List<BalanceInfo> getSelectInfos(List<BalanceInfo> infos,boolean isSelect) {
		// Sets every row's select flag in place and returns the same list; a null or empty input
		// returns a new empty list instead.
		List<BalanceInfo> tempInfos=new ArrayList<BalanceInfo>();
		if(infos != null && infos.size()>0){
			for (BalanceInfo balanceInfo : infos) {
				if(isSelect){
					balanceInfo.setSelect(true);//设置选择
				}else{
					balanceInfo.setSelect(false);//不设置选择
				}
			}
			tempInfos=infos;
		}
		return tempInfos;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// head_search is used as the back button on this screen, since initView gives it the back
		// icon.
		case R.id.head_search:
			this.finish();
			break;




		// 点击全部
		case R.id.my_like_goods:
			changeTextColor(view1, view2,view3);
			setBarLocation(0);
			currentType = BALANCE_ALL;
			getTempData();
			break;

		// 点击支出
		case R.id.my_like_shop:
			changeTextColor(view2, view1,view3);
			setBarLocation(1);
			currentType = BALANCE_PAY;
			getTempData();
			break;

		// 点击收入
		case R.id.my_like_special:
			changeTextColor(view3, view2,view1);
			setBarLocation(2);
			currentType = BALANCE_GET;
			getTempData();
			break;

		// 点击全选
		case R.id.select_all:
			// Select-all toggles the current tab's flag, swaps the checkbox image and marks every
			// loaded row to match.
			if (currentType==BALANCE_ALL) {
				if (!isAllSelect) {
					isAllSelect = true;
					imgSelect(true);
					selectAllInfos(isAllSelect);	
				} else {
					isAllSelect = false;
					imgSelect(false);
					selectAllInfos(isAllSelect);
				}
			}else if (currentType==BALANCE_PAY) {
				if (!isPaySelect) {
					isPaySelect = true;
					imgSelect(true);
					selectAllPayInfos(isPaySelect);	
				} else {
					isPaySelect = false;
					imgSelect(false);
					selectAllPayInfos(isPaySelect);
				}
			} else {
				if (!isGetSelect) {
					isGetSelect = true;
					imgSelect(true);
					selectAllGetInfos(isGetSelect);	
				} else {
					isGetSelect = false;
					imgSelect(false);
					selectAllGetInfos(isGetSelect);
				}
			}
			 
			
			break;

		case R.id.tv_delete:
			deleteHistoryInfos();
			break;
			
		case R.id.head_more:
			// The header's more button toggles edit mode for the current tab: it shows or hides
			// the delete bar, passes the mode to the adapter, then redraws.
			if (currentType == BALANCE_ALL) {
				if (!isAllEdit) {
					isAllEdit = true;
					isEdit(isAllEdit);
					showDelete.setVisibility(View.VISIBLE);
					mAdapter.setEdit(isAllEdit);
				} else {
					isAllEdit = false;
					isEdit(isAllEdit);
					showDelete.setVisibility(View.GONE);
					mAdapter.setEdit(isAllEdit);
				}
				mAdapter.notifyDataSetChanged();
			} else if(currentType == BALANCE_PAY){
				if (!isPayEdit) {
					isPayEdit = true;
					isEdit(isPayEdit);
					showDelete.setVisibility(View.VISIBLE);
					mAdapter.setEdit(isPayEdit);
				} else {
					isPayEdit = false;
					isEdit(isPayEdit);		
					showDelete.setVisibility(View.GONE);
					mAdapter.setEdit(isPayEdit);
				}
				mAdapter.notifyDataSetChanged();
			} else  {
				if (!isGetEdit) {
					isGetEdit = true;
					isEdit(isGetEdit);
					showDelete.setVisibility(View.VISIBLE);
					mAdapter.setEdit(isGetEdit);
				} else {
					isGetEdit = false;
					isEdit(isGetEdit);
					showDelete.setVisibility(View.GONE);
					mAdapter.setEdit(isGetEdit);
				}
				mAdapter.notifyDataSetChanged();
			} 
			break;
		}
	}

	/**
	 * 按钮全部选中点击事件
	 */
	private void btnAllClickSelect() {
		// Only restores the UI from the stored flags and never changes the flags themselves.
		if(currentType==BALANCE_ALL){
			if (isAllSelect) {
				imgSelect(true);		
			} else {
				imgSelect(false);
			}
		

			if (isAllEdit) {
				isEdit(isAllEdit);
				mAdapter.setEdit(isAllEdit);
				showDelete.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			} else {
				isEdit(isAllEdit);
				mAdapter.setEdit(isAllEdit);
				showDelete.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}else if (currentType==BALANCE_PAY) {
			if (isPaySelect) {
				imgSelect(true);		
			} else {
				imgSelect(false);
			}
		

			if (isPayEdit) {
				isEdit(isPayEdit);
				mAdapter.setEdit(isPayEdit);
				showDelete.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			} else {
				isEdit(isPayEdit);
				mAdapter.setEdit(isPayEdit);
				showDelete.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}else{
			if (isGetSelect) {
				imgSelect(true);		
			} else {
				imgSelect(false);
			}
		

			if (isGetEdit) {
				isEdit(isGetEdit);
				mAdapter.setEdit(isGetEdit);
				showDelete.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			} else {
				isEdit(isGetEdit);
				mAdapter.setEdit(isGetEdit);
				showDelete.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 获得删除ids
	 * @return
	 */
	private String getDeleId(){
		// Collects ids from the adapter's current list, which belongs to the visible tab.
		List<BalanceInfo> infos=null;
		if(currentType==BALANCE_ALL){
			 infos=mAdapter.getData();
		}else if(currentType==BALANCE_PAY){
			 infos=mAdapter.getData();
		}else{
			 infos=mAdapter.getData();
		}
		String temp = null;
		// For example, selected rows with ids 3 and 7 build "3,7," and the trailing separator is
		// cut off to give "3,7"; when nothing is selected the result stays null.
		if(infos != null && infos.size() >0){
			 StringBuffer deleteBuff=new StringBuffer();
			 for (BalanceInfo balanceInfo : infos) {
				 if(balanceInfo.isSelect()){
					 deleteBuff.append(balanceInfo.getId()).append(SPLIT_SIGN);
				 }
			 }
			String idsStr=deleteBuff.toString();
			if(!TextUtils.isEmpty(idsStr)){
				temp=idsStr.substring(0, idsStr.length() - 1);
			}
		}
		return temp;
	} 
	
	/**
	 * 删除所有选中记录
	 */
	public void deleteHistoryInfos(){
		String tempId = getDeleId();
		// When nothing is selected the user is told so and nothing is reloaded.
		if (TextUtils.isEmpty(tempId)) {
			Utils.toastTips(BalanceActivity.this, R.string.no_history_delete);
		} else {
			int[] ids= getIdsArray(tempId);
			if(ids != null && ids.length >0){
				// The current tab is cleared back to page 1, its select-all flag and image are
				// reset, and the first page is fetched again with no dialog and no pull layout.
				if(currentType== BALANCE_ALL ){
					initBalanceALlInfo();
					if (isAllSelect) {
						isAllSelect = false;	
						imgSelect(isAllSelect);
					}
					getData(false, false, false, null);
				}else if(currentType== BALANCE_PAY ){
					initBalancePayInfo();
					if (isPaySelect) {
						isPaySelect = false;	
						imgSelect(isPaySelect);
					}
					getData(false, false, false, null);
				}else{
					initBalanceGetInfo();
					if (isGetSelect) {
						isGetSelect = false;	
						imgSelect(isGetSelect);
					}
					getData(false, false, false, null);
				}
			}
		}
	}
	
	/**
	 * 获得ids数组
	 * @param tempId
	 * @return
	 */
	private int[] getIdsArray(String tempId) {
		int ids[] = null;
		if(!TextUtils.isEmpty(tempId)){
			String tempIds[]=null;
			// For example, "3,7" splits into {3, 7}, and a single id without a separator becomes a
			// one-element array. Integer.parseInt throws NumberFormatException for any part that
			// is not a whole number.
			if(tempId.contains(SPLIT_SIGN)){
				tempIds =tempId.split(SPLIT_SIGN);	
			}else{
				tempIds =new String[]{tempId};
			}
			if(tempIds != null && tempIds.length >0 ){
			    int length=tempIds.length;
			    ids = new int[length];
			    for (int i=0; i<length;i++) {
					ids[i]=Integer.parseInt(tempIds[i]);
				}
			}
		}
		return ids;
	}


	private final String SPLIT_SIGN = ",";

	/**
	 * Callback from the adapter, registered through setAllCallback; it records the given
	 * all-selected state for the current tab and updates the checkbox image without touching the
	 * rows.
	 */
	@Override
	public void notifySelectAll(boolean isSelect) {
		if(currentType== BALANCE_ALL){
			if(isSelect){
				imgSelect(true);
				isAllSelect = true;
			}else{
				imgSelect(false);
				isAllSelect = false;
			}
		}else if(currentType== BALANCE_PAY){
			if(isSelect){
				imgSelect(true);
				isPaySelect = true;
			}else{
				imgSelect(false);
				isPaySelect = false;
			}
		} else {
			if(isSelect){
				imgSelect(true);
				isGetSelect = true;
			}else{
				imgSelect(false);
				isGetSelect = false;
			}
		} 
	}
}
