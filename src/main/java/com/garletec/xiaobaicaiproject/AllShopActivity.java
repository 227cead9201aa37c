/*
 * Shows a three-tab, paged list of shops, where the starting tab (0, 1 or 2) comes from the
 * "shop_key" extra and defaults to 0. Each tab keeps its own row list and next-page counter while
 * the screen lives. Selecting a tab highlights its label, moves the cursor bar and calls
 * getCurrentData, which shows the tab's cached rows or asks getShopData for page 1. getShopData
 * builds the tab's URL, fetches it asynchronously and hands the parsed rows to setShopData, which
 * appends them, advances the counter and ends any pull. Pull-down refresh restarts the tab at page
 * 1, pull-up loads its next page, and tapping a row opens ShowShopActivity.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.ShopListAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有店铺页
 */
public class AllShopActivity extends BaseActivity implements View.OnClickListener{
    private TextView view1, view2, view3;
    private LinearLayout emptey;
    private ListView listView;
    private ShopListAdapter mAdapter;
    private PullToRefreshLayout refreshLayout;
    /**
     * Selected tab: 0, 1 or 2. Every branch on it ignores other values, so with any other extra
     * value getCurrentData neither shows rows nor fetches.
     */
    private int currentIndex;

    /**
     * Next page to request for each tab, starting at 1. setShopData increments one only after a
     * non-empty page arrives, and a refresh resets it to 1. Example: after two non-empty pages of
     * the new tab CURRENT_PAGE_NEW is 3, so a pull-up requests currentPage=3&pageSize=8.
     */
    private int CURRENT_PAGE_RECOMMEND = 1;
    private int CURRENT_PAGE_NEW = 1;
    private int CURRENT_PAGE_ALL = 1;
    private int PAGE_SIZE = 8;

    /**
     * Rows fetched so far for each tab, appended by setShopData. They are kept across tab
     * switches, so returning to a tab that has rows shows them without a request.
     */
    private List<GoodsInfo> recommendInfos = new ArrayList<>();//推荐店铺
    private List<GoodsInfo> newInfos = new ArrayList<>();//最新店铺
    private List<GoodsInfo> allInfos = new ArrayList<>();//所有店铺

    /**
     * This is set in onCreate and cleared in onDestroy.
     */
    public static AllShopActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so its views already exist when BaseActivity's
        // onCreate runs.
        setContentView(R.layout.activity_all_shop);
        super.onCreate(savedInstanceState);
        instance = this;
        currentIndex = getIntent().getIntExtra("shop_key", 0);
        InitTextBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points here: another instance may have replaced it in
        // its own onCreate, and that one must stay.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        headTitle.setText(R.string.all_shop_title);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);

