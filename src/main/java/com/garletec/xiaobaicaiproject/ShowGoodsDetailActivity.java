/*
 * Shows the detail screen for one goods item. It reads the goods id and origin type from the
 * launching intent, fetches the detail record and a paged "guess you like" list over HTTP, and
 * fills the banner pager, price, shop and rating views from the parsed results. Clicks on the
 * header, buy bar, grid and bottom popup lead to login, order submission, comments, the shop page,
 * the cart tab, a collect toggle and an add-to-cart request. The async callbacks share fields:
 * mGoodsInfo exists only after the detail response, currentpage and mYouLikeInfos drive paging,
 * and isCollectClick holds the collect state that is flipped before its request returns.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.adapter.HomeCyclePlayViewpaperPagerAdapter;
import com.garletec.xiaobaicaiproject.adapter.HomeGridAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.dao.DBDao;
import com.garletec.xiaobaicaiproject.entity.CyclePlayInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ShowGoodsDetailActivity
 */
public class ShowGoodsDetailActivity extends Activity implements View.OnClickListener,HomeCyclePlayViewpaperPagerAdapter.HomeCycleListener{

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object. A grid
     * tap starts a new instance of this screen before finishing the current one, so the check
     * stops the older screen's destroy from wiping the newer reference.
     */
    public static ShowGoodsDetailActivity instance;
    /**
     * Held statically and registered from outside through setToShopCarCallBack; toShopCarTab calls
     * it directly, so a receiver must be registered before the cart icon can be used.
     */
    private static GoodsDetailToShopCarCallBacke mCallBacke;
	public static void setToShopCarCallBack(GoodsDetailToShopCarCallBacke callBacke){
		mCallBacke = callBacke;
	}
	/** Closes the screens over the main one and shows its cart tab. */
	static void toShopCarTab(){
		Utils.cleanActivity();
		mCallBacke.toShopCar();
	}
    private HomeGridAdapter mAdapter;
    private List<CyclePlayInfo> mCyclePlayInfos;
    /**
     * Tracks the banner page most recently selected, updated from the page-change listener.
     */
    private int currentItem = 0;
    private ViewPager cycleViewPager;
    private LinearLayout cyclePagerIndectior;
    private ImageView cycleImageView;
    /**
     * One indicator dot per banner page, indexed by pager position so onPageSelected can restyle
     * the old and new dots.
     */
    private ImageView[] cycleImageViews;//广告条布局
    private TextView goodsName,shopPrice,marketPrice,discount,freeShop,saleCountTv;
    private int goodsId;
    private LinearLayout showTag;
    private RelativeLayout mBack,mShare,showComment;
    private ImageView shopCar;
    private LinearLayout showHert;
    private ImageView hertImg;
    private TextView hertCount;
    private TextView buy,addShopCar,showShopTv;
    private LinearLayout addView,showBuy,addTag;
    private GridView gridView;
    /**
     * Next page to request for the recommendation grid; it starts at 1, advances only after a
     * non-empty page arrives, and is reset to 1 on pull-to-refresh.
     */
    private int currentpage = 1;
    /**
     * Sent as pageSize, so each page holds at most 8 items; after two full pages the grid holds 16
     * and currentpage is 3.
     */
    private final int pagesize = 8;
    private GoodsInfo mGoodsInfo;
    private boolean isReferensh;
    private boolean isCollectClick;//判断是否点击收藏或者收藏商品
    private String userId;
    private TextView shopNameTv,goodsCountTv,newGoodsCountTv,attenCountTv,commentCount,commentPercent;
    private TextView goodsDecribeTv,goodsDecribeStatusTv,serviceDecribeTv,serviceDecribeStatusTv,wuliuDecribeTv,wuliuDecribeStatusTv;
    private ImageView shopImg;
    private Dialog loadDialog;
    private RelativeLayout showLoadDialogRel;
    private ImageView loadImgPro;
    private TextView loadTipsTv;
    private String userPhone;
    private String collectUrl;
    private OrdersInfo mOrdersInfo;
    /**
     * Recomputed by setCountChange as unit price times chosen count and sent as totalMoney; for a
     * price of "12.5" and a count of 3 it is 37.5.
     */
    private double totalPrice;
    private PopupWindow popWindow;
    private RelativeLayout parent;
    private TextView popPrice,popStockCount,popCount;
    private ImageView popImg;
    private Button popAdd,popDelete;
    /**
     * Raised once the header request has been issued so initView triggers exactly one first grid
     * load with the loading dialog.
     */
    private boolean isHeadCommplect;
    /**
     * The popup quantity starts at 1, which is also the lowest value the minus button allows.
     */
    private final int ORDERS_INIT_COUNT = 1;
    /**
     * Origin type from the intent; only the value 2 makes collect changes send a broadcast.
     */
    private int typeId;
    /**
     * Accumulates every loaded page and is handed whole to the adapter; pull-to-refresh clears it
     * before page 1 is fetched again.
     */
    private List<GoodsInfo> mYouLikeInfos = new ArrayList<GoodsInfo>();//猜你喜欢数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_goods_detail);
		instance = this;
        // Order matters: getExtraData sets goodsId and the user fields used in the request URLs,
        // and initDialog must run before initView because the first getData call shows loadDialog.
        getExtraData();
        initPopWindow();
		initDialog();
		initHeadView();
		initView();
	}
    /**
     * getExtraData
     * @Description:getExtraData
     */
    private void getExtraData(){
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which is what the grid tap relies on never
        // happening since it always passes the id.
        goodsId = intent.getIntExtra("goods_id_key", 0);
        typeId = intent.getIntExtra("from_type_key", 0);
        // Loads the user id and phone now so the first detail request already carries userId.
        initSharedPerFerence();
    }
	  /**
     * initDialog
     * @Description:initDialog
     */
    private void initDialog() {
        // The dialog helper hands its views back through the callback; they are kept in fields
        // that getData passes to the show and dismiss helpers.
        DialogConfig.createLoadDialog(this, new DialogConfig.LoadDialogCallBack() {
            @Override
            public void getView(Dialog dialog, RelativeLayout showLoadDialog, ImageView loadImg, TextView loadTips) {
                loadDialog = dialog;
                showLoadDialogRel = showLoadDialog;
                loadImgPro = loadImg;
                loadTipsTv = loadTips;
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reading the preferences again on every start lets a return from LoginActivity update
        // userPhone, so login-gated clicks work without reopening the screen.
        initSharedPerFerence();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(instance == this){
            instance = null;
        }
    }
    private void initSharedPerFerence(){
        // An empty phone read from here is what every login-gated click branch treats as "not
        // logged in".
        SharedPreferences registerPreferences = SharedPreferencesConfig.getSharedPreferences(this, "register_key");
        userId = SharedPreferencesConfig.getString(registerPreferences, "register_user_id");
        userPhone = SharedPreferencesConfig.getString(registerPreferences,"register_phone");
    }
    /**
     * initPopWindow
     * @Description:initPopWindow
     */
    private void initPopWindow(){
        // The root layout serves as the anchor for showAtLocation when the cart popup opens.
        parent = (RelativeLayout) findViewById(R.id.goods_detail_main);
        //获取自定义弹出层视图
        View view = getLayoutInflater().inflate(R.layout.popwindow_add_shopcar, null);
        popImg = (ImageView)view.findViewById(R.id.pop_img);
        ImageView popCancel = (ImageView)view.findViewById(R.id.pop_cancel);
        popPrice = (TextView)view.findViewById(R.id.pop_price);
        popStockCount = (TextView)view.findViewById(R.id.pop_stockcount);
        popDelete = (Button)view.findViewById(R.id.pop_delete);
        popAdd = (Button)view.findViewById(R.id.pop_add);;
        popCount = (TextView)view.findViewById(R.id.pop_count);
        Button popConfirm = (Button)view.findViewById(R.id.pop_confirm);
        //实例化
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        popWindow.setBackgroundDrawable(dw);
        // Only cancel and confirm are wired here; the plus and minus buttons get their listeners
        // in setCountChange, depending on the count and the stock.
        popCancel.setOnClickListener(this);
        popConfirm.setOnClickListener(this);
    }
    /**
     * setCountChange
     * @Description:setCountChange
     */
    private void setCountChange(){
        // Restyles the popup buttons for the current count. Minus is active only above 1 and plus
        // only below the stock, so for a stock of 3 a count of 2 shows both active and a count of
        // 3 greys out plus; the displayed count and totalPrice are refreshed at the same time.
        int currentCount = mOrdersInfo.getCount();
        if(currentCount > 1){
            popDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.deletebtn_style));
            popDelete.setOnClickListener(this);
        }else{
            popDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete));
        }
        popCount.setText(currentCount+"");
        int goodsStockCount = mGoodsInfo.getGoodsStock();
        // The price arrives as a string and is parsed here; "9.90" with a count of 2 gives 19.8.
        totalPrice = Double.parseDouble(mGoodsInfo.getShopPrice()) * (double)currentCount;
        // A stock of zero always shows the inactive plus drawable, whatever the count.
        if(goodsStockCount == 0){
            popAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.add));
        }else{
            if(currentCount < goodsStockCount){
                popAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.addbtn_style));
                popAdd.setOnClickListener(this);
            } else {
                popAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.add));
            }
        }
    }
    /**
     * initHeadView
     * @Description:initHeadView
     */
	private void initHeadView(){
		cycleViewPager = (ViewPager) findViewById(R.id.goods_detail_viewpager); //广告条
        cyclePagerIndectior = (LinearLayout)findViewById(R.id.goods_detail_page_indectior);//广告位指示器
        addView = (LinearLayout) findViewById(R.id.goods_detail_add);
        goodsName = (TextView) findViewById(R.id.goods_detail_name);
        shopPrice = (TextView) findViewById(R.id.goods_detail_shopprice);
        marketPrice = (TextView) findViewById(R.id.goods_detail_marketprice);
        discount = (TextView) findViewById(R.id.goods_detail_discount);
        freeShop = (TextView) findViewById(R.id.goods_detail_free_shop);
        showTag = (LinearLayout) findViewById(R.id.goods_detail_show_tag);
        addTag = (LinearLayout)findViewById(R.id.goods_detail_tag_category);
        showComment = (RelativeLayout)findViewById(R.id.show_comment);
        commentCount = (TextView)findViewById(R.id.tv_comment_count);
        commentPercent = (TextView)findViewById(R.id.tv_comment_percent);
        saleCountTv = (TextView)findViewById(R.id.goods_detail_sale_count);
        shopImg = (ImageView)findViewById(R.id.img_shop);
        shopNameTv = (TextView)findViewById(R.id.tv_shop_name);
        goodsCountTv = (TextView)findViewById(R.id.tv_shop_goods_count);
        newGoodsCountTv = (TextView)findViewById(R.id.tv_shop_goods_new_count);
        attenCountTv = (TextView)findViewById(R.id.tv_shop_goods_atten_count);
        goodsDecribeTv = (TextView)findViewById(R.id.tv_shop_goods_decribe);
        goodsDecribeStatusTv = (TextView)findViewById(R.id.tv_shop_goods_decribe_status);
        serviceDecribeTv = (TextView)findViewById(R.id.tv_shop_service_decribe);
        serviceDecribeStatusTv = (TextView)findViewById(R.id.tv_shop_service_decribe_status);
        wuliuDecribeTv = (TextView)findViewById(R.id.tv_shop_wuliu_decribe);
        wuliuDecribeStatusTv = (TextView)findViewById(R.id.tv_shop_wuliu_decribe_status);
        showShopTv = (TextView)findViewById(R.id.tv_show_shop);
        // Holds only the quantity chosen in the popup; it is created before the detail request so
        // setCountChange can read it when the response arrives.
        mOrdersInfo = new OrdersInfo();
        mOrdersInfo.setCount(ORDERS_INIT_COUNT);
        // Asynchronous: the views found above are filled in later by the response callback, not by
        // the time this returns.
        getHeadData();
        isHeadCommplect = true;
        showComment.setOnClickListener(this);
        showShopTv.setOnClickListener(this);
	    //广告条页面滚动
        cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the previous page so that only that dot is reset when a new page is
            // selected.
            private int oldPosition = 0; //记录上一次点的位置
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // Swaps the dot styles: the old position goes back to normal and the new one
                // becomes pressed, keeping exactly one highlighted dot.
                cycleImageViews[oldPosition].setImageDrawable(getResources().getDrawable(R.drawable.round_normal));
                cycleImageViews[position].setImageDrawable(getResources().getDrawable(R.drawable.round_pressed));
                oldPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
	}

    @Override
    public void homeCycleClick(int position) {

    }

	/**
	 * initView
	 * @Description:initView
	 */
	private void initView(){
		mBack = (RelativeLayout) findViewById(R.id.head_back);
		mShare = (RelativeLayout) findViewById(R.id.head_share);
		shopCar = (ImageView)findViewById(R.id.special_shopcar_img);
		showHert = (LinearLayout) findViewById(R.id.goods_detail_hert);
		hertImg = (ImageView)findViewById(R.id.goods_detail_hert_img);
		hertCount = (TextView)findViewById(R.id.goods_detail_hert_count);
		buy = (TextView)findViewById(R.id.goods_detail_buy);
		addShopCar = (TextView)findViewById(R.id.goods_detail_add_shopcar);
		showBuy = (LinearLayout)findViewById(R.id.show_buy);
		PullToRefreshLayout refreshLayout = (PullToRefreshLayout) findViewById(R.id.goods_detail_refresh_view);
		gridView = (GridView) findViewById(R.id.goods_detail_gridview);
		ScrollView mScrollView = (ScrollView) findViewById(R.id.home_scroll);
		mAdapter = new HomeGridAdapter(this);
        // The flag makes this first call use isFirst=true, which shows the blocking load dialog,
        // and lowers it so the first load runs only once.
        if(isHeadCommplect){
            getData(true,false,false,null);
            isHeadCommplect = false;
        }
		mScrollView.smoothScrollTo(0, 20);  
        mScrollView.setFocusable(true);
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
		shopCar.setOnClickListener(this);
		showHert.setOnClickListener(this);
		buy.setOnClickListener(this);
		addShopCar.setOnClickListener(this);
		// A recommended item opens a fresh detail screen for its goods id and finishes this one,
		// so repeated browsing does not stack screens; no origin type is passed, so the new screen
		// has typeId 0.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    Intent intent = new Intent();
                intent.setClass(ShowGoodsDetailActivity.this, ShowGoodsDetailActivity.class);
                intent.putExtra("goods_id_key", ((GoodsInfo) (mAdapter.getItem(position))).getGoodsId());
                startActivity(intent);
                finish();
			}
		});
		   // 下拉刷新操作
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The field tells the detail callback to clear the old banner dots and added views
                // before adding new ones; that callback sets it back to false.
                isReferensh = true;
                getHeadData();
                // Paging restarts at 1 and the list is emptied so the refreshed first page
                // rebuilds the grid instead of appending to stale items.
                currentpage = 1;
                if(mYouLikeInfos != null && mYouLikeInfos.size() > 0){
                    mYouLikeInfos.clear();
                    mAdapter.notifyDataSetChanged();
                }
				// The parameter named isReferensh in getData is separate from the field set above
				// and only selects how the pull layout is told the result.
				getData(false,true,false,pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more requests whatever page currentpage points at, which the previous
				// successful load already advanced.
				getData(false,false,true,pullToRefreshLayout);	
			}
		});
	}
    /**
     * getHeadData
     * @Description:getHeadData
     */
    private void getHeadData(){
        // The URL carries goodsId and userId; the parsed isYouLikeInt later decides the initial
        // heart state.
        String url = UrlConfig.GOODS_DETAIL_PATH + "?goodsId="+goodsId+"&userId="+userId;
        OkHttpManager.getAsString(url,new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                if(!TextUtils.isEmpty(response)){
                    GsonUtils.getGoodsDetailData(response, new GsonUtils.GoodsDetailCallBack() {
                        @Override
                        public void setData(int success, int code, List<CyclePlayInfo> cyclePlayInfos, List<CyclePlayInfo> addInfos, GoodsInfo info, int isYouLikeInt) {

                            // Extra views from addInfos are built into addView; on refresh the old
                            // ones are removed first, otherwise they are appended after whatever
                            // is already there.
                            if(addInfos != null && addInfos.size() > 0){
                                if(isReferensh){
                                    addView.removeAllViews();
                                }
                                Utils.addView(ShowGoodsDetailActivity.this,addView, addInfos);
                            }
                            // On refresh the indicator dots are removed even if the new response
                            // brings no banners.
                            if(isReferensh){
                                cyclePagerIndectior.removeAllViews();
                            }
                            if(cyclePlayInfos != null && cyclePlayInfos.size() > 0){
                                mCyclePlayInfos = cyclePlayInfos;
                                HomeCyclePlayViewpaperPagerAdapter viewpaperPagerAdapter = new HomeCyclePlayViewpaperPagerAdapter(cyclePlayInfos,ShowGoodsDetailActivity.this);
                                viewpaperPagerAdapter.setListener(ShowGoodsDetailActivity.this);
                                // The array is sized to the banner count, but dots are created
                                // only for two or more banners, so a single banner shows no
                                // indicator.
                                cycleImageViews = new ImageView[cyclePlayInfos.size()];
                                if(cyclePlayInfos.size()>1){
                                    for (int i = 0; i < cyclePlayInfos.size(); i++) {
                                        cycleImageView = new ImageView(ShowGoodsDetailActivity.this);
                                        cycleImageView.setLayoutParams(new ViewGroup.LayoutParams(R.dimen.round_img_size, R.dimen.round_img_size));
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Twelve pixels on each side separate adjacent dots.
                                        params.leftMargin = 12;
                                        params.rightMargin = 12;
                                        cycleImageView.setLayoutParams(params);
                                        cycleImageViews[i] = cycleImageView;
                                        // The first dot starts pressed to match setCurrentItem(0)
                                        // below.
                                        if (i == 0) {
                                            cycleImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.round_pressed));
                                        } else {
                                            cycleImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.round_normal));
                                        }
                                        cyclePagerIndectior.addView(cycleImageViews[i]);
                                    }
                                }
                                cycleViewPager.setAdapter(viewpaperPagerAdapter);
                                cycleViewPager.setCurrentItem(0);
                            }
                            if(info != null){
                                // From here on the click handlers that guard on mGoodsInfo being
                                // non-null can act; before this response they do nothing.
                                mGoodsInfo = info;
                                showBuy.setVisibility(View.VISIBLE);
                                goodsName.setText(info.getGoodsName());
                                shopPrice.setText("￥"+info.getShopPrice());
                                marketPrice.setText("￥"+info.getMarketPrice());
                                String tempPrice = info.getPostagePrice();
                                // Free shipping shows a fixed label; otherwise the postage from
                                // Utils is shown, and an empty value leaves the previous text.
                                if(Utils.isFreeShop(tempPrice)){
                                    freeShop.setText("邮费:包邮");
                                }else{
                                    String postPrice = Utils.getPostagePrice(tempPrice);
                                    if(!TextUtils.isEmpty(postPrice)){
                                        freeShop.setText("邮费:￥"+postPrice);
                                    }
                                }
                                saleCountTv.setText("已售:"+ info.getSaleCount());
                                if(Utils.isHasDiscount(info.getDiscount())){
                                    discount.setVisibility(View.VISIBLE);
                                    discount.setText(info.getDiscount()+"折");
                                }else{
                                    discount.setVisibility(View.GONE);
                                }
                                // A value of 1 means the item is already collected; this seeds
                                // isCollectClick so the first heart tap sends a cancel rather than
                                // a collect.
                                if(isYouLikeInt == 1){
                                    isCollectClick = true;
                                    hertImg.setImageDrawable(getResources().getDrawable(R.drawable.heart_on));
                                } else {
                                    isCollectClick = false;
                                    hertImg.setImageDrawable(getResources().getDrawable(R.drawable.heart_off));
                                }
                                hertCount.setText(info.getLikeCount() + "");
                                commentCount.setText("评论("+info.getCommentCount() +")");
                                commentPercent.setText("好评率"+info.getGoodsRateOfPraise());
                                Picasso.with(ShowGoodsDetailActivity.this).load(info.getShopImgSrc()).into(shopImg);
                                shopNameTv.setText(info.getShopName());
                                goodsCountTv.setText(info.getAllCount()+"");
                                newGoodsCountTv.setText(info.getNewCount()+"");
                                attenCountTv.setText(info.getCollectCount()+"");
                                goodsDecribeTv.setText(info.getGoodsGrade());
                                goodsDecribeStatusTv.setText(info.getGoodsScore());
                                serviceDecribeTv.setText(info.getServiceGrade());
                                serviceDecribeStatusTv.setText(info.getServiceScore());
                                wuliuDecribeTv.setText(info.getTimeGrade());
                                wuliuDecribeStatusTv.setText(info.getTimeScore());
                                // setCountChange reads mGoodsInfo, so it can only run after the
                                // assignment above; it refreshes the popup quantity controls
                                // against the new stock.
                                setCountChange();
                                // A stock below 1 shows the sold-out text and colour; the buy
                                // click checks stock on its own as well.
                                if(info.getGoodsStock()<1) {
                                    buy.setText(R.string.buy_over);
                                    buy.setBackgroundResource(R.color.buy_over);
                                } else {
                                    buy.setText(R.string.buy_now);
                                    buy.setBackgroundResource(R.color.buy_now);
                                }
                                // Each detail load, refreshes included, passes the goods record to
                                // DBDao.addCurrentGoodSInfo.
                                DBDao dao = new DBDao(ShowGoodsDetailActivity.this);
                                dao.addCurrentGoodSInfo(info);
                            } else {
                                // INVISIBLE hides the buy bar while keeping its space, so the
                                // layout does not shift.
                                showBuy.setVisibility(View.INVISIBLE);
                            }
                            // The refresh flag resets only when the parser calls back, after this
                            // response has been applied.
                            isReferensh = false;
                        }
                    });
                } else {
                    showBuy.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
	/**
	 * getData
	 * @Description:load the guess-you-like goods into the gridview
	 */
	private void getData(final boolean isFirst, final boolean isReferensh, final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout){
		// Exactly one of the three flags is set per caller: isFirst shows and dismisses the
		// blocking dialog, while refresh and load-more report their result to the pull layout
		// through Utils.
		if(isFirst){
            DialogConfig.showLoadDialog(this,loadDialog, loadImgPro, loadTipsTv, R.string.dialog_loading);
        }
        // With currentpage 2 the query ends in "currentPage=2&pageSize=8".
        String url = UrlConfig.THINK_YOU_LIKE_PATH + "?goodsId="+goodsId+"&currentPage="+
                     currentpage+"&pageSize="+pagesize;
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Utils.toastTips(ShowGoodsDetailActivity.this,R.string.internet_error);
                // A failed first load only closes the dialog; refresh or load-more failures are
                // reported to the pull layout as having no data.
                if(isFirst){
                    DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
                } else {
                    Utils.setResultNoData(ShowGoodsDetailActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                }
            }
            @Override
            public void onResponse(String response) {
                if(!TextUtils.isEmpty(response)){
                    GsonUtils.getYouLikeData(response, new GsonUtils.YouLikeCallBack() {
                        @Override
                        public void setData(int success, int code, List<GoodsInfo> youLikeInfos) {
                            if (youLikeInfos != null && youLikeInfos.size() > 0) {
                                // New items are appended and the adapter receives the whole
                                // accumulated list, so earlier pages stay visible.
                                mYouLikeInfos.addAll(youLikeInfos);
                                mAdapter.setData(mYouLikeInfos);
                                // The adapter is attached to the grid only for page 1, the first
                                // load or the first page after a refresh; later pages just notify
                                // the existing adapter.
                                if(currentpage == 1){
                                    gridView.setAdapter(mAdapter);
                                }
                                // The page advances only after a non-empty page; if page 3 comes
                                // back empty, currentpage stays 3 and the next load-more asks for
                                // page 3 again.
                                currentpage++;
                                mAdapter.notifyDataSetChanged();
                                Utils.setResultHadData(ShowGoodsDetailActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                            } else {
                                if (isFirst) {
                                    // An empty first load still attaches the empty adapter so the
                                    // grid is set up for later pages.
                                    gridView.setAdapter(mAdapter);
                                } else {
                                    Utils.setResultNoData(ShowGoodsDetailActivity.this, pullToRefreshLayout, isFirst, isReferensh, isLoad);
                                }
                            }
                        }
                    });
                } else {
                    // An empty body is reported with the network-error toast.
                    Utils.toastTips(ShowGoodsDetailActivity.this,R.string.internet_error);
                }
                // On the first load the dialog closes once the body has been handled, whether or
                // not it was empty.
                if(isFirst){
                    DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
                }
            }
        });
	}
    @Override
    public void onClick(View v) {
        // A single Intent is shared by all branches; each branch that navigates sets its own
        // target class and extras.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.head_back :
                finish();
                break;
            case R.id.head_share :
                if(mGoodsInfo!=null){
                    // Sharing works only after the detail has loaded; the text joins the name, the
                    // price and a goods page address that ends in the goods id.
                    Utils.shareContent(this,"分享至","分享",mGoodsInfo.getGoodsName()+"￥"+mGoodsInfo.getShopPrice()+"\n"+"还不错哦，快去体验一下吧~"+"\n"+"http://www.shop.example/index.php/Home/Goods/getGoodsDetails"+"/goodsId/"+mGoodsInfo.getGoodsId());
                }
                break;
            case R.id.special_shopcar_img :
                // A non-empty phone means logged in; the cart icon then switches the main screen
                // to its cart tab and closes this screen, otherwise it opens login.
                if(!TextUtils.isEmpty(userPhone)){
                    toShopCarTab();
                    finish();
                } else {
                    intent.setClass(ShowGoodsDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.show_comment :
                if(mGoodsInfo!=null){
                    intent.setClass(ShowGoodsDetailActivity.this,ShowAllCommentActivity.class);
                    intent.putExtra("goods_id_key",mGoodsInfo.getGoodsId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_show_shop :
                if(mGoodsInfo!=null){
                    intent.setClass(ShowGoodsDetailActivity.this,ShowShopActivity.class);
                    intent.putExtra("shop_id_key",mGoodsInfo.getShopId());
                    startActivity(intent);
                }
                break;
            case R.id.goods_detail_buy :
                if(!TextUtils.isEmpty(userPhone)){
                    //立即购买
                    if(mGoodsInfo!=null){
                        // The stock is checked again here even though the button already shows the
                        // sold-out style, so a sold-out item never reaches order submission.
                        int stockCount = mGoodsInfo.getGoodsStock();
                        if(stockCount<1){
                            Utils.toastTips(ShowGoodsDetailActivity.this,R.string.goods_buy_over);
                        } else{
                            intent.setClass(ShowGoodsDetailActivity.this,OrdersSubmitActivity.class);
                            // Type 0 together with the goods record is what OrdersSubmitActivity
                            // receives for an immediate purchase.
                            intent.putExtra("type_buy_key", 0);
                            intent.putExtra("goodsinfo", mGoodsInfo);
                            startActivity(intent);
                        }
                    }
                } else {
                    intent.setClass(ShowGoodsDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.goods_detail_add_shopcar :
                // With stock this button toggles the popup; price, stock and image are filled in
                // right after it is shown.
                int stockCount = mGoodsInfo.getGoodsStock();
                if(stockCount<1){
                    Utils.toastTips(ShowGoodsDetailActivity.this,R.string.goods_buy_over);
                } else{
                    if(popWindow.isShowing()){
                        popWindow.dismiss();
                    }else{
                        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                        setPopData();
                    }
                }
                break;
            case R.id.goods_detail_hert :
                if(!TextUtils.isEmpty(userPhone)){
                    // The flag is flipped before the request goes out; elect=1 asks to collect and
                    // elect=0 to cancel, and collect() flips it back if the request or the server
                    // refuses.
                    String tempUrl = UrlConfig.COLLECT_PATH + "?coType=1&userId="+
                            userId+"&cId="+goodsId;
                    if(!isCollectClick) {//收藏商品
                        collectUrl = tempUrl +"&elect="+1;
                        isCollectClick = true;
                    } else {//取消收藏
                        collectUrl = tempUrl +"&elect="+0;
                        isCollectClick = false;
                    }
                    collect();
                } else {
                    intent.setClass(ShowGoodsDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.pop_cancel:
                popWindow.dismiss();
                break;
            case R.id.pop_confirm:
                // Adding to the cart requires login; the popup stays open until the add request
                // answers.
                if(!TextUtils.isEmpty(userPhone)){
                    addshopCar();
                } else {
                    intent.setClass(ShowGoodsDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.pop_add :
                // The count rises only while it is below the stock, so with stock 5 a count of 4
                // becomes 5 and the plus button then greys out; within that bound setCountChange
                // recomputes totalPrice.
                totalPrice = 0;
                int number = mOrdersInfo.getCount();
                if(number<mGoodsInfo.getGoodsStock()){
                    number++;
                    mOrdersInfo.setCount(number);
                    setCountChange();
                }
                break;
            case R.id.pop_delete :
                // The count never drops below 1; from 2 it becomes 1 and the minus button turns
                // inactive.
                totalPrice = 0;
                int num = mOrdersInfo.getCount();
                if(num > 1){
                    num--;
                    mOrdersInfo.setCount(num);
                    setCountChange();
                }
                break;
        }
    }

    /**
     * collect
     * @Description:collect
     */
    private void collect(){
       // Sends the collectUrl built in onClick and reconciles isCollectClick with the result: a
       // network failure or an empty body restores the previous state, and a server refusal sets
       // it back explicitly.
       OkHttpManager.getAsString(collectUrl, new OkHttpManager.OkHttpCallback() {
           @Override
           public void onFailure(Request request, IOException e) {
               isCollectClick = !isCollectClick;
           }

           @Override
           public void onResponse(String response) {
               if(!TextUtils.isEmpty(response)){
                   GsonUtils.collect(response, new GsonUtils.CollectCallBack() {
                       @Override
                       public void setData(int success, int code, int collectSuccess, int collectCancel, int collectNum) {
                           // The flag already holds the requested state, so true means this
                           // response answers a collect request and false a cancel.
                           if(isCollectClick) {
                               if (collectSuccess == 1) {
                                   hertImg.setImageDrawable(getResources().getDrawable(R.drawable.heart_on));
                                   hertCount.setText("" + collectNum);
                                   // Only screens opened with origin type 2 broadcast the goods
                                   // action after a successful change.
                                   if (typeId == 2) {
                                       Intent intent = new Intent();
                                       intent.setAction("com.garletec.xiaobaicai.goods.action");
                                       sendBroadcast(intent);
                                   }
                                   Toast.makeText(ShowGoodsDetailActivity.this, R.string.collect_success, Toast.LENGTH_LONG).show();
                               } else {
                                   // The server refused the collect, so the item is treated as not
                                   // collected again.
                                   isCollectClick = false;
                                   Toast.makeText(ShowGoodsDetailActivity.this, R.string.collect_fail, Toast.LENGTH_LONG).show();
                               }
                           } else {
                               if (collectCancel == 1) {
                                   hertImg.setImageDrawable(getResources().getDrawable(R.drawable.heart_off));
                                   hertCount.setText("" + collectNum);
                                   if (typeId == 2) {
                                       Intent intent = new Intent();
                                       intent.setAction("com.garletec.xiaobaicai.goods.action");
                                       sendBroadcast(intent);
                                   }
                                   Toast.makeText(ShowGoodsDetailActivity.this, R.string.cancel_success, Toast.LENGTH_LONG).show();
                               } else {
                                   // The server refused the cancel, so the item is treated as
                                   // still collected.
                                   isCollectClick = true;
                                   Toast.makeText(ShowGoodsDetailActivity.this, R.string.cancel_fail, Toast.LENGTH_LONG).show();
                               }
                           }
                       }
                   });
               } else {
                   isCollectClick = !isCollectClick;
               }
           }
       });
    }
    /**
     * addshopCar
     * @Description:addshopCar
     */
    private void addshopCar(){
        // Sends the chosen count, the unit price and totalPrice; a count of 2 at "9.90" sends
        // goodsNums=2, price=9.90 and totalMoney=19.8.
        String url = UrlConfig.ADD_SHOPCAR_PATH + "?userId="+userId+
                     "&goodsId="+goodsId+
                     "&shopId="+mGoodsInfo.getShopId()+
                     "&goodsNums="+mOrdersInfo.getCount()+
                     "&price="+mGoodsInfo.getShopPrice()+
                     "&totalMoney="+totalPrice;
        OkHttpManager.getAsString(url,new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Utils.toastTips(ShowGoodsDetailActivity.this, R.string.internet_error);
                // A network failure closes the popup after the error toast; an empty response body
                // leaves it open.
                popWindow.dismiss();
            }

            @Override
            public void onResponse(String response) {
                if(!TextUtils.isEmpty(response)){
                    GsonUtils.addShopCar(response, new GsonUtils.AddShopCarCallBack() {
                        @Override
                        public void setData(int success, int code, int addSuccessInt) {
                            if (addSuccessInt == 1) {
                                Utils.toastTips(ShowGoodsDetailActivity.this, R.string.goods_add_shopcar_success);
                                Intent intent = new Intent();
                                // After a successful add, the add-to-cart action is broadcast so
                                // registered receivers are notified.
                                intent.setAction("com.garletec.xiaobaicai.add.shopcar.action");
                                sendBroadcast(intent);
                            } else {
                                Utils.toastTips(ShowGoodsDetailActivity.this, R.string.goods_add_shopcar_fail);
                            }
                            // The popup closes after any parsed response, whether the add
                            // succeeded or failed.
                            popWindow.dismiss();
                        }
                    });
                }
            }
        });
    }
    /**
     * setPopData
     * @Description:setPopData
     */
    private void setPopData(){
        // The popup shows the unit price, the stock and the goods image only once the detail
        // record has loaded.
        if(mGoodsInfo != null){
            popPrice.setText("￥"+mGoodsInfo.getShopPrice());
            popStockCount.setText("库存"+mGoodsInfo.getGoodsStock());
            Picasso.with(this).load(mGoodsInfo.getGoodsImgSrc()).into(popImg);
        }
    }

    /**
     * Receiver registered through setToShopCarCallBack; toShopCar runs when a logged-in user taps
     * the cart icon, right after the other screens are cleared.
     */
    public interface GoodsDetailToShopCarCallBacke{
    	public void toShopCar();
    }
}
