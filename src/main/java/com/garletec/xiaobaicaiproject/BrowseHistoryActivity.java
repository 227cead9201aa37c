/*
 * Shows locally stored browse history in three tabs (goods, shops, special activities) inside one
 * ListView, and swaps the list's adapter when the tab changes. Each tab has its own list, page
 * counter, edit flag and select-all flag, and currentType picks which set every method works on.
 * getData asks DBDao for the page at the tab's counter, appends it to that tab's list and advances
 * the counter. getTempData shows a list already loaded instead of querying again. In edit mode the
 * user selects rows and deletes them: their ids are joined into a comma string, parsed back to
 * ints and deleted through the dao, and the tab reloads from page one.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.adapter.FindNewAdapter;
import com.garletec.xiaobaicaiproject.adapter.MyLikeGoodsAdapter;
import com.garletec.xiaobaicaiproject.adapter.ShopListAdapter;
import com.garletec.xiaobaicaiproject.dao.DBDao;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.interfac.HistorySelectAllCallBack;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with each adapter as the HistorySelectAllCallBack, so the adapters can report
 * selection changes back through notifySelectAll.
 */
public class BrowseHistoryActivity extends BaseActivity implements
		View.OnClickListener, HistorySelectAllCallBack {

	/**
	 * One-based number of the next page to fetch for each tab; the init*Info methods reset it to
	 * 1, and getData raises it by one after each page that returns rows.
	 */
	private int CURRENTPAGE_GOODS = 1;
	private int CURRENTPAGE_SHOP = 1;
	private int CURRENTPAGE_SPECIAL = 1;
	/**
	 * Rows asked from the dao per query; the page counter and this size are passed together to
	 * every DBDao get call.
	 */
	private int PAGESIZE = 10;

	private DBDao dao;

	/**
	 * Holds a reference to the last created instance of this activity until it is destroyed.
	 */
	public static BrowseHistoryActivity instance;
	/**
	 * Tab labels in the order goods, shop, special; their positions 0, 1 and 2 are the values
	 * passed to setBarLocation.
	 */
	private TextView view1, view2, view3;
	private LinearLayout showDelete;
	private ImageView selectAllImg;
	private TextView delete;
	private PullToRefreshLayout refreshLayout;
	private ListView listView;
	private TextView barText;
	private LinearLayout showList;
	private LinearLayout empty;

	/**
	 * Flags kept per tab so that switching tabs brings back that tab's edit mode and checkbox
	 * state through btnAllClickSelect, even though the delete bar and header label are shared by
	 * all tabs.
	 */
	private boolean isGoodsEdit, isGoodsSelect;
	private boolean isShopEdit, isShopSelect;
	private boolean isSpecialEdit, isSpecialSelect;

	/**
	 * Lists owned by the activity and handed to the adapters with setData; getData appends to them
	 * and the init*Info methods clear them.
	 */
	private List<GoodsInfo> mGoodsInfos = new ArrayList<GoodsInfo>();
	private List<GoodsInfo> mShopInfos = new ArrayList<GoodsInfo>();
	private List<GoodsInfo> mSpecialInfos = new ArrayList<GoodsInfo>();

	private MyLikeGoodsAdapter goodsAdapter;
	private ShopListAdapter shopAdapter;
	private FindNewAdapter speciAdapter;

	/**
	 * Values of currentType; each method branches on them to pick the matching list, adapter,
	 * counter and flags.
	 */
	private final int GOODS_ID = 0;
	private final int SHOP_ID = 1;
	private final int SPECIAL_ID = 2;
	private int currentType;
	/**
	 * Used both to join selected ids in getDeleId and to split them again in getIdsArray, so both
	 * steps must use the same separator.
	 */
	private final String SPLIT_SIGN = ",";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so BaseActivity.onCreate already runs with this
		// layout attached.
		setContentView(R.layout.activity_browse_history);
		super.onCreate(savedInstanceState);

		instance = this;

		dao = new DBDao(this);

		InitTextBar();// 设置下滑线长度
		initView();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points to this activity, so a newer
		// instance that has already replaced it is not wiped.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** 初始化控件 */
	private void initView() {
		headTitle.setText(R.string.browse_history_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		headTitleSmall.setText(R.string.edit);
		headMore.setOnClickListener(this);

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

		view1.setText(R.string.collect_goods);
		view2.setText(R.string.collect_shop);
		view3.setText(R.string.collect_specail);

		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);

		// All three adapters get the same type value and this activity as their select-all
		// callback.
		goodsAdapter = new MyLikeGoodsAdapter(this);
		goodsAdapter.setCurrentType(2);
		goodsAdapter.setAllCallback(this);
		shopAdapter = new ShopListAdapter(this);
		shopAdapter.setCurrentType(2);
		shopAdapter.setAllCallback(this);
		speciAdapter = new FindNewAdapter(this);
		speciAdapter.setCurrentType(2);
		speciAdapter.setAllCallback(this);

		// Starts on the goods tab; because the goods list is still empty here, getTempData queries
		// page 1.
		currentType = GOODS_ID;
		getTempData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The literals 0 and 1 match GOODS_ID and SHOP_ID. While a tab is in edit mode,
				// taps do not open the detail screen. Each detail screen gets the row id under its
				// own extra key.
				if (currentType == 0) {
					if (!isGoodsEdit) {
						intent.putExtra("goods_id_key",
								((GoodsInfo) goodsAdapter.getItem(position)).getGoodsId());
						intent.setClass(BrowseHistoryActivity.this,
								ShowGoodsDetailActivity.class);
						startActivity(intent);
					}
				} else if (currentType == 1) {
					if (!isShopEdit) {
						intent.putExtra("shop_id_key",
								((GoodsInfo) shopAdapter.getItem(position)).getGoodsId());
						intent.setClass(BrowseHistoryActivity.this,
								ShowShopActivity.class);
						startActivity(intent);
					}
				} else {
					if (!isSpecialEdit) {
						intent.putExtra("specialId",
								((GoodsInfo) speciAdapter.getItem(position)).getGoodsId());
						intent.setClass(BrowseHistoryActivity.this,
								SpecialDetailActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-down refresh resets the current tab to page 1 with an empty list before
				// fetching, so the fresh page replaces the old rows instead of adding to them.
				if (currentType == GOODS_ID) {
					initGoodsInfo();
				} else if (currentType == SHOP_ID) {
					initShopInfo();
				} else {
					initSPecialInfo();
				}
				getData(false, true, false, pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more keeps the list and the page counter, so the next page is appended to
				// the rows already shown.
				getData(false, false, true, pullToRefreshLayout);
			}
		});

	}

	/** 设置下滑线 */
	public void InitTextBar() {
		barText = (TextView) findViewById(R.id.my_like_cursor);
		Display currDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		int displayWidth = dm.widthPixels;
		// The cursor under the tabs is one third of the screen width; on a 1080 px wide screen it
		// is 360 px.
		int textBarWidth = displayWidth / 3;
		LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) barText
				.getLayoutParams();
		ll.width = textBarWidth;
		barText.setLayoutParams(ll);
	}

	/** 设置下滑线的位置 */
	private void setBarLocation(int postion) {
		LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) barText
				.getLayoutParams();
		// Shifts the cursor by whole cursor widths; with a 360 px cursor, position 2 gives a 720
		// px left margin. getWidth is 0 until the view has been laid out.
		ll.leftMargin = barText.getWidth() * postion;// 设置下滑线位置跟View
														// bar的逻辑要相同，第一个View位置为0，第二个为1，以此类推
		barText.setLayoutParams(ll);
	}

	/** 改变字体颜色 */
	private void changeTextColor(TextView objectView, TextView objectView1,
			TextView objectView2) {
		// Highlights the first view and shows the other two in the normal colour, so callers pass
		// the selected tab first.
		objectView.setTextColor(getResources().getColor(
				R.color.head_interface_bg));
		objectView1.setTextColor(getResources().getColor(R.color.my_t));
		objectView2.setTextColor(getResources().getColor(R.color.my_t));
	}

	/**
	 * Resets the goods tab to page 1 with an empty list and an unchecked select-all box. The
	 * adapter is notified only when rows were actually removed, and the edit flag is left as it
	 * is.
	 */
	private void initGoodsInfo() {
		CURRENTPAGE_GOODS = 1;
		if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
			mGoodsInfos.clear();
			goodsAdapter.notifyDataSetChanged();
		}
		isGoodsSelect = false;
		imgSelect(isGoodsSelect);
	}

	private void initShopInfo() {
		CURRENTPAGE_SHOP = 1;
		if (mShopInfos != null && mShopInfos.size() > 0) {
			mShopInfos.clear();
			shopAdapter.notifyDataSetChanged();
		}
		isShopSelect = false;
		imgSelect(isShopSelect);
	}

	private void initSPecialInfo() {
		CURRENTPAGE_SPECIAL = 1;
		if (mSpecialInfos != null && mSpecialInfos.size() > 0) {
			mSpecialInfos.clear();
			speciAdapter.notifyDataSetChanged();
		}
		isSpecialSelect = false;
		imgSelect(isSpecialSelect);
	}

	/**
	 * Reuses a tab's loaded list when it has rows. Otherwise it runs a first load with no refresh
	 * layout to report to.
	 */
	private void getTempData() {
		if (currentType == GOODS_ID) { // 第一页
			if (mGoodsInfos != null && mGoodsInfos.size() > 0) {
				hadData();
				goodsAdapter.setData(mGoodsInfos);
				listView.setAdapter(goodsAdapter);
				goodsAdapter.notifyDataSetChanged();
			} else {
				getData(true, false, false, null);
			}
		} else if (currentType == SHOP_ID) {
			if (mShopInfos != null && mShopInfos.size() > 0) {
				hadData();
				shopAdapter.setData(mShopInfos);
				listView.setAdapter(shopAdapter);
				shopAdapter.notifyDataSetChanged();
			} else {
				getData(true, false, false, null);
			}
		} else { // 第三页
			if (mSpecialInfos != null && mSpecialInfos.size() > 0) {
				hadData();
				speciAdapter.setData(mSpecialInfos);
				listView.setAdapter(speciAdapter);
				speciAdapter.notifyDataSetChanged();
			} else {
				getData(true, false, false, null);
			}
		}
	}

	/** 有数据 */
	private void hadData() {
		// Any tab that shows data also has its edit label, delete bar and checkbox set again from
		// that tab's own flags.
		showList.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
		headMore.setVisibility(View.VISIBLE);

		btnAllClickSelect();
	}

	/** 没数据 */
	private void noData() {
		showList.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
		// The edit button is hidden while the tab has nothing to edit.
		headMore.setVisibility(View.GONE);
	}

	/** 获取数据信息 */
	private void getData(boolean isFirst, boolean isReferensh, boolean isLoad,
			PullToRefreshLayout pullToRefreshLayout) {
		// Fetches the current tab's page at its counter. isFirst, isReferensh and isLoad say which
		// action triggered the call, and Utils receives them to report the result to the pull
		// layout, which may be null.
		List<GoodsInfo> infos;
		if (currentType == GOODS_ID) {
			infos = dao.getGoodsInfos(CURRENTPAGE_GOODS, PAGESIZE);
		} else if (currentType == SHOP_ID) {
			infos = dao.getShopInfos(CURRENTPAGE_SHOP, PAGESIZE);
		} else {
			infos = dao.getSpecialInfos(CURRENTPAGE_SPECIAL, PAGESIZE);
		}

		if (infos != null && infos.size() > 0) {
			hadData();
			if (currentType == GOODS_ID) {
				mGoodsInfos.addAll(infos);
				goodsAdapter.setData(mGoodsInfos);

				// The adapter is set on the ListView only for the first page. Later pages reuse
				// the same list object, and a data change notice is enough to show them.
				if (CURRENTPAGE_GOODS == 1) {
					listView.setAdapter(goodsAdapter);
				}

				// Rows from load-more arrive unselected, so the tab's select-all flag is cleared.
				if (isLoad) { // 如果是加载更多，就是初始化全选
					isGoodsSelect = false;
				}
				// The counter moves on only when rows came back; an empty page leaves it as it is,
				// so the next load asks for the same page again.
				CURRENTPAGE_GOODS++;
				goodsAdapter.notifyDataSetChanged();
			} else if (currentType == SHOP_ID) {
				mShopInfos.addAll(infos);
				shopAdapter.setData(mShopInfos);

				if (CURRENTPAGE_SHOP == 1) {
					listView.setAdapter(shopAdapter);
				}

				if (isLoad) { // 如果是加载更多，就是初始化全选
					isShopSelect = false;
				}
				CURRENTPAGE_SHOP++;
				shopAdapter.notifyDataSetChanged();
			} else {
				mSpecialInfos.addAll(infos);
				speciAdapter.setData(mSpecialInfos);

				if (CURRENTPAGE_SPECIAL == 1) {
					listView.setAdapter(speciAdapter);
				}

				if (isLoad) { // 如果是加载更多，就是初始化全选
					isSpecialSelect = false;
				}
				CURRENTPAGE_SPECIAL++;
				speciAdapter.notifyDataSetChanged();
			}

			// Any successful fetch leaves the select-all checkbox unchecked.
			imgSelect(false);

			Utils.setResultHadData(this, pullToRefreshLayout, isFirst,
					isReferensh, isLoad);
		} else {
			// An empty load-more keeps the rows already shown. An empty first load or refresh
			// switches to the empty view, and only a refresh reports the result to the layout.
			if (isLoad) {
				hadData();
				Utils.setResultNoData(this, pullToRefreshLayout, isFirst,
						isReferensh, isLoad);
			} else {
				noData();
				if (isReferensh) {
					Utils.setResultNoData(this, pullToRefreshLayout, isFirst,
							isReferensh, isLoad);
				}
			}
		}
	}

	/** false:不全选  true：全选 */
	private void imgSelect(boolean flag) {
		if (flag) {
			selectAllImg.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_pressed));
		} else {
			selectAllImg.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_normal));
		}
	}

	/** 设置编辑按钮 */
	private void isEdit(boolean flag) {
		if (flag) {
			headTitleSmall.setText(R.string.cancel);
		} else {
			headTitleSmall.setText(R.string.edit);
		}
	}

	/** 设置商品选中 */
	private void selectAllGoods(boolean flag) {
		// Applies the select-all state to the rows the adapter currently holds; getSelectInfos
		// changes those row objects in place, so every loaded page is affected.
		List<GoodsInfo> infos = goodsAdapter.getData();
		if (infos != null && infos.size() > 0) {
			List<GoodsInfo> tempInfos = getSelectInfos(infos, flag);
			goodsAdapter.setData(tempInfos);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	/** 设置店铺选中 */
	private void selectAllShop(boolean flag) {
		List<GoodsInfo> infos = shopAdapter.getData();
		if (infos != null && infos.size() > 0) {
			List<GoodsInfo> tempInfos = getSelectInfos(infos, flag);
			shopAdapter.setData(tempInfos);
			shopAdapter.notifyDataSetChanged();
		}
	}

	/** 设置特色选中 */
	private void selectAllSpecial(boolean flag) {
		List<GoodsInfo> infos = speciAdapter.getData();
		if (infos != null && infos.size() > 0) {
			List<GoodsInfo> tempInfos = getSelectInfos(infos, flag);
			speciAdapter.setData(tempInfos);
			speciAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets every row's select flag to flag and returns the same list it was given. For a null or
	 * empty input it returns a new empty list.
	 */
	private List<GoodsInfo> getSelectInfos(List<GoodsInfo> infos, boolean flag) {
		List<GoodsInfo> tempInfos = new ArrayList<GoodsInfo>();
		if (infos != null && infos.size() > 0) {

			for (GoodsInfo info : infos) {
				if (flag) {
					info.setSelect(true);
				} else {
					info.setSelect(false);
				}
			}

			tempInfos = infos;
		}
		return tempInfos;
	}

	@Override
	public void onClick(View v) {
		// Tab clicks restyle the labels, move the cursor, switch currentType and show that tab's
		// data. The remaining ids toggle select-all, delete, go back, or toggle edit mode.
		switch (v.getId()) {
		case R.id.my_like_goods: // 我喜欢的商品
			changeTextColor(view1, view2, view3);
			setBarLocation(0);

			currentType = GOODS_ID;
			getTempData();
			break;
		case R.id.my_like_shop: // 我喜欢的店铺
			changeTextColor(view2, view1, view3);
			setBarLocation(1);

			currentType = SHOP_ID;
			getTempData();
			break;
		case R.id.my_like_special: // 特色活动
			changeTextColor(view3, view2, view1);
			setBarLocation(2);

			currentType = SPECIAL_ID;
			getTempData();
			break;
		// Flips the current tab's select-all flag, then updates the checkbox icon and every loaded
		// row to match.
		case R.id.select_all:
			if (currentType == GOODS_ID) { // 商品
				if (!isGoodsSelect) { // 全选
					isGoodsSelect = true;
					imgSelect(isGoodsSelect);
					selectAllGoods(true);
				} else {
					isGoodsSelect = false;
					imgSelect(isGoodsSelect);
					selectAllGoods(false);
				}
			} else if (currentType == SHOP_ID) { // 店铺
				if (!isShopSelect) {
					isShopSelect = true;
					imgSelect(isShopSelect);
					selectAllShop(true);
				} else {
					isShopSelect = false;
					imgSelect(isShopSelect);
					selectAllShop(false);
				}
			} else { // 特色
				if (!isSpecialSelect) {
					isSpecialSelect = true;
					imgSelect(isSpecialSelect);
					selectAllSpecial(true);
				} else {
					isSpecialSelect = false;
					imgSelect(isSpecialSelect);
					selectAllSpecial(false);
				}
			}
			break;
		case R.id.tv_delete: // 删除
			deleteHistoryInfos();
			break;
		case R.id.head_search:
			finish();
			break;
		// Flips the current tab's edit flag and shows or hides the shared delete bar and header
		// label to match. The adapter is refreshed so rows redraw in the new mode.
		case R.id.head_more: // 编辑
			if (currentType == GOODS_ID) {
				if (!isGoodsEdit) {
					isGoodsEdit = true;
					isEdit(isGoodsEdit);
					showDelete.setVisibility(View.VISIBLE);
					goodsAdapter.setEdit(isGoodsEdit);
				} else {
					isGoodsEdit = false;
					isEdit(isGoodsEdit);
					showDelete.setVisibility(View.GONE);
					goodsAdapter.setEdit(isGoodsEdit);
				}

				goodsAdapter.notifyDataSetChanged();
			} else if (currentType == SHOP_ID) {
				if (!isShopEdit) {
					isShopEdit = true;
					isEdit(isShopEdit);
					showDelete.setVisibility(View.VISIBLE);
					shopAdapter.setEdit(isShopEdit);
				} else {
					isShopEdit = false;
					isEdit(isShopEdit);
					showDelete.setVisibility(View.GONE);
					shopAdapter.setEdit(isShopEdit);
				}

				shopAdapter.notifyDataSetChanged();
			} else {
				if (!isSpecialEdit) {
					isSpecialEdit = true;
					isEdit(isSpecialEdit);
					showDelete.setVisibility(View.VISIBLE);
					speciAdapter.setEdit(isSpecialEdit);
				} else {
					isSpecialEdit = false;
					isEdit(isSpecialEdit);
					showDelete.setVisibility(View.GONE);
					speciAdapter.setEdit(isSpecialEdit);
				}

				speciAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/** 判断选中状态 */
	private void btnAllClickSelect() {
		// Because the header label, delete bar and checkbox are shared, this copies the current
		// tab's select and edit flags onto them and onto that tab's adapter whenever the tab shows
		// data.
		if (currentType == GOODS_ID) {
			if (isGoodsSelect) {
				imgSelect(isGoodsSelect);
			} else {
				imgSelect(false);
			}

			if (isGoodsEdit) {
				isEdit(isGoodsEdit);
				goodsAdapter.setEdit(isGoodsEdit);
				showDelete.setVisibility(View.VISIBLE);
				goodsAdapter.notifyDataSetChanged();
			} else {
				isEdit(false);
				goodsAdapter.setEdit(false);
				showDelete.setVisibility(View.GONE);
				goodsAdapter.notifyDataSetChanged();
			}
		} else if (currentType == SHOP_ID) {
			if (isShopSelect) {
				imgSelect(isShopSelect);
			} else {
				imgSelect(false);
			}

			if (isShopEdit) {
				isEdit(isShopEdit);
				shopAdapter.setEdit(isShopEdit);
				showDelete.setVisibility(View.VISIBLE);
				shopAdapter.notifyDataSetChanged();
			} else {
				isEdit(false);
				shopAdapter.setEdit(false);
				showDelete.setVisibility(View.GONE);
				shopAdapter.notifyDataSetChanged();
			}
		} else {
			if (isSpecialSelect) {
				imgSelect(isSpecialSelect);
			} else {
				imgSelect(false);
			}

			if (isSpecialEdit) {
				isEdit(isSpecialEdit);
				speciAdapter.setEdit(isSpecialEdit);
				showDelete.setVisibility(View.VISIBLE);
				speciAdapter.notifyDataSetChanged();
			} else {
				isEdit(false);
				speciAdapter.setEdit(false);
				showDelete.setVisibility(View.GONE);
				speciAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 获取删除的id连接 */
	private String getDeleId() {
		List<GoodsInfo> infos;
		
		if (currentType == GOODS_ID) {
			infos = goodsAdapter.getData();
		} else if (currentType == SHOP_ID) {
			infos = shopAdapter.getData();
		} else {
			infos = speciAdapter.getData();
		}

		String result = null;
		if (infos != null && infos.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (GoodsInfo info : infos) {
				if (info.isSelect()) {
					buffer.append(info.getGoodsId() + SPLIT_SIGN);
				}
			}

			String temp = buffer.toString();
			if (!TextUtils.isEmpty(temp)) {
				result = temp.substring(0, temp.length() - 1);
			}

			return result;
		}

		return result;
	}

	/** 删除历史信息 */
	public void deleteHistoryInfos() {
		// A null or empty id string shows a toast and deletes nothing.
		String tempId = getDeleId();

		if (TextUtils.isEmpty(tempId)) {
			Utils.toastTips(this, R.string.no_history_delete);
		} else {
			int[] ids = getIdsArray(tempId);
			if (ids != null && ids.length > 0) {
				if (currentType == GOODS_ID) {
					dao.deleteGoodsInfos(ids);

					// After deleting, the tab is cleared to page 1 and refetched with all flags
					// false and no layout. The rows left over are shown, or the empty view if none
					// remain. The edit flag is kept.
					initGoodsInfo();

					if (isGoodsSelect) {
						isGoodsSelect = false;
						imgSelect(isGoodsSelect);
					}

					getData(false, false, false, null);
				} else if (currentType == SHOP_ID) {
					dao.deleteShopInfos(ids);

					initShopInfo();

					if (isShopSelect) {
						isShopSelect = false;
						imgSelect(isShopSelect);
					}

					getData(false, false, false, null);
				} else {
					dao.deleteSpecialsInfos(ids);

					initSPecialInfo();

					if (isSpecialSelect) {
						isSpecialSelect = false;
						imgSelect(isSpecialSelect);
					}

					getData(false, false, false, null);
				}
			}
		}
	}

	/** 获取array数组 */
	private int[] getIdsArray(String tempId) {
		// Turns "3,7" into {3, 7} and "5" into {5}. Integer.parseInt throws NumberFormatException
		// on any part that is not a whole number.
		int[] ids = null;
		if (!TextUtils.isEmpty(tempId)) {
			String[] tempIds;
			if (tempId.contains(SPLIT_SIGN)) {
				tempIds = tempId.split(SPLIT_SIGN);
			} else {
				tempIds = new String[] { tempId };
			}

			if (tempIds != null && tempIds.length > 0) {
				ids = new int[tempIds.length];

				for (int i = 0; i < ids.length; i++) {
					ids[i] = Integer.parseInt(tempIds[i]);
				}

				return ids;
			}

		}
		return ids;
	}

	/**
	 * Called by the adapters with whether all rows are selected. It updates only the checkbox icon
	 * and the current tab's flag, and leaves the rows' own select states as they are.
	 */
	@Override
	public void notifySelectAll(boolean flag) {
		if (currentType == GOODS_ID) {
			if (flag) {
				imgSelect(flag);
				isGoodsSelect = true;
			} else {
				imgSelect(flag);
				isGoodsSelect = false;
			}
		} else if (currentType == SHOP_ID) {
			if (flag) {
				imgSelect(flag);
				isShopSelect = true;
			} else {
				imgSelect(flag);
				isShopSelect = false;
			}
		} else {
			if (flag) {
				imgSelect(flag);
				isSpecialSelect = true;
			} else {
				imgSelect(flag);
				isSpecialSelect = false;
			}
		}
	}
}
