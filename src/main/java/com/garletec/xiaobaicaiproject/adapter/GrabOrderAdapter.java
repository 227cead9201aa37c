/*
 * Renders delivery orders as list rows for a courier and sends button and avatar taps back to the
 * hosting screen. The constructor reads a stored longitude and latitude once from the "map_key"
 * preferences. getMyView measures each order's receive point against that fixed point. The shared
 * currentType, set through setCurrentType, decides the button label, whether the customer avatar
 * shows, and which callback a button tap fires in MyOnclick. Avatar taps go to showGrabDialog,
 * which shows merchant or customer name and phone and dials the number when the phone area is
 * tapped.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.entity.GrabOrderInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.MapDistance;
import com.garletec.xiaobaicaiproject.utis.Utils;

public class GrabOrderAdapter extends PublicAdapter<GrabOrderInfo> {
	// 当前状态：0为立即抢单，1为开始配送，2为确认已送达，其它不显示按钮
	private int currentType;

	/**
	 * Device position, read once in the constructor as ints; a later change in the preferences is
	 * not seen until a new adapter is built.
	 */
	private int jindu, weidu;

	public GrabOrderAdapter(Context context) {
		super(context);
		SharedPreferences pre = SharedPreferencesConfig
				.getSharedPreferences(context, "map_key");
		jindu = SharedPreferencesConfig.getInt(pre,
				"map_key_longituide");
		weidu = SharedPreferencesConfig.getInt(pre,
				"map_key_laytituide");
	}

	/**
	 * Rows bound after this call use the new state, and MyOnclick reads the field at tap time, so
	 * rows already on screen show the old label until they are bound again.
	 */
	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	/**
	 * Fired only for a button tap in state 0, with the order id.
	 */
	public interface GrabOrderCallBack {
		public void getGrabInfo(int orderId);
	}

	/**
	 * Fired for button taps in both state 1 and state 2 with the same id, so the implementer must
	 * use its own knowledge of the state to tell starting delivery from confirming arrival.
	 */
	public interface ChangeGrabOrderCallBack {
		public void changeGrabInfo(int orderId);
	}

	private GrabOrderCallBack callBack;

	private ChangeGrabOrderCallBack changeCallBack;

	public void setGrabCallBack(GrabOrderCallBack callBack) {
		this.callBack = callBack;
	}

	public void setChangeCallBack(ChangeGrabOrderCallBack changeCallBack) {
		this.changeCallBack = changeCallBack;
	}

	/**
	 * Holds the views of the row bound most recently; it is overwritten on every getMyView call,
	 * so it is only meaningful inside one bind.
	 */
	private ViewHolder mViewHolder;

	private static class ViewHolder {
		TextView tv_time;
		TextView tv_sendTime;
		TextView tv_postPrice;
		TextView tv_desc;
		TextView tv_receive_distance;
		TextView tv_send_distance;
		TextView tv_send_location;
		TextView tv_receive_location;

		CircleImageView img_face;
		CircleImageView img_face_user;
		TextView tv_submit;
		TextView tv_first_splite;
		TextView tv_end_splite;
		LinearLayout l_show_submit;
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and has its views looked up; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_graborder_item,
					null);
			mViewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.adapter_create_time);
			mViewHolder.tv_sendTime = (TextView) convertView
					.findViewById(R.id.adapter_time);
			mViewHolder.tv_postPrice = (TextView) convertView
					.findViewById(R.id.adapter_price);
			mViewHolder.tv_desc = (TextView) convertView
					.findViewById(R.id.adapter_desc);
			mViewHolder.tv_receive_distance = (TextView) convertView
					.findViewById(R.id.adapter_receive_distance);
			mViewHolder.tv_send_distance = (TextView) convertView
					.findViewById(R.id.adapter_send_distance);
			mViewHolder.tv_send_location = (TextView) convertView
					.findViewById(R.id.adapter_send_location);
			mViewHolder.tv_receive_location = (TextView) convertView
					.findViewById(R.id.adapter_receiver_location);

			mViewHolder.img_face = (CircleImageView) convertView
					.findViewById(R.id.img_grab_face);
			mViewHolder.img_face_user = (CircleImageView) convertView
					.findViewById(R.id.img_grab_face_user);
			mViewHolder.tv_submit = (TextView) convertView
					.findViewById(R.id.tv_submit);

			mViewHolder.tv_first_splite = (TextView) convertView
					.findViewById(R.id.adapter_start_splite);
			mViewHolder.tv_end_splite = (TextView) convertView
					.findViewById(R.id.adapter_end_splite);

			mViewHolder.l_show_submit = (LinearLayout) convertView
					.findViewById(R.id.l_show_submit);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GrabOrderInfo info = adapterData.get(position);
		if (info != null) {
			// Only the last row shows the end splitter; with 3 orders, only position 2 shows it
			// and positions 0 and 1 hide it.
			if (position == adapterData.size() - 1) {
				mViewHolder.tv_end_splite.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tv_end_splite.setVisibility(View.GONE);
			}

			mViewHolder.tv_time.setText(info.getCreateTime());
			mViewHolder.tv_sendTime.setText("配送时间：" + info.getSendDate() + " "
					+ info.getSendTime());
			mViewHolder.tv_postPrice.setText(info.getPostPrice());

			String desc = info.getRemarks();
			// A null or empty remark shows the placeholder text instead of a blank field.
			if (TextUtils.isEmpty(desc)) {
				mViewHolder.tv_desc.setText("无");
			} else {
				mViewHolder.tv_desc.setText(desc);
			}

			// Distance from the stored device point to the order's receive coordinates; the
			// returned string goes through MapDistance.getKiloMetre before the unit suffix is
			// added.
			String distance = MapDistance.getDistance(
					info.getRecevLongTitude(), info.getRecevLayTitude(), jindu,
					weidu);
			mViewHolder.tv_receive_distance.setText(MapDistance
					.getKiloMetre(distance) + "公里");
			// The send distance comes ready from the order and only gets the same unit suffix.
			mViewHolder.tv_send_distance.setText(info.getSendDistance() + "公里");
			mViewHolder.tv_send_location.setText(info.getRecevLocation());
			mViewHolder.tv_receive_location.setText(info.getSendLocation());

			String shopSrc = info.getBusinerFacePicSrc();
			// Both branches load into the view, so a recycled row never keeps the previous order's
			// face; an empty URL gets the bundled placeholder drawable.
			if (!TextUtils.isEmpty(shopSrc)) {
				// 加载图片
				Picasso.with(mContext).load(shopSrc)
						.into(mViewHolder.img_face);
			} else {
				Picasso.with(mContext).load(R.drawable.phote)
						.into(mViewHolder.img_face);
			}

			String userSrc = info.getUserFacePicSrc();
			if (!TextUtils.isEmpty(userSrc)) {
				// 加载图片
				Picasso.with(mContext).load(userSrc)
						.into(mViewHolder.img_face_user);
			} else {
				Picasso.with(mContext).load(R.drawable.phote)
						.into(mViewHolder.img_face_user);
			}

			// State 0 uses INVISIBLE, which keeps the customer avatar's space in the layout; any
			// value outside 0 to 2 hides the whole button bar and shows the avatar.
			if (currentType == 0) {
				mViewHolder.l_show_submit.setVisibility(View.VISIBLE);
				mViewHolder.tv_submit.setText("立即抢单");
				mViewHolder.img_face_user.setVisibility(View.INVISIBLE);
			} else if (currentType == 1) {
				mViewHolder.l_show_submit.setVisibility(View.VISIBLE);
				mViewHolder.tv_submit.setText("开始配送");
				mViewHolder.img_face_user.setVisibility(View.VISIBLE);
			} else if (currentType == 2) {
				mViewHolder.l_show_submit.setVisibility(View.VISIBLE);
				mViewHolder.tv_submit.setText("确认已送达");
				mViewHolder.img_face_user.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.l_show_submit.setVisibility(View.GONE);
				mViewHolder.img_face_user.setVisibility(View.VISIBLE);
			}

			// New listeners are made on each bind so each one holds this row's position; the three
			// views share one listener class that dispatches on view id.
			mViewHolder.tv_submit.setOnClickListener(new MyOnclick(position));

			mViewHolder.img_face.setOnClickListener(new MyOnclick(position));
			mViewHolder.img_face_user.setOnClickListener(new MyOnclick(
					position));
		}
		return convertView;
	}

	private class MyOnclick implements View.OnClickListener {
		
		private int currentPosition;

		public MyOnclick(int currentPosition) {
			this.currentPosition = currentPosition;
		}

		@Override
		public void onClick(View v) {
			// The order is looked up by the stored position when the tap happens, not when the row
			// was bound.
			GrabOrderInfo info = adapterData.get(currentPosition);
			switch (v.getId()) {
			case R.id.tv_submit:
				// Any other state does nothing here; the button bar is hidden in that case anyway.
				if (currentType == 0) {
					// 立即抢单，需传Id
					callBack.getGrabInfo(info.getId());
				} else if (currentType == 1) {
					// 开始配送，需传ID
					changeCallBack.changeGrabInfo(info.getId());
				} else if (currentType == 2) {
					// 已送达，需传ID
					changeCallBack.changeGrabInfo(info.getId());
				}
				break;

			case R.id.img_grab_face:
				// 显示商家信息
				showGrabDialog(0, info);
				break;

			case R.id.img_grab_face_user:
				// 显示消费者信息，抢单状态下不显示
				if (currentType == 0) {

				} else if (currentType == 1) {
					showGrabDialog(1, info);
				} else {
					showGrabDialog(1, info);
				}
				break;
			}
		}

	}

	/**
	 * Type 0 fills the dialog with merchant data and type 1 with customer data; DialogConfig
	 * builds the dialog and hands its views to the callback to fill.
	 */
	private void showGrabDialog(final int type, final GrabOrderInfo info) {
		DialogConfig.grabOrderPhoneDialog(mContext,
				new DialogConfig.GrabPhoneCallBack() {

					@Override
					public void getView(Dialog dialog, CircleImageView imgView,
							TextView tv_tips, TextView tv_name,
							TextView tv_phone, RelativeLayout l_phone) {

						// For any type other than 0 or 1 all three stay null and the tips label is
						// not set.
						String imgStr = null, name = null, phone = null;
						if (type == 0) {
							imgStr = info.getBusinerFacePicSrc();
							name = info.getBusinerName();
							phone = info.getBusinerPhone();

							tv_tips.setText("商家：");
						} else if (type == 1) {
							imgStr = info.getUserFacePicSrc();
							name = info.getUserName();
							phone = info.getUserPhone();

							tv_tips.setText("收货人：");
						}

						tv_name.setText(name);
						tv_phone.setText(phone);

						if (!TextUtils.isEmpty(imgStr)) {
							// 加载图片
							Picasso.with(mContext).load(imgStr).into(imgView);
						} else {
							Picasso.with(mContext).load(R.drawable.phote)
									.into(imgView);
						}

						// The number is read again from the order when tapped, picked by the same
						// type, and handed to Utils.callPhone.
						l_phone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String phone = null;
								if (type == 0) {
									phone = info.getBusinerPhone();
								} else if (type == 1) {
									phone = info.getUserPhone();
								}
								Utils.callPhone(mContext, phone);
							}
						});

					}

				});
	}
}
