/*
 * Backs a shopping-cart list in which each row is a shop holding an inner list of goods, and each
 * row is bound through a fresh shopCarInnerAdapter. Shop selection and edit flags live on
 * ShopCarInfo and are pushed down onto each OrdersInfo when a row is bound. Goods chosen one by
 * one are tracked in goodIds, which is fed by the inner adapter's callbacks and by the shop
 * checkbox. After a shop-level change, SelectAllCallBack is told whether every shop is selected
 * and which shop ids are selected. The callback setters must be called before the matching clicks,
 * because the callbacks are invoked without null checks.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.ShowGoodsDetailActivity;
import com.garletec.xiaobaicaiproject.ShowShopActivity;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.utis.ShowAllItemListView;

import java.util.ArrayList;
import java.util.List;

public class shopCarAdapter extends PublicAdapter<ShopCarInfo> implements
		shopCarInnerAdapter.DeleteGoodsCallBack,
		shopCarInnerAdapter.NotifySelectAllCallBack,
		shopCarInnerAdapter.GetSelectIdsCallBack,
		shopCarInnerAdapter.ToAdapSelectAllCallBack {
	private DeleteCallBack deleteCallBack;
	private shopCarInnerAdapter innerAdapter;
	private List<OrdersInfo> ordersInfos;
	private SelectAllCallBack selectAllCallBack;
	/**
	 * Overwritten on every bind, so it only holds the last bound shop; click handlers do not read
	 * it and fetch the shop again by position.
	 */
	private ShopCarInfo info;
	/**
	 * When true, unselected shops are bound with getSelectedOrdersInfos, so goods checked one by
	 * one keep their check. It is set by setSelectAll(false) or setIsSelectAllInner.
	 */
	private boolean isSelectAllFromInner;
	/**
	 * Goods ids chosen so far. Duplicates can occur because both the shop checkbox and getId add
	 * ids without checking, so every removal loop removes all occurrences.
	 */
	private List<Integer> goodIds = new ArrayList<Integer>();
	private EditCountCallBack callBack;
	// 用来存储店铺的被选中的id
	private int[] mSelectIds = null;

	public shopCarAdapter(Context Context) {
		super(Context);

	}

	public void setEditCountCallBack(EditCountCallBack callBack) {
		this.callBack = callBack;
	}

	public interface EditCountCallBack {
		public void getEditCountAndIds(String idAndCounts);
	}

	public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
		this.deleteCallBack = deleteCallBack;
	}

	public interface DeleteCallBack {
		public void deleteGoodById(int goodid);
	}

	public void setSelectAllCallBack(SelectAllCallBack selectAllCallBack) {
		this.selectAllCallBack = selectAllCallBack;
	}

	public interface SelectAllCallBack {
		public void editSelectAll(boolean flag, int[] mSelectIds,
				boolean EditState);
	}

	public void setIsSelectAllInner(boolean flag) {
		this.isSelectAllFromInner = flag;
	}

	/**
	 * @param flag
	 *            如果为true表示全选商品 false则表示不全选商品
	 */
	public void setInitGoodsIds(boolean flag) {
		// With flag true the list is rebuilt from every goods item of every shop; if adapterData
		// is null or empty, goodIds is left untouched.
		if (flag) {
			if (adapterData != null && adapterData.size() > 0) {
				if (goodIds != null && goodIds.size() > 0) {
					goodIds.clear();
				}
				for (ShopCarInfo shopInfo : adapterData) {
					List<OrdersInfo> infos = shopInfo.getInfos();
					for (OrdersInfo info : infos) {
						goodIds.add(info.getGoodsId());
					}
				}
			}
		} else {
			if (goodIds != null && goodIds.size() > 0) {
				goodIds.clear();
			}
		}
	}

	/**
	 * Stored in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		TextView tv_edit, tv_name;
		ImageView check_select;
		ShowAllItemListView all_listView;
		LinearLayout l_showDetail;
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.adapter_shopcar_item, null);
			// 店铺状态
			mViewHolder.check_select = (ImageView) convertView
					.findViewById(R.id.select_img);
			// 店铺名称
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			// 店铺详细地址
			mViewHolder.l_showDetail = (LinearLayout) convertView
					.findViewById(R.id.show_goods_detail);
			// 店铺编辑
			mViewHolder.tv_edit = (TextView) convertView
					.findViewById(R.id.adapter_edit);
			// 店铺列表
			mViewHolder.all_listView = (ShowAllItemListView) convertView
					.findViewById(R.id.shopcar_list);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		info = adapterData.get(position);
		// 如果这个对象不为空的话那么就会设置属性
		if (info != null) {
			// 订单名称
			mViewHolder.tv_name.setText(info.getName());
			// 订单编辑
			if (info.isEdited()) {
				mViewHolder.tv_edit.setText(R.string.complect);
				// Both edit branches call getOrdersInfos, which copies the shop's edited and
				// selected flags onto every item. This must run before the selection branch below,
				// because getSelectedOrdersInfos sets only selection and relies on the edited
				// flags already copied here.
				ordersInfos = getOrdersInfos(info);
			} else {
				mViewHolder.tv_edit.setText(R.string.edit);
				ordersInfos = getOrdersInfos(info);
			}
			// 订单状态
			if (info.isSelected()) {
				mViewHolder.check_select.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.checkbox_pressed));
				ordersInfos = getOrdersInfos(info);
			} else {
				mViewHolder.check_select
						.setImageDrawable(mContext.getResources().getDrawable(
								R.drawable.checkbox_normal));
				// 如果不全选的话就会走到下面
				if (isSelectAllFromInner) {
					// The shop is unchecked but some goods may still be chosen: the earlier call
					// has just cleared every item's selection, and this call re-selects the items
					// whose ids are in goodIds.
					ordersInfos = getSelectedOrdersInfos(info);
				} else {
					ordersInfos = getOrdersInfos(info);
				}
			}
			// A new inner adapter is built on every bind and given the row position, so that its
			// callbacks can say which shop they belong to.
			innerAdapter = new shopCarInnerAdapter(mContext);
			// 设置当前的位置并保存
			innerAdapter.setCurrentPosition(position);
			// 设置删除按钮的回调
			innerAdapter.setDeleteCallBack(this);
			// 设置全选和全不选的按钮
			innerAdapter.setSelectAllCallBack(this);
			// 获取订单中选中的goodsid
			innerAdapter.setGetIdCallBack(this);
			innerAdapter.setToAdapCallBack(this);
			innerAdapter.setData(ordersInfos);
			mViewHolder.all_listView.setAdapter(innerAdapter);
			mViewHolder.all_listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int gPosition, long id) {
							// Reads from adapterData rather than the inner adapter; both hold the
							// same OrdersInfo objects. The goods detail screen opens only when the
							// item is not in edit mode.
							ShopCarInfo shopCarInfo = adapterData.get(position);
							List<OrdersInfo> infos = shopCarInfo.getInfos();
							OrdersInfo info = infos.get(gPosition);
							if (!info.isEdited()) {
								Intent intent = new Intent();
								intent.setClass(mContext,
										ShowGoodsDetailActivity.class);
								intent.putExtra("goods_id_key",
										info.getGoodsId());
								mContext.startActivity(intent);

							}
						}
					});
			// 点击进入店铺详情
			mViewHolder.l_showDetail.setOnClickListener(new MyOnclik(position));
			// 编辑按钮会有两种状态的改变
			// 点击之后
			mViewHolder.tv_edit.setOnClickListener(new MyOnclik(position));
			// 是否被选中
			mViewHolder.check_select.setOnClickListener(new MyOnclik(position));
		}
		return convertView;
	}

	/**
	 * Captures the row position at bind time and dispatches on the clicked view's id.
	 */
	private class MyOnclik implements View.OnClickListener {
		private int currentPosition;

		public MyOnclik(int position) {
			this.currentPosition = position;
		}

		@Override
		public void onClick(View v) {
			ShopCarInfo mInfo = adapterData.get(currentPosition);
			switch (v.getId()) {
			case R.id.show_goods_detail:
				Intent intent = new Intent();
				intent.setClass(mContext, ShowShopActivity.class);
				intent.putExtra("shop_id_key", mInfo.getId());
				mContext.startActivity(intent);
				break;
			case R.id.select_img:
				// Selecting a shop adds each of its goods ids, even ids that are already present.
				if (!mInfo.isSelected()) {
					mInfo.setSelected(true);
					List<OrdersInfo> infos = mInfo.getInfos();
					if (infos != null && infos.size() > 0) {
						for (OrdersInfo info : infos) {
							info.setSelected(true);
							goodIds.add(info.getGoodsId());
						}
					}
				} else {
					mInfo.setSelected(false);
					if (goodIds != null && goodIds.size() > 0) {
						List<OrdersInfo> infos = mInfo.getInfos();
						if (infos != null && infos.size() > 0) {
							for (OrdersInfo info : infos) {
								int goodsId = info.getGoodsId();
								info.setSelected(false);
								// The i-- re-checks the same index after a removal, so adjacent
								// duplicates are removed too; for example, removing 4 from [4,4,9]
								// leaves [9].
								for (int i = 0; i < goodIds.size(); i++) {
									int tempGoodsId = goodIds.get(i);
									if (tempGoodsId == goodsId) {
										goodIds.remove(i);
										i--;
									}
								}
							}
						}
					}
				}
				// Rows are redrawn before the report; here the last argument is false, marking a
				// selection change rather than an edit.
				notifyDataSetChanged();
				if (isSelectAll()) {
					// 第一个参数true表示，全选，条目被选中了
					// 第二个参数需要传递id进行把全部订单中的id都取出来
					// 第三个参数，如果为true为编辑状态，如果为false为不编辑状态
					selectAllCallBack.editSelectAll(true, getSelectIds(), false);
				} else {
					// 第一个参数false表示，全不选，条目非选中状态，没有全选所有的条目
					// 第二个参数有id取出来
					selectAllCallBack
							.editSelectAll(false, getSelectIds(), false);
				}
				break;
			case R.id.adapter_edit:
				if (!mInfo.isEdited()) {
					mInfo.setEdited(true);
				} else {
					mInfo.setEdited(false);
					// Leaving edit mode sends the shop's goods ids and counts, for example
					// "5,2*7,1", through callBack, which must already be set.
					callBack.getEditCountAndIds(getIdAndCounts(mInfo));
				}
				notifyDataSetChanged();
				if (isSelectAll()) {
					// 第一个参数true表示，全选，条目被选中了
					// 第二个参数需要传递id进行把全部订单中的id都取出来
					// 第三个参数，如果为true为编辑状态，如果为false为不编辑状态
					selectAllCallBack.editSelectAll(true, getSelectIds(), true);
				} else {
					// 第一个参数false表示，全不选，条目非选中状态，没有全选所有的条目
					// 第二个参数有id取出来
					selectAllCallBack.editSelectAll(false, getSelectIds(), true);
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 获得全部被选中的id
	 */
	private int[] getSelectIds() {
		// The array is reused while the shop count is unchanged, so each call overwrites the same
		// instance the previous caller received. Positions follow adapterData, with 0 for
		// unselected shops: shops with ids 3 and 8, where only 8 is selected, give [0,8].
		if (mSelectIds == null || mSelectIds.length != adapterData.size()) {
			// 为所有的店铺设置数据
			// 如果这个数组没有初始化，那么就需要在下面初始化，如果有那么直接用就可以了
			mSelectIds = new int[adapterData.size()];
		}
		for (int i = 0; i < adapterData.size(); i++) {
			ShopCarInfo info = adapterData.get(i);
			if (info.isSelected()) {
				// 如果这个店铺是被选中了那么就会获得id的值
				mSelectIds[i] = info.getId();
			} else {
				// 取出值以后如果店铺没有被选中，那么就会重新赋值为0
				mSelectIds[i] = 0;
			}
		}
		return mSelectIds;
	}

	/**
	 * 判断所有的店铺是否被选中了
	 */
	private boolean isSelectAll() {
		// Null or empty data counts as not all selected.
		int i = 0;
		if (adapterData != null && adapterData.size() > 0) {
			for (ShopCarInfo info : adapterData) {
				if (info.isSelected()) {
					i++;
				}
			}
			if (i == adapterData.size()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private String getIdAndCounts(ShopCarInfo info) {
		String result = null;
		StringBuffer buffer = new StringBuffer();
		List<OrdersInfo> mInfos = info.getInfos();
		if (info != null) {
			for (OrdersInfo mInfo : mInfos) {
				int gId = mInfo.getGoodsId();
				int gCount = mInfo.getCount();
				// Each item appends "id,count*": goods 5 with count 2 and goods 7 with count 1
				// give "5,2*7,1*", and the final "*" is then cut off. A shop with no goods yields
				// null.
				String tempResult = String.valueOf(gId) + "," + gCount + "*";
				buffer.append(tempResult);
			}
			String temp = buffer.toString();
			if (!TextUtils.isEmpty(temp)) {
				result = temp.substring(0, temp.length() - 1);
			}
		}
		return result;
	}

	/**
	 * 用于获取到每个订单
	 */
	private List<OrdersInfo> getOrdersInfos(ShopCarInfo info) {
		List<OrdersInfo> infos = new ArrayList<OrdersInfo>();
		List<OrdersInfo> tempInfos = info.getInfos();
		if (tempInfos != null && tempInfos.size() > 0) {
			for (int i = 0; i < tempInfos.size(); i++) {
				OrdersInfo orInfo = tempInfos.get(i);
				// The returned list is new, but its elements are the shop's own OrdersInfo
				// objects. Every bind therefore overwrites their flags with the shop's flags.
				if (info.isEdited()) {
					orInfo.setEdited(true);
				} else {
					orInfo.setEdited(false);
				}
				if (info.isSelected()) {
					orInfo.setSelected(true);
				} else {
					orInfo.setSelected(false);
				}
				infos.add(orInfo);
			}
		}
		return infos;
	}

	private List<OrdersInfo> getSelectedOrdersInfos(ShopCarInfo info) {
		List<OrdersInfo> infos = null;
		if (info != null) {
			infos = new ArrayList<OrdersInfo>();
			List<OrdersInfo> tempInfos = info.getInfos();
			if (tempInfos != null && tempInfos.size() > 0) {
				for (OrdersInfo orInfo : tempInfos) {
					int goodsId = orInfo.getGoodsId();
					// Only ever sets selection and never clears it, and skips ids of 0. Every item
					// is returned, whether selected or not.
					if (goodIds != null && goodIds.size() > 0) {
						for (int k : goodIds) {
							if (k == 0) {
								continue;
							} else {
								if (goodsId == k) {
									orInfo.setSelected(true);
								}
							}
						}
					}
					infos.add(orInfo);
				}

			}
		}
		return infos;
	}

	public List<ShopCarInfo> getShopCarData() {
		// Returns the adapter's own list reference.
		return adapterData;
	}

	/**
	 * 删除
	 */
	@Override
	public void deleteGoods(int goodsId) {
		// Forwards to deleteCallBack, which must already be set.
		deleteCallBack.deleteGoodById(goodsId);
	}

	/**
	 * 由内部adapter调用
	 */
	@Override
	public void setSelectAll(boolean flag, int currentPosition,
			int innerPosition) {
		// Flag true marks the shop selected. Flag false unmarks it and turns on
		// isSelectAllFromInner, so goods still in goodIds stay checked after the redraw.
		ShopCarInfo info = adapterData.get(currentPosition);
		if (flag) {
			info.setSelected(true);
			notifyDataSetChanged();
		} else {
			isSelectAllFromInner = true;
			info.setSelected(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public void getId(int goodsId, int outPosition, int innerPosition) {
		Log.i("hdm", "goodsId==" + goodsId);
		List<OrdersInfo> ordersInfos = adapterData.get(outPosition).getInfos();
		int tempGoodsId = ordersInfos.get(innerPosition).getGoodsId();
		Log.i("hdm", "tempGoodsId==" + tempGoodsId);
		// A goodsId equal to the id at innerPosition adds that id. Any other value removes every
		// occurrence of the position's id, so it acts as a deselect.
		if (tempGoodsId == goodsId) {
			goodIds.add(goodsId);
		} else {
			if (goodIds != null && goodIds.size() > 0) {
				for (int i = 0; i < goodIds.size(); i++) {
					if (goodIds.get(i) == tempGoodsId) {
						goodIds.remove(i);
						i--;
					}
				}
			}
		}
		// Builds a comma-separated list of goodIds only for logging.
		StringBuffer buffer = new StringBuffer();
		for (int j : goodIds) {
			buffer.append(j + ",");
		}
		Log.i("hdm", "j==" + buffer.toString());
	}

	@Override
	public void getToAdapId() {
		// Makes the same report as the edit button, with the edit flag set to true.
		if (isSelectAll()) {
			// 第一个参数true表示，全选，条目被选中了
			// 第二个参数需要传递id进行把全部订单中的id都取出来
			// 第三个参数，如果为true为编辑状态，如果为false为不编辑状态
			selectAllCallBack.editSelectAll(true, getSelectIds(), true);
		} else {
			// 第一个参数false表示，全不选，条目非选中状态，没有全选所有的条目
			// 第二个参数有id取出来
			selectAllCallBack.editSelectAll(false, getSelectIds(), true);
		}
	}
}
