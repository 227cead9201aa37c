/*
 * Shows the user's saved addresses in one of two modes chosen by the "from_key" extra: 1 picks an
 * address to hand back to the caller, and 0 (also the default) manages the list. getData fetches
 * the list into GoodsLocationAdapter, and in pick mode getNewInfos first marks the address passed
 * in as "goodsLocationInfo". In manage mode the header button toggles an edit state. While it is
 * on, row taps open ChangeAddLocationActivity with that address and the bottom button deletes the
 * rows picked in the adapter. onRestart reloads the list silently and leaves edit state, so
 * changes made on the add/edit screen appear on return.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.GoodsLocationAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsLocationInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表管理界面
 * 
 */
public class ChangeGoodsLocationActivity extends BaseActivity implements
		View.OnClickListener, GoodsLocationAdapter.SelectLocationCallBack {

	private Button addBtn;// 添加
	private LinearLayout empty;
	/**
	 * True only in manage mode after the header button is tapped; it switches the bottom button
	 * from add to delete and makes row taps open the editor.
	 */
	private boolean isLocationEditIng;

	private GoodsLocationAdapter mAdapter;

	private int fromTpye;// 来源类型：1 选择地址，0 管理地址
	private ListView listView;
	/**
	 * Filled only through the adapter's getLocation callback, which is registered only in pick
	 * mode; it is null until a row is chosen and is returned as is.
	 */
	private GoodsLocationInfo mGoodsLocationInfo;// 列表中选中的地址
	/**
	 * The address the caller has selected at present; getNewInfos marks it in the list.
	 */
	private GoodsLocationInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_goods_location);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.change_goods_location_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		headMore.setOnClickListener(this);
		// Stays hidden until a load returns at least one address, so there is nothing to confirm
		// or edit on an empty list.
		headMore.setVisibility(View.GONE);
		addBtn = (Button) findViewById(R.id.add_location);
		empty = (LinearLayout) findViewById(R.id.location_empty);
		addBtn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.location_listview);
		mAdapter = new GoodsLocationAdapter(this);

		Intent intent = getIntent();

		// A missing extra gives 0, so callers that pass nothing get manage mode.
		fromTpye = intent.getIntExtra("from_key", 0);
		if (fromTpye == 1) {
			headTitleSmall.setText(R.string.location_confirm);
			// Pick mode hears selections through this adapter callback rather than through row
			// clicks.
			mAdapter.setSelectLocationCallBack(this);
			mInfo = (GoodsLocationInfo) intent
					.getSerializableExtra("goodsLocationInfo");
		} else if (fromTpye == 0) {
			headTitleSmall.setText(R.string.location_edit);
		}
		// Only this first load shows the loading dialog; reloads from onRestart and after a delete
		// run silently.
		getData(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps do nothing in pick mode; in manage mode they open the editor only while
				// edit state is on.
				if (fromTpye == 1) {

				} else if (fromTpye == 0) {
					if (isLocationEditIng) {
						GoodsLocationInfo info = (GoodsLocationInfo) mAdapter
								.getItem(position);
						Intent intent = new Intent(
								ChangeGoodsLocationActivity.this,
								ChangeAddLocationActivity.class);
						intent.putExtra("GoodsLocationInfo", info);
						startActivity(intent);
					}
				}
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the list, then leaves edit state so the screen always returns in its normal
		// layout.
		getData(false);
		setCliclkFalse();
	}

	/**
	 * 获取地址列表接口
	 */
	private void getData(boolean isNeedDialog) {
		if (isNeedDialog) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}
		// userId is appended to the query string as it is, without encoding.
		String url = UrlConfig.GET_GOODS_LOCATION_PATH + "?userId="
				+ userId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils
							.getGoosLocation(
									response,
									new com.garletec.xiaobaicaiproject.utis.GsonUtils.GetLocationCallBack() {
										@Override
										public void setData(int success,
												int code,
												List<GoodsLocationInfo> infos) {
											// A null or empty list hides the list view and
											// headMore and shows the empty layout instead.
											if (infos != null && infos.size() > 0) {
												listView.setVisibility(View.VISIBLE);
												empty.setVisibility(View.GONE);
												headMore
														.setVisibility(View.VISIBLE);
												if (fromTpye == 1) {
													// setFromType and setData come before setArray, and
													// the adapter is reattached to the ListView on each
													// load.
													mAdapter.setFromType(1);
													// 标记当前已选的地址
													if (mInfo != null) {
														mAdapter.setData(getNewInfos(infos));
													} else {
														mAdapter.setData(infos);
													}
												} else if (fromTpye == 0) {
													mAdapter.setFromType(0);
													mAdapter.setData(infos);
												}
												mAdapter.setArray();
												listView.setAdapter(mAdapter);
											} else {
												listView.setVisibility(View.GONE);
												empty.setVisibility(View.VISIBLE);
												headMore
														.setVisibility(View.GONE);
											}
										}
									});
				} else {
					Utils.toastTips(ChangeGoodsLocationActivity.this,
							R.string.internet_error);
				}
				if (isNeedDialog) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(ChangeGoodsLocationActivity.this,
						R.string.internet_error);
				if (isNeedDialog) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	/**
	 * Flags the entry whose id equals mInfo's with rightClickInt 1 and all others with 0, reusing
	 * the same objects. For example, ids 3, 7 and 9 with mInfo id 7 give flags 0, 1 and 0. It
	 * returns null for a null or empty list, though the caller passes only non-empty lists.
	 */
	private List<GoodsLocationInfo> getNewInfos(List<GoodsLocationInfo> infos) {
		List<GoodsLocationInfo> mInfos = null;
		if (infos != null && infos.size() > 0) {
			mInfos = new ArrayList<GoodsLocationInfo>();
			for (int i = 0; i < infos.size(); i++) {
				GoodsLocationInfo tempInfo = infos.get(i);
				if (mInfo.getId() == tempInfo.getId()) {
					tempInfo.setRightClickInt(1);
				} else {
					tempInfo.setRightClickInt(0);
				}
				mInfos.add(tempInfo);
			}
			return mInfos;
		}
		return mInfos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_location:
			// Outside edit state the bottom button opens a blank add screen; inside it, the button
			// deletes using the id string the adapter builds.
			if (!isLocationEditIng) {
				// 跳转到添加页面
				Intent intent = new Intent(ChangeGoodsLocationActivity.this,
						ChangeAddLocationActivity.class);
				startActivity(intent);
			} else {// 删除选定地址
				String deleteId = mAdapter.getDeleteInfosString();
				// An empty id string means no row is ticked, so a prompt is shown and no request
				// is made.
				if (TextUtils.isEmpty(deleteId)) {
					Utils.toastTips(this, R.string.select_delete_location);
				} else {
					deleteLocation(deleteId);
				}
			}
			break;
		case R.id.head_search:
			finish();
			break;
		case R.id.head_more:
			// Pick mode hands back whichever address was last chosen, or null if none was, with
			// RESULT_OK either way.
			if (fromTpye == 1) {// 提交订单地址设置
				Intent intent = new Intent();
				intent.putExtra("mGoodsLocationInfo", mGoodsLocationInfo);// 把选中的地址传回
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (fromTpye == 0) {// 地址列表编辑
				if (!isLocationEditIng) {
					// Entering edit state sets adapter state 1 and refreshes the rows so they
					// redraw for deletion.
					isLocationEditIng = true;
					headTitleSmall.setText(R.string.location_cancel);
					// 传递信号改变界面
					mAdapter.setCurrentState(1);
					mAdapter.notifyDataSetChanged();
					addBtn.setText(R.string.location_delete);
					addBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_delete_bg));
				} else {
					setCliclkFalse();
				}
			}
			break;
		}

	}

	/**
	 * Leaves edit state and puts back the edit label, adapter state 0 and the add button. It does
	 * nothing in pick mode.
	 */
	private void setCliclkFalse() {
		if (fromTpye == 1) {

		} else if (fromTpye == 0) {
			isLocationEditIng = false;
			headTitleSmall.setText(R.string.location_edit);
			mAdapter.setCurrentState(0);
			mAdapter.notifyDataSetChanged();
			addBtn.setText(R.string.location_add_new);
			addBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_bg));
		}
	}

	/**
	 * 删除收货地址接口
	 */
	private void deleteLocation(String id) {
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,
				R.string.dialog_loading);
		// The adapter's id string is passed as the addressId query value as it is.
		String url = UrlConfig.DELETE_GOODS_LOCATION_PATH + "?userId="
				+ userId + "&addressId=" + id;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils
							.deleteGoosLocation(
									response,
									new com.garletec.xiaobaicaiproject.utis.GsonUtils.DeleteLocationCallBack() {

										@Override
										public void setData(int successNum,
												int errorNum, int isSuccesInt) {
											if (isSuccesInt == 1) {
												Utils.toastTips(
														ChangeGoodsLocationActivity.this,
														R.string.delete_success);
												// On success edit state is left first, then the list
												// reloads without a dialog so the deleted rows
												// disappear.
												setCliclkFalse();
												getData(false);
											} else {
												Utils.toastTips(
														ChangeGoodsLocationActivity.this,
														R.string.delete_fail);
											}
										}
									});
				} else {
					Utils.toastTips(ChangeGoodsLocationActivity.this,
							R.string.internet_error);
				}
				// Runs in both the success and error paths of the response, closing the dialog
				// opened before the request.
				DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
			}

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(ChangeGoodsLocationActivity.this,
						R.string.internet_error);
				DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
			}
		});
	}

	@Override
	public void getLocation(GoodsLocationInfo info) {
		mGoodsLocationInfo = info;
	}

}
