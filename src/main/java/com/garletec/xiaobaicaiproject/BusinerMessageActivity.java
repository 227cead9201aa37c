/*
 * Shows a paged list of merchant notifications for the current user, fetched from the server into
 * a pull-to-refresh list. initView wires the header back button, the refresh and load-more
 * listeners and item clicks, then calls getData for page one with the loading dialog. getData
 * requests the page held in currentpage, appends the returned OrdersInfo items to mNoReadInfos,
 * and advances currentpage only when a page brings items, so refresh must reset it to 1 and clear
 * the list before fetching. setIsVisbile switches between the list and the empty view, and tapping
 * an item opens BusinerMessageDetailActivity and sets its status to 1 in memory.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.BusinerMessageAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家通知的界面
 *
 */
public class BusinerMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Next page to request; starts at 1, goes up by one after each non-empty page, and is set back
     * to 1 on pull-to-refresh.
     */
    private int currentpage = 1;//当前页面
    private int pagesize = 10;//每页显示的数量

    private PullToRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout empty, showList;
    private BusinerMessageAdapter mAdapter;
    /**
     * All items loaded so far across pages; the adapter is handed this same list, so clearing or
     * appending here changes what the list shows.
     */
    private List<OrdersInfo> mNoReadInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_businer_message);
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        headTitle.setText(R.string.businer_message_title);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.like_refresh_view);
        listView = (ListView) findViewById(R.id.like_list);
        empty = (LinearLayout) findViewById(R.id.my_like_empty);
        showList = (LinearLayout) findViewById(R.id.show_list);

        mAdapter = new BusinerMessageAdapter(this);
        // First load: the flags (true, false, false) show the loading dialog, and no refresh
        // layout is passed because no pull gesture is in progress.
        getData(true, false, false, null);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reset to page 1 and empty the list first; otherwise the fresh page would be
                // appended after the old items and the counter would go on from where load-more
                // left it.
                currentpage = 1;
                if (mNoReadInfos != null && mNoReadInfos.size() > 0) {
                    mNoReadInfos.clear();
                    mAdapter.notifyDataSetChanged();
                }
                getData(false, true, false, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more leaves currentpage and the list as they are, so the next page is
                // appended; after two non-empty pages currentpage is 3.
                getData(false, false, true, pullToRefreshLayout);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrdersInfo info = (OrdersInfo) mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(BusinerMessageActivity.this, BusinerMessageDetailActivity.class);
                // The goods id is sent as "messageId"; the detail screen reads it with
                // getIntExtra, defaulting to 0.
                intent.putExtra("messageId", info.getGoodsId());
                startActivity(intent);
                // Changing status 0 to 1 on the in-memory item redraws the row as soon as it is
                // opened, without a new fetch.
                if (info.getOrdersStatus() == 0) {
                    info.setOrdersStatus(1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Exactly one of isFirst, isReferensh and isLoad is true in each call made in this class; they
     * decide whether the dialog is shown and closed and how Utils finishes the refresh layout.
     */
    private void getData(final boolean isFirst, final boolean isReferensh, final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
        if (isFirst) {
            DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,
                    loadTipsTv, R.string.dialog_loading);
        }
        // Page and size come from the fields, so the first load asks for
        // currentPage=1&pageSize=10.
        String url = UrlConfig.BUSINER_MESSAGE_PATH + "?receiveUserId=" + userId
                + "&currentPage=" + currentpage + "&pageSize=" + pagesize;

        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Only a refresh or load-more has a pull gesture to end; the first load only has
                // its dialog to close.
                if (isReferensh || isLoad) {
                    Utils.setResultNoData(BusinerMessageActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                }
                if (isFirst) {
                    DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
                }
            }

            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    GsonUtils.getBusinerMessage(s, new GsonUtils.ChangeOrderStatusCallBack() {
                        @Override
                        public void setData(int success, int code, List<OrdersInfo> alertDias) {
                            if (alertDias != null && alertDias.size() > 0) {
                                setIsVisbile(true);
                                mNoReadInfos.addAll(alertDias);
                                mAdapter.setData(mNoReadInfos);
                                // The adapter is attached to the ListView only when the page just
                                // added is page 1; later pages reuse it and only notify.
                                if (currentpage == 1) {
                                    listView.setAdapter(mAdapter);
                                }
                                // The counter advances only after items arrive, so an empty or
                                // failed page is requested again next time.
                                currentpage++;
                                mAdapter.notifyDataSetChanged();
                                Utils.setResultHadData(BusinerMessageActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                            } else {
                                // An empty load-more keeps the items already shown visible; an
                                // empty first load or refresh shows the empty view instead.
                                if (isLoad) {
                                    setIsVisbile(true);
                                    Utils.setResultNoData(BusinerMessageActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                                } else {
                                    setIsVisbile(false);
                                    if (isReferensh) {
                                        Utils.setResultNoData(BusinerMessageActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // An empty response body shows the empty view even during load-more, and
                    // isFirst is passed as false to Utils here.
                    setIsVisbile(false);
                    Utils.setResultNoData(BusinerMessageActivity.this, pullToRefreshLayout, false, isReferensh, isLoad);
                }

                // The dialog was opened only for the first load, so it is closed only then, after
                // the data has been handled.
                if (isFirst) {
                    DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
                }
            }
        });
    }

    private void setIsVisbile(boolean hadData) {
        if (hadData) {
            showList.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        } else {
            showList.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header button carries the back image set in initView, and clicking it closes
            // this screen.
            case R.id.head_search:
                finish();
                break;

            default:
                break;
        }
    }
}
