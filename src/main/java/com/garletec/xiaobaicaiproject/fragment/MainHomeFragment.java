/*
 * Builds and runs the shop's home screen, which has a header section and a paged goods grid below
 * it. The header holds a banner carousel, category pages with dot indicators, and recommended,
 * selected and headline lists. Each section's data is kept in fields, so a recreated view rebinds
 * from them when they are non-empty and otherwise fetches over HTTP. Pull-to-refresh resets paging
 * to the first page and reloads both sections, and load-more appends the next grid page. Between
 * onStart and onStop a scheduled executor ticks every 3 seconds and posts to the handler, which
 * advances the carousel and highlights a random headline. Taps on items and popup menu rows open
 * other activities, passing ids as intent extras.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.AdviceFeedBackActivity;
import com.garletec.xiaobaicaiproject.AllMenuActivity;
import com.garletec.xiaobaicaiproject.CaptureActivity;
import com.garletec.xiaobaicaiproject.LoginActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.RegisterActivity;
import com.garletec.xiaobaicaiproject.SearchActivity;
import com.garletec.xiaobaicaiproject.SettingActivity;
import com.garletec.xiaobaicaiproject.ShowGoodsCategoryActivity;
import com.garletec.xiaobaicaiproject.ShowGoodsDetailActivity;
import com.garletec.xiaobaicaiproject.ShowShopActivity;
import com.garletec.xiaobaicaiproject.SpecialDetailActivity;
import com.garletec.xiaobaicaiproject.adapter.HomeCyclePlayViewpaperPagerAdapter;
import com.garletec.xiaobaicaiproject.adapter.HomeGridAdapter;
import com.garletec.xiaobaicaiproject.adapter.HomeHorizontalScrollviewAdapter;
import com.garletec.xiaobaicaiproject.adapter.HomeNewAdapter;
import com.garletec.xiaobaicaiproject.adapter.HomeSelectAdapter;
import com.garletec.xiaobaicaiproject.adapter.HomeTouTiaoAdapter;
import com.garletec.xiaobaicaiproject.adapter.HomeViewPaperAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.CyclePlayInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */
public class MainHomeFragment extends BaseFragment implements View.OnClickListener,
        HomeHorizontalScrollviewAdapter.HomeLinearListener, HomeCyclePlayViewpaperPagerAdapter.HomeCycleListener,
        HomeNewAdapter.HomeNewRecomClick, HomeSelectAdapter.HomeSelectClick, HomeTouTiaoAdapter.HomeTouTiaoClick {
    /**
     * Column count for each category page grid. Pages are cut at 8 categories both in setHeadData
     * and in homeClick, so those two places must agree.
     */
    private static final int NUMBER_COLUMNS = 4;
    /**
     * Kept from onCreateView because initPopWindow inflates the popup layout with it.
     */
    private LayoutInflater inflater;
    private LinearLayout parent;
    private PullToRefreshLayout refreshLayout;
    /**
     * 头部轮播
     */
    private ViewPager cycleViewPager;
    private LinearLayout cyclePagerIndectior;
    private ImageView[] cycleImageViews;
    private ImageView cycleImageView;
    /**
     * 热门分类GridView
     */
    private ViewPager categoryViewPager;
    private ArrayList<GridView> mListGridview;
    private LinearLayout categoryPagerIndectior;
    private ImageView[] mArrayImageViews;
    private ImageView mImageView;
    private ListView showAllList, touTiaoList;//自提点选择  头条显示的listView
    private GridView newGridView;
    /**
     * 下面的GridView
     */
    private GridView gridView;
    /**
     * Selected category page reduced modulo the page count; it is written by the page listener.
     */
    private int currIndex = 0;
    /**
     * Raw selected category page, which homeClick uses to turn an in-page position into an index
     * in mCategoryInfos. setHeadData resets it to 0 whenever the pages are rebuilt.
     */
    private int index = 0;
    /**
     * Current carousel page, shared by the swipe listener and the auto-advance tick, so a manual
     * swipe sets where the next tick continues from.
     */
    private int currentItem = 0;
    /**
     * Set by pull-to-refresh before getHeadData so that setHeadData removes the old indicator dots
     * before adding new ones. setHeadData clears it at the end of every call.
     */
    private boolean isRefersnsh;
    private PopupWindow popWindow;
    /**
     * One-based page number of the next grid request. It only advances after a non-empty page has
     * been appended, and refresh sets it back to 1.
     */
    private int currentpage = 1;
    private final int pagesize = 8;
    private ToCategoryCallBack toCategoryCallBack;

    private HomeGridAdapter gridAdapter;
    private HomeSelectAdapter selectAdapter;
    private HomeNewAdapter newAdapter;
    private HomeTouTiaoAdapter touTiaoAdapter;
    /**
     * 头部数据源
     */
    private List<CyclePlayInfo> mCyclePlayInfos = new ArrayList<>();
    /**
     * mCategoryInfos starts as null while the others start empty, so isLoadHeadData is false on
     * first use and the header is fetched.
     */
    private List<GoodsInfo> mCategoryInfos, mGridInfos = new ArrayList<>(),
            mTouTiaofos = new ArrayList<>(), mNewRecomInfos = new ArrayList<>(),
            mSelectInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before onViewCreated runs, because initPopWindow depends on it.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_main_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("hdm", "MainHomeFragment");
        // The header widgets and the loading dialog fields are inherited from BaseFragment.
        headTitle.setText(R.string.head_home_title);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_home_search));
        imgMore.setImageDrawable(getResources().getDrawable(R.drawable.head_home_more));
        parent = (LinearLayout) view.findViewById(R.id.home_main);
        // initHeadView may call setHeadData straight away, so the header views it looks up must
        // exist before any data is bound.
        initPopWindow();
        initHeadView(view);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.home_refresh_view);
        gridView = (GridView) view.findViewById(R.id.home_gridview);
        ScrollView mScrollView = (ScrollView) view.findViewById(R.id.home_scroll);
        // Created before the grid load below, since both getGridData and setGridData bind through
        // it.
        gridAdapter = new HomeGridAdapter(mContext);
        headSearch.setOnClickListener(this);
        headMore.setOnClickListener(this);
        gridView.setOnItemClickListener(listener);
        // When grid rows survived from an earlier view, they are rebound without a request.
        // Otherwise the first page is fetched with the loading dialog shown.
        if (!isLoadGridData()) {
            getGridData(true, false, false, null);
        } else {
            setGridData(true, mGridInfos, true, false, false, null);
        }
        mScrollView.smoothScrollTo(0, 20);
        mScrollView.setFocusable(true);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The flag must be set before the request so that setHeadData clears the old dots
                // instead of adding a second set.
                isRefersnsh = true;
                getHeadData();
                // Back to page 1, so setGridData clears the existing rows and reattaches the
                // adapter when the reply arrives.
                currentpage = 1;
                getGridData(false, true, false, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests whatever page currentpage points at after the last successful load,
                // without changing it here.
                getGridData(false, false, true, pullToRefreshLayout);
            }
        });
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The goods id is read from the adapter's item at the tapped position and passed under
            // "goods_id_key".
            intent.putExtra("goods_id_key", ((GoodsInfo) gridAdapter.getItem(position)).getGoodsId());
            intent.setClass(mContext, ShowGoodsDetailActivity.class);
            startActivity(intent);
        }
    };

    /**
     * 初始化PopWindow
     */
    private void initPopWindow() {
        // Full-screen popup with a translucent backdrop. A tap on its root view dismisses it,
        // while its three rows are routed to this fragment's onClick by view id.
        View view = inflater.inflate(R.layout.popwindow_home_more, null);
        LinearLayout popSaoYiSao = (LinearLayout) view.findViewById(R.id.home_pop_saoyisao);
        LinearLayout popFeedBack = (LinearLayout) view.findViewById(R.id.home_pop_feedback);
        LinearLayout popSet = (LinearLayout) view.findViewById(R.id.home_pop_set);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        popWindow.setBackgroundDrawable(dw);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popSaoYiSao.setOnClickListener(this);
        popFeedBack.setOnClickListener(this);
        popSet.setOnClickListener(this);
    }

    /**
     * 初始化头部
     *
     * @param view 当前view
     */
    private void initHeadView(View view) {
        // The three click-listener adapters are created here because setHeadData fills them on
        // both the cached path and the network path.
        cycleViewPager = (ViewPager) view.findViewById(R.id.home_cycle_viewpager);
        cyclePagerIndectior = (LinearLayout) view.findViewById(R.id.home_cycle_page_indectior);
        categoryViewPager = (ViewPager) view.findViewById(R.id.home_category_viewpager);
        categoryPagerIndectior = (LinearLayout) view.findViewById(R.id.home_category_page_indectior);
        showAllList = (ListView) view.findViewById(R.id.home_list);
        touTiaoList = (ListView) view.findViewById(R.id.home_toutiao_list);
        newGridView = (GridView) view.findViewById(R.id.home_new_gridview);
        newAdapter = new HomeNewAdapter(mContext);
        selectAdapter = new HomeSelectAdapter(mContext);
        touTiaoAdapter = new HomeTouTiaoAdapter(mContext);
        newAdapter.setHomeNewRecomClick(this);
        selectAdapter.setHomeSelectClick(this);
        touTiaoAdapter.setHomeTouTiaoClick(this);
        // Same choice as the grid: rebind the stored header lists when all five are non-empty,
        // otherwise fetch them.
        if (!isLoadHeadData()) {
            getHeadData();
        } else {
            setHeadData(true, mCyclePlayInfos, mCategoryInfos, mTouTiaofos, mNewRecomInfos, mSelectInfos);
        }
        cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so the next auto-advance tick continues from the page the user swiped
                // to.
                currentItem = position;
                // Every dot is reset to normal first, since the dot array may have been rebuilt
                // with a different size since the last swipe.
                for (ImageView dot : cycleImageViews) {
                    dot.setImageDrawable(getResources().getDrawable(R.drawable.round_normal));
                }
                cycleImageViews[position].setImageDrawable(getResources().getDrawable(R.drawable.round_pressed));
            }
        });
        categoryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                index = arg0;
                // Reduces the position to a page number. For example, with 3 pages a position of 4
                // gives 1. The selected page's dot is then set to pressed and every other dot to
                // normal.
                int mArg0 = arg0 % mListGridview.size();
                for (int j = 0; j < mArrayImageViews.length; j++) {
                    mArrayImageViews[mArg0].setImageDrawable(getResources().getDrawable(R.drawable.round_pressed_category));
                    if (mArg0 != j) {
                        mArrayImageViews[j].setImageDrawable(getResources().getDrawable(R.drawable.round_normal_category));
                    }
                }
                currIndex = mArg0;
            }

        });
    }

    /**
     * 判断头部数据是否加载
     *
     * @return 已加载 返回true 反之 false
     */
    private boolean isLoadHeadData() {
        // Every one of the five header lists must be non-null and non-empty. If the server returns
        // an empty list for any single section, each new view fetches the header again.
        return mCyclePlayInfos != null && mCyclePlayInfos.size() > 0 && mCategoryInfos != null &&
                mCategoryInfos.size() > 0 && mTouTiaofos != null && mTouTiaofos.size() > 0 && mNewRecomInfos != null
                && mNewRecomInfos.size() > 0 && mSelectInfos != null && mSelectInfos.size() > 0;
    }

    private boolean isLoadGridData() {
        return mGridInfos != null && mGridInfos.size() > 0;
    }

    /**
     * 通过联网 获取数据源
     */
    private void getHeadData() {
        // A failed request or an empty body leaves the header as it was, with no message to the
        // user. The parsed success and code values are not checked.
        OkHttpManager.postAsString(UrlConfig.HOME_HEAD_DATA_PATH, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    GsonUtils.getHomeHeadDataInfos(response, new GsonUtils.HomeHeadCallBack() {
                        @Override
                        public void getData(int success, int code, List<CyclePlayInfo> cyclePlayInfos, List<GoodsInfo>
                                categoryInfos, List<GoodsInfo> touTiaoInfos, List<GoodsInfo> recommendInfos,
                                            List<GoodsInfo> selectInfos) {
                            // isCache is false here, so setHeadData first stores the parsed lists
                            // into the fields that later rebinds and click handlers read.
                            setHeadData(false, cyclePlayInfos, categoryInfos, touTiaoInfos, recommendInfos, selectInfos);
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds each header section whose list is non-empty and leaves a section showing its
     * previous content when its list is null or empty. When isCache is true, the lists passed in
     * are the fields themselves, so the assignment step is skipped.
     */
    private void setHeadData(boolean isCache, List<CyclePlayInfo> cyclePlayInfos, List<GoodsInfo> categoryInfos,
                             List<GoodsInfo> touTiaoInfos, List<GoodsInfo> recommendInfos, List<GoodsInfo> selectInfos) {
        if (!isCache) {
            mCategoryInfos = categoryInfos;
            mCyclePlayInfos = cyclePlayInfos;
            mTouTiaofos = touTiaoInfos;
            mNewRecomInfos = recommendInfos;
            mSelectInfos = selectInfos;
        }
        if (cyclePlayInfos != null && cyclePlayInfos.size() > 0) {
            HomeCyclePlayViewpaperPagerAdapter viewpaperPagerAdapter = new HomeCyclePlayViewpaperPagerAdapter(cyclePlayInfos, mContext);
            viewpaperPagerAdapter.setListener(this);
            // A new dot array sized to the banner count. The auto-advance tick wraps its page
            // index using this length.
            cycleImageViews = new ImageView[cyclePlayInfos.size()];
            // On refresh the old dots are removed first. Otherwise a reload of 3 banners after 3
            // earlier ones would show 6 dots.
            if (isRefersnsh) {
                cyclePagerIndectior.removeAllViews();
            }
            for (int i = 0; i < cyclePlayInfos.size(); i++) {
                cycleImageView = new ImageView(mContext);
                cycleImageView.setLayoutParams(new ViewGroup.LayoutParams(R.dimen.round_img_size, R.dimen.round_img_size));
                // Each dot wraps its drawable and has 12-pixel margins on both sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 12;
                params.rightMargin = 12;
                cycleImageView.setLayoutParams(params);
                cycleImageViews[i] = cycleImageView;
                // The first dot starts as pressed to match setCurrentItem(0), also after a refresh.
                if (i == 0) {
                    cycleImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.round_pressed));
                } else {
                    cycleImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.round_normal));
                }
                cyclePagerIndectior.addView(cycleImageView);
            }
            cycleViewPager.setAdapter(viewpaperPagerAdapter);
            // The carousel returns to page 0 to match the first dot, which is drawn as pressed.
            cycleViewPager.setCurrentItem(0);
        }
        if (categoryInfos != null && categoryInfos.size() > 0) {
            // Eight categories per page, rounded up. For example, 17 categories give 17 / 8.0 =
            // 2.125, so 3 pages.
            int PageCount = (int) Math.ceil(categoryInfos.size() / 8.0);
            mListGridview = new ArrayList<GridView>();
            if (isRefersnsh) {
                mListGridview.clear();
            }
            for (int i = 0; i < PageCount; i++) {
                GridView mGridView = new GridView(mContext);
                // Each page's grid receives the full category list together with its page number
                // i.
                HomeHorizontalScrollviewAdapter homeHorizontalScrollviewAdapter = new HomeHorizontalScrollviewAdapter
                        (mContext, categoryInfos, i);
                homeHorizontalScrollviewAdapter.setLinearListener(this);
                mGridView.setAdapter(homeHorizontalScrollviewAdapter);
                mGridView.setNumColumns(NUMBER_COLUMNS);
                mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                mListGridview.add(mGridView);
            }
            mArrayImageViews = new ImageView[mListGridview.size()];
            if (isRefersnsh) {
                categoryPagerIndectior.removeAllViews();
            }
            // Dots are only drawn when there is more than one page. A single page shows no
            // indicator.
            if (mListGridview.size() > 1) {
                for (int i = 0; i < mListGridview.size(); i++) {
                    mImageView = new ImageView(mContext);
                    mImageView.setLayoutParams(new ViewGroup.LayoutParams(R.dimen.round_img_size,
                            R.dimen.round_img_size));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 12;
                    params.rightMargin = 12;
                    mImageView.setLayoutParams(params);
                    mArrayImageViews[i] = mImageView;
                    if (i == 0) {
                        mArrayImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.round_pressed_category));
                    } else {
                        mArrayImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.round_normal_category));
                    }
                    categoryPagerIndectior.addView(mImageView);
                }
            }
            HomeViewPaperAdapter mViewPaperAdapter = new HomeViewPaperAdapter(mContext, mListGridview);
            categoryViewPager.setAdapter(mViewPaperAdapter);
            categoryViewPager.setCurrentItem(0);
            // Reset with the new adapter so that homeClick maps taps against the first page.
            index = 0;
        }
        if (recommendInfos != null && recommendInfos.size() > 0) {
            newAdapter.setData(recommendInfos);
            newGridView.setAdapter(newAdapter);
        }
        if (selectInfos != null && selectInfos.size() > 0) {
            selectAdapter.setData(selectInfos);
            showAllList.setAdapter(selectAdapter);
        }
        if (touTiaoInfos != null && touTiaoInfos.size() > 0) {
            touTiaoAdapter.setData(touTiaoInfos);
            touTiaoList.setAdapter(touTiaoAdapter);
        }
        // Cleared after every call, so later cached or first-time loads keep the dots already in
        // place.
        isRefersnsh = false;
    }

    /**
     * 获取GridView数据
     *
     * @param isFirst 是否是第一次加载数据
     */
    private void getGridData(final boolean isFirst, final boolean isReferensh, final boolean isLoad,
                             final PullToRefreshLayout pullToRefreshLayout) {
        if (isFirst) {
            DialogConfig.showLoadDialog(mContext, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_loading);
        }
        String url = UrlConfig.HOME_GRID_DATA_PATH + "?currentPage=" + currentpage
                + "&pageSize=" + pagesize;
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure the user sees a toast, the dialog closes if it was opened,
                // and the layout is finished as no-data, with isFirst passed as false.
                Utils.toastTips(mContext, R.string.internet_error);
                if (isFirst) {
                    DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
                }
                Utils.setResultNoData(mContext, pullToRefreshLayout, false, isReferensh, isLoad);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    GsonUtils.getHomeDataInfos(response, new GsonUtils.HomeDataCallBack() {
                        @Override
                        public void getData(int success, int code, List<GoodsInfo> infos) {
                            setGridData(false, infos, isFirst, isReferensh, isLoad, pullToRefreshLayout);
                        }
                    });
                } else {
                    // An empty body is handled like a network error.
                    Utils.toastTips(mContext, R.string.internet_error);
                    Utils.setResultNoData(mContext, pullToRefreshLayout, false, isReferensh, isLoad);
                }
                // The dialog is dismissed here whether or not the reply produced rows.
                if (isFirst) {
                    DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
                }
            }
        });
    }

    /**
     * 显示GridView
     */
    private void setGridData(boolean isCache, List<GoodsInfo> infos, boolean isFirst, boolean isReferensh,
                             boolean isLoad, PullToRefreshLayout pullToRefreshLayout) {
        // The cached path only rebinds the stored rows. It leaves currentpage and the refresh
        // layout alone.
        if (isCache) {
            if (infos != null && infos.size() > 0) {
                gridAdapter.setData(infos);
                gridView.setAdapter(gridAdapter);
            }
        } else {
            if (infos != null && infos.size() > 0) {
                // A refresh clears the old rows only when new rows arrived, so an empty refresh
                // keeps what was shown. For example, a refresh with 8 rows replaces the list, sets
                // the adapter because currentpage is 1, and moves currentpage to 2. A following
                // load-more appends up to 16 rows and moves it to 3.
                if (isReferensh && mGridInfos != null && mGridInfos.size() > 0) {
                    mGridInfos.clear();
                }
                mGridInfos.addAll(infos);
                gridAdapter.setData(mGridInfos);
                if (currentpage == 1) {
                    gridView.setAdapter(gridAdapter);
                }
                currentpage++;
                gridAdapter.notifyDataSetChanged();
                Utils.setResultHadData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
            } else {
                // currentpage is not advanced on an empty page, so the next load-more asks for the
                // same page again.
                Utils.setResultNoData(mContext, pullToRefreshLayout, isFirst, isReferensh, isLoad);
            }
        }
    }

    /**
     * Recreated in every onStart and shut down in onStop.
     */
    private ScheduledExecutorService mExecutorService;
    /**
     * 换图片的Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cycleViewPager.setCurrentItem(msg.what);
            // The carousel has already moved by this point. The headline step is skipped when
            // there are no headlines.
            if (mTouTiaofos == null || mTouTiaofos.size() == 0) {
                return;
            }
            Random random = new Random();
            // The bound is the list size, so the result is between 0 and size - 1.
            int currentPosition = random.nextInt(mTouTiaofos.size());
            touTiaoAdapter.setCurrentPosition(currentPosition);
            touTiaoAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // A fresh executor is needed because onStop shuts the previous one down, and a shut-down
        // executor accepts no further tasks. The first tick comes 3 seconds after start.
        mExecutorService = Executors.newSingleThreadScheduledExecutor();
        //每隔3秒启动一次
        mExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // 轮播数据尚未加载时跳过，避免异常终止定时任务
                if (cycleImageViews == null || cycleImageViews.length == 0) {
                    return;
                }
                // Advances the carousel page with wrap-around. With 3 banners the sequence is 0,
                // 1, 2, 0: (2 + 1) % 3 = 0. The index is computed and sent as msg.what on the
                // Handler's thread, not on the executor thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentItem = (currentItem + 1) % cycleImageViews.length;
                        handler.sendEmptyMessage(currentItem);
                    }
                });
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops further ticks while the fragment is not started. onStart creates a new executor.
        mExecutorService.shutdown();
    }

    @Override
    public void onClick(View v) {
        // A single intent is filled according to the id of the clicked view.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_search:
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.head_more:
                // The more button toggles the popup.
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                } else {
                    popWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                }
                break;
            case R.id.home_pop_saoyisao:
                intent.setClass(getActivity(), CaptureActivity.class);
                // Opens the scanner with request code 0. The result is read in onActivityResult.
                startActivityForResult(intent, 0);
                popWindow.dismiss();
                break;
            case R.id.home_pop_feedback:
                // A non-empty userPhone, inherited from BaseFragment, counts as logged in.
                // Feedback then opens with the user's photo; otherwise the login screen opens.
                if (!TextUtils.isEmpty(userPhone)) {
                    intent.setClass(getActivity(), AdviceFeedBackActivity.class);
                    intent.putExtra("mUsersPic", userPhoto);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                popWindow.dismiss();
                break;
            case R.id.home_pop_set:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                popWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled, and the request code is not compared. The
        // scanned text is read from the "result" extra.
        if (resultCode == Activity.RESULT_OK) {
            String scanResult = data.getExtras().getString("result");
            // Scanned text containing the "XBC-PERSON-INFO" marker goes to RegisterActivity
            // together with the raw text. Any other text is handed to Utils.doCarmarResult.
            if (scanResult.contains("XBC-PERSON-INFO")) {
                Intent intent = new Intent();
                intent.setClass(mContext, RegisterActivity.class);
                intent.putExtra("formId", 4);
                intent.putExtra("result", scanResult);
                mContext.startActivity(intent);
            } else {
                Utils.doCarmarResult(getActivity(), scanResult);
            }
        }
    }

    /**
     * 顶部轮播点击事件
     *
     * @param position 被点击的Item
     */
    @Override
    public void homeCycleClick(int position) {
        // Looks up the banner in the stored list by carousel position. Its type picks the target
        // screen and its id is passed as the extra. Types other than 0, 1 and 2 do nothing.
        CyclePlayInfo playInfo = mCyclePlayInfos.get(position);
        Intent intent = new Intent();
        int type = playInfo.getType();
        int adId = playInfo.getId();
        switch (type) {
            case 0://商品界面
                intent.setClass(getActivity(), ShowGoodsDetailActivity.class);
                intent.putExtra("goods_id_key", adId);
                startActivity(intent);
                break;
            case 1://店铺界面
                intent.setClass(getActivity(), ShowShopActivity.class);
                intent.putExtra("shop_id_key", adId);
                startActivity(intent);
                break;
            case 2://专题界面
                intent.setClass(getActivity(), SpecialDetailActivity.class);
                intent.putExtra("specialId", adId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Category点击事件
     *
     * @param position 被点击item
     */
    @Override
    public void homeClick(int position) {
        Intent intent = new Intent();
        // Turns the in-page position into an index across all categories. For example, position 3
        // on page 1 gives 1 * 8 + 3 = 11.
        int currentIndex = index * 8 + position;
        GoodsInfo info = mCategoryInfos.get(currentIndex);
        intent.setClass(getActivity(), ShowGoodsCategoryActivity.class);
        intent.putExtra("catId", info.getGoodsId());
        intent.putExtra("catName", info.getGoodsName());
        startActivity(intent);
    }

    public interface ToCategoryCallBack {
        void toCategoryFragment();
    }

    /**
     * Stores the callback that the host supplies.
     */
    public void setToCategoryCallBack(ToCategoryCallBack toCategoryCallBack) {
        this.toCategoryCallBack = toCategoryCallBack;
    }

    /**
     * 自提点选择点击事件
     *
     * @param position 被点击条目
     */
    @Override
    public void homeSelectClick(int position) {
        Intent intent = new Intent();
        // The goods id is read from the select adapter's item at the tapped position.
        intent.putExtra("goods_id_key", ((GoodsInfo) selectAdapter.getItem(position)).getGoodsId());
        intent.setClass(mContext, ShowGoodsDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 新品推荐点击
     *
     * @param position 被点击条目
     */
    @Override
    public void homeNewRecomClick(int position) {
        Intent intent = new Intent();
        // The goods id is read from the recommendation adapter's item at the tapped position.
        intent.putExtra("goods_id_key", ((GoodsInfo) newAdapter.getItem(position)).getGoodsId());
        intent.setClass(mContext, ShowGoodsDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 头条点击
     *
     * @param position 被点击条目
     */
    @Override
    public void homeTouTiaoClick(int position) {
        Intent intent = new Intent();
        // Headline taps open AllMenuActivity rather than the goods detail screen, still passing
        // the goods id under "goods_id_key".
        intent.putExtra("goods_id_key", ((GoodsInfo) touTiaoAdapter.getItem(position)).getGoodsId());
        intent.setClass(mContext, AllMenuActivity.class);
        startActivity(intent);
    }

    /**
     * 判断popWindow是否正在显示
     *
     * @return 显示 返回true 反之false
     */
    public boolean homePopIsShow() {
        // Returns whether the popup was showing, and dismisses it when it was. A call therefore
        // both checks the popup and closes it.
        boolean isShow = false;
        if (popWindow != null && popWindow.isShowing()) {
            isShow = true;
            popWindow.dismiss();
        }
        return isShow;
    }
}