        emptey = (LinearLayout) findViewById(R.id.shop_empty);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.shop_refresh_view);
        listView = (ListView) findViewById(R.id.shop_listview);
        mAdapter = new ShopListAdapter(this);

        view1 = (TextView) findViewById(R.id.shop_recommend);
        view2 = (TextView) findViewById(R.id.shop_new);
        view3 = (TextView) findViewById(R.id.shop_all);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);

        // Highlight first, then load; getCurrentData also registers the pull and row-click
        // listeners.
        initTextStatus();
        getCurrentData();
    }

    private void initTextStatus() {
        // The selected label gets the highlight colour and the other two get the plain one.
        if (currentIndex == 0){
            changeTextColor(view1,view2,view3);
        }else if (currentIndex == 1){
            changeTextColor(view2,view1,view3);
        }else if (currentIndex == 2){
            changeTextColor(view3,view2,view1);
        }
    }

    /**设置ListView是否显示*/
    private void setViewIsVisbl(boolean flag,boolean empteyFlag){
        if(flag){
            listView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.GONE);
        }
        if(empteyFlag){
            emptey.setVisibility(View.VISIBLE);
        }else{
            emptey.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the selected tab: its cached rows if it has any, otherwise a first-page fetch with the
     * loading dialog.
     */
    private void getCurrentData() {
        if (currentIndex == 0) {
            if (recommendInfos != null && recommendInfos.size() > 0){
                setShopData(true, recommendInfos, false, false, false, null);
            }else {
                getShopData(true, false, false, null);
            }
        }else if (currentIndex == 1){
            if (newInfos != null && newInfos.size() > 0){
                setShopData(true, newInfos, false, false, false, null);
            }else {
                getShopData(true, false, false, null);
            }
        }else if (currentIndex == 2){
            if (allInfos != null && allInfos.size() > 0){
                setShopData(true, allInfos, false, false, false, null);
            }else {
                getShopData(true, false, false, null);
            }
        }

        // Set again on every tab switch, replacing the previous listener. Its callbacks read
        // currentIndex when the pull happens, so they act on the tab shown at that moment.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (currentIndex == 0){
                    // Refresh resets the tab to page 1 and empties its rows before fetching, so
                    // the new page replaces the list instead of extending it. Notifying the
                    // adapter first clears the visible rows straight away.
                    CURRENT_PAGE_RECOMMEND = 1;
                    if (recommendInfos != null && recommendInfos.size() > 0) {
                        recommendInfos.clear();
                    }
                }else if (currentIndex == 1){
                    CURRENT_PAGE_NEW = 1;
                    if (newInfos != null && newInfos.size() > 0) {
                        newInfos.clear();
                    }
                }else if (currentIndex == 2){
                    CURRENT_PAGE_ALL = 1;
                    if (allInfos != null && allInfos.size() > 0) {
                        allInfos.clear();
                    }
                }
                mAdapter.notifyDataSetChanged();
                getShopData(false, true, false, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                // Load more requests the tab's current counter, which already points past the last
                // page received.
                getShopData(false, false, true, pullToRefreshLayout);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position supplies the goods id, which is sent
                // to ShowShopActivity as "shop_id_key".
                GoodsInfo info = (GoodsInfo) mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("shop_id_key", info.getGoodsId());
                intent.setClass(AllShopActivity.this, ShowShopActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Puts rows on screen. With iscache the tab's own list is bound again and shopInfos is not
     * read. Otherwise a non-empty page is appended and the counter advanced. An empty or null page
     * shows the empty view on a first load or refresh, but keeps the list on a load-more, and ends
     * the pull with no data.
     */
    private void setShopData(boolean iscache, List<GoodsInfo> shopInfos,
                             boolean isFirst, boolean isReferensh, boolean isLoad, PullToRefreshLayout pullToRefreshLayout){
        if (iscache){
            setViewIsVisbl(true,false);
            if (currentIndex == 0){
                mAdapter.setData(recommendInfos);
            }else if (currentIndex == 1){
                mAdapter.setData(newInfos);
            }else if (currentIndex == 2){
                mAdapter.setData(allInfos);
            }
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }else {
            if (shopInfos != null && shopInfos.size() > 0) {
                setViewIsVisbl(true,false);
                if (currentIndex == 0){
                    recommendInfos.addAll(shopInfos);
                    mAdapter.setData(recommendInfos);
                    // The adapter is attached to the ListView only for page 1; later pages only
                    // change its data and notify it.
                    if (CURRENT_PAGE_RECOMMEND == 1) {
                        listView.setAdapter(mAdapter);
                    }
                    CURRENT_PAGE_RECOMMEND++;
                }else if (currentIndex == 1){
                    newInfos.addAll(shopInfos);
                    mAdapter.setData(newInfos);
                    if (CURRENT_PAGE_NEW == 1) {
                        listView.setAdapter(mAdapter);
                    }
                    CURRENT_PAGE_NEW++;
                }else if (currentIndex == 2){
                    allInfos.addAll(shopInfos);
                    mAdapter.setData(allInfos);
                    if (CURRENT_PAGE_ALL == 1) {
                        listView.setAdapter(mAdapter);
                    }
                    CURRENT_PAGE_ALL++;
                }
                mAdapter.notifyDataSetChanged();
                // Ends the pull or first load as one that returned rows.
                Utils.setResultHadData(AllShopActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
            } else {
                if(isFirst){
                    setViewIsVisbl(false,true);
                }else if(isReferensh){
                    setViewIsVisbl(false,true);
                    Utils.setResultNoData(AllShopActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                }else{
                    // A load-more that returns nothing keeps the rows already shown.
                    setViewIsVisbl(true,false);
                    Utils.setResultNoData(AllShopActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                }
            }
        }
    }

    /**
     * Fetches one page for the selected tab. The three flags say which path started it (first
     * load, refresh or load more), and pullToRefreshLayout is null only on a first load.
     */
    private void getShopData(final boolean isFirst, final boolean isReferensh, final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout){
        if(isFirst){
            // Only a first load shows the dialog; pulls are ended through Utils instead.
            DialogConfig.showLoadDialog(AllShopActivity.this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_loading);
        }

        String url = null;
        if (currentIndex == 0) {
            url = UrlConfig.SHOP_RECOMMEND_PATH + "?currentPage=" + CURRENT_PAGE_RECOMMEND + "&pageSize=" + PAGE_SIZE;
        }else if (currentIndex == 1){
            url = UrlConfig.SHOP_NEW_PATH + "?currentPage=" + CURRENT_PAGE_NEW + "&pageSize=" + PAGE_SIZE;
        }else if (currentIndex == 2){
            url = UrlConfig.SHOP_ALL_PATH + "?currentPage=" + CURRENT_PAGE_ALL + "&pageSize=" + PAGE_SIZE;
        }

        // The tab is captured at request time so onResponse can tell whether the user switched
        // tabs in the meantime.
        final int requestIndex = currentIndex;
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Utils.toastTips(AllShopActivity.this, R.string.internet_error);
                // A failed first load only dismisses the dialog and leaves the list and empty view
                // as they were. A failed pull is ended with no data.
                if (isFirst) {
                    DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
                } else {
                    Utils.setResultNoData(AllShopActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                }
            }

            @Override
            public void onResponse(String response) {
                // An empty body is treated as a network error: it shows a toast, ends a pull and
                // leaves the list untouched.
                // A response for a tab that is no longer selected is dropped; that tab fetches
                // again when it is shown with no rows.
                if (requestIndex != currentIndex) {
                    if (!isFirst) {
                        Utils.setResultNoData(AllShopActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                    }
                } else if (!TextUtils.isEmpty(response)) {
                    // Each tab's body is parsed by its own GsonUtils method, whose callback passes
                    // the rows to setShopData with the same flags.
                    if (currentIndex == 0) {
                        GsonUtils.getShopRecommendInfos(response, new GsonUtils.ShopCallBack() {
                            @Override
                            public void setData(int resultSuccess, int resultCode, List<GoodsInfo> shopInfos) {
                                setShopData(false, shopInfos, isFirst, isReferensh, isLoad, pullToRefreshLayout);
                            }
                        });
                    } else if (currentIndex == 1) {
                        GsonUtils.getShopNewInfos(response, new GsonUtils.ShopCallBack() {
                            @Override
                            public void setData(int resultSuccess, int resultCode, List<GoodsInfo> shopInfos) {
                                setShopData(false, shopInfos, isFirst, isReferensh, isLoad, pullToRefreshLayout);
                            }
                        });
                    } else if (currentIndex == 2) {
                        GsonUtils.getShopAllInfos(response, new GsonUtils.ShopCallBack() {
                            @Override
                            public void setData(int resultSuccess, int resultCode, List<GoodsInfo> shopInfos) {
                                setShopData(false, shopInfos, isFirst, isReferensh, isLoad, pullToRefreshLayout);
                            }
                        });
                    }
                } else {
                    Utils.toastTips(AllShopActivity.this, R.string.internet_error);
                    Utils.setResultNoData(AllShopActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
                }

                // Runs after every branch, including the dropped and empty-body ones, so a first
                // load's dialog is dismissed whichever branch ran.
                if (isFirst) {
                    DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
                }
            }
        });
    }


    private TextView barText;

    /**
     * Sizes the cursor bar to a third of the screen width and offsets it under the selected tab.
     * Example: a 1080-pixel-wide screen gives a width of 360, and tab 2 gets a left margin of 720.
     */
    public void InitTextBar() {
        barText = (TextView) findViewById(R.id.shop_cursor);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int tabLineLength = metrics.widthPixels / 3;
        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) barText
                .getLayoutParams();
        lp.width = tabLineLength;
        if (currentIndex == 0){
            lp.leftMargin = 0;
        }else if (currentIndex == 1){
            lp.leftMargin = tabLineLength;
        }else if (currentIndex == 2) {
            lp.leftMargin = tabLineLength * 2;
        }
        barText.setLayoutParams(lp);
    }

    /**移动barText的位置*/
    private void setBarLocation(int id){
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
        // Uses the bar's laid-out width, which InitTextBar set to a third of the screen. Example:
        // id 1 on a 1080-pixel screen gives a margin of 360.
        ll.leftMargin = barText.getWidth() * id;
        barText.setLayoutParams(ll);
    }

    private void changeTextColor(TextView textview1, TextView textview2, TextView textview3) {
        textview1.setTextColor(getResources().getColor(R.color.head_interface_bg));
        textview2.setTextColor(getResources().getColor(R.color.my_t));
        textview3.setTextColor(getResources().getColor(R.color.my_t));
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets currentIndex before the calls below, because all of them read it. The
        // head button finishes the activity.
        switch (v.getId()) {
            case R.id.shop_recommend:
                currentIndex = 0;
                initTextStatus();
                setBarLocation(0);
                getCurrentData();
                break;
            case R.id.shop_new:
                currentIndex = 1;
                initTextStatus();
                setBarLocation(1);
                getCurrentData();
                break;
            case R.id.shop_all:
                currentIndex = 2;
                initTextStatus();
                setBarLocation(2);
                getCurrentData();
                break;
            case R.id.head_search:
                finish();
                break;
            default:
                break;
        }
    }

}
