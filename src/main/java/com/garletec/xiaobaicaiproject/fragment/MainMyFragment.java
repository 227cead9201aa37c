/*
 * Builds the personal account tab: it wires order-status shortcuts and a paged grid of feature
 * tiles, and switches between a logged-out and a logged-in look. onViewCreated finds the views and
 * calls getGridData, which makes one GridView per page of eight names, a row of page dots and a
 * ViewPager over them. Paging writes the shared index field, which myClick uses to turn a tile
 * position into a feature number. onStart checks the stored phone and, when it is set, calls
 * getUserInfo, whose asynchronous reply fills mUsersInfo, the avatar and the order count badges.
 * onClick and myClick route to activities, sending the user to login when no phone is stored.
 */
package com.garletec.xiaobaicaiproject.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.AdviceFeedBackActivity;
import com.garletec.xiaobaicaiproject.BrowseHistoryActivity;
import com.garletec.xiaobaicaiproject.BusierRegisterActivity;
import com.garletec.xiaobaicaiproject.BusinerActivity;
import com.garletec.xiaobaicaiproject.ChangePersonInfoActivity;
import com.garletec.xiaobaicaiproject.GrabOrderActivity;
import com.garletec.xiaobaicaiproject.LoginActivity;
import com.garletec.xiaobaicaiproject.MyCommentActivity;
import com.garletec.xiaobaicaiproject.MyLikeActivity;
import com.garletec.xiaobaicaiproject.MyOrdersActivity;
import com.garletec.xiaobaicaiproject.MyWalletActivity;
import com.garletec.xiaobaicaiproject.OrderRefundActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.RecommendFriendActivity;
import com.garletec.xiaobaicaiproject.RegisterActivity;
import com.garletec.xiaobaicaiproject.SettingActivity;
import com.garletec.xiaobaicaiproject.adapter.HomeViewPaperAdapter;
import com.garletec.xiaobaicaiproject.adapter.MyTipsAdapter;
import com.garletec.xiaobaicaiproject.adapter.MyTipsAdapter.MyLinearListener;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrderTypeCount;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager.OkHttpCallback;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 *
 */
public class MainMyFragment extends BaseFragment implements OnClickListener,
		MyLinearListener {

	/**
	 * Set to the dot index of the page last selected in onPageSelected.
	 */
	private int currIndex = 0;// 当前页面，从0开始计数  
	private LinearLayout mPageIndectiorL;
	/**
	 * After getGridData this holds the adapter of the last page built in the loop, and it is the
	 * one onPageSelected updates.
	 */
	private MyTipsAdapter mAdapter;
	private ArrayList<GridView> mListGridview;
	/**
	 * Four columns with eight tiles per page give two rows per page.
	 */
	private static final int NUMBER_COLUMNS = 4; 
	private LinearLayout showLogin;
	/**
	 * One dot per page, filled only when there is more than one page.
	 */
	private ImageView[] mArrayImageViews;
	private ImageView mImageView;
	private ViewPager viewPager;
	private TextView myNikeName;
	private CircleImageView myFace;
	/**
	 * Stays null until a getUserInfo reply arrives; tiles 5, 6 and 7 in myClick depend on it.
	 */
	private UsersInfo mUsersInfo;
	private TextView WaitPayCountTv;
	 private TextView WaitSendCountTv;
	 private TextView WaitReceiverCountTv;
	 private TextView WaitCommCountTv;
	 private TextView WaitRefundCountTv;
	 /**
	  * Set to 1 by the merchant tile and to 2 by the rider tile just before showTipsDialog, which
	  * reads it for the title and for the extra it sends.
	  */
	 private int currentUserType;//当前要成为的用户类型
	 /**
	  * Page number from onPageSelected; myClick adds index * 8 to a tile position to get a number
	  * across all pages.
	  */
	 private int index=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container.
		View view = inflater.inflate(R.layout.fragment_main_my, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("hdm", "MainMyFragment");
		headTitle.setText(R.string.main_tab_my);
		showLogin = (LinearLayout) view.findViewById(R.id.show_login);
		TextView myLogin = (TextView) view.findViewById(R.id.my_login);
		TextView myRegister = (TextView) view.findViewById(R.id.my_register);
		myNikeName = (TextView) view.findViewById(R.id.my_nikename);
		myFace = (CircleImageView) view.findViewById(R.id.my_face);
		
		RelativeLayout myOrderAll = (RelativeLayout) view.findViewById(R.id.my_order_all);
		LinearLayout myWaitPay = (LinearLayout) view.findViewById(R.id.l_wait_pay);
		LinearLayout myWaitSend = (LinearLayout) view.findViewById(R.id.l_wait_send);
		LinearLayout myWaitReceiver = (LinearLayout) view.findViewById(R.id.l_wait_receiver);
		LinearLayout myWaitComment = (LinearLayout) view.findViewById(R.id.l_wait_comment);
		LinearLayout myWaitRefund = (LinearLayout) view.findViewById(R.id.l_wait_refund);
		
		WaitPayCountTv = (TextView) view.findViewById(R.id.t_wait_pay_count);
		WaitSendCountTv = (TextView) view.findViewById(R.id.t_wait_send_count);
		WaitReceiverCountTv = (TextView) view.findViewById(R.id.t_wait_receiver_count);
		WaitCommCountTv = (TextView) view.findViewById(R.id.t_wait_commet_count);
		WaitRefundCountTv = (TextView) view.findViewById(R.id.t_wait_refund_count);
		
		viewPager = (ViewPager) view.findViewById(R.id.my_category_viewpager);
		mPageIndectiorL = (LinearLayout) view.findViewById(R.id.my_category_page_indectior);
		
		// Every listener here is this fragment, so all these taps arrive in onClick, which
		// switches on the view id.
		myFace.setOnClickListener(this);
		myLogin.setOnClickListener(this);
		myRegister.setOnClickListener(this);
		myOrderAll.setOnClickListener(this);
		
		myWaitPay.setOnClickListener(this);
		myWaitSend.setOnClickListener(this);
		myWaitReceiver.setOnClickListener(this);
		myWaitComment.setOnClickListener(this);
		myWaitRefund.setOnClickListener(this);

		getGridData(); // 获取GridView 显示的数据
	}

	private void getGridData() {
		String[] gridNames = mContext.getResources().getStringArray(
				R.array.my_grid_names);
		List<String> tipeNames = getGridInfos(gridNames);
		int PageCount;
		// Nine to sixteen names always give two pages; otherwise the count is size / 8, so 24
		// names give 3 pages and 8 names give 1.
		if (tipeNames.size() > 8 && tipeNames.size() <= 16) {
			PageCount = 2;
		} else {
			PageCount = (int) Math.ceil(tipeNames.size() / 8); // 一页有8个数据
		}
		mListGridview = new ArrayList<GridView>();
		for (int i = 0; i < PageCount; i++) {
			GridView mGridView = new GridView(mContext);
			// Each page adapter gets the full name list plus its page number, and the fragment as
			// tile listener, so tile taps reach myClick.
			mAdapter = new MyTipsAdapter(mContext, tipeNames, i);
			mAdapter.setLinearListener(this);
			mGridView.setAdapter(mAdapter);
			mGridView.setNumColumns(NUMBER_COLUMNS);
			mGridView.setHorizontalSpacing(2);
			mGridView.setVerticalSpacing(2);
			// A transparent selector hides the default press highlight on grid cells.
			mGridView.setSelector(new ColorDrawable(0));
			mListGridview.add(mGridView);
		}

		mArrayImageViews = new ImageView[mListGridview.size()];
		// With a single page no dots are created or added.
		if (mListGridview.size() > 1) {
			for (int i = 0; i < mListGridview.size(); i++) {
				mImageView = new ImageView(mContext);
				mImageView.setLayoutParams(new LayoutParams(R.dimen.round_img_size,
						R.dimen.round_img_size));
				// 设置每个小圆点左右的间距
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin = 12;
				params.rightMargin = 12;
				// These margin params replace the ones set just above, so each dot ends up
				// wrap-content with 12-pixel side margins.
				mImageView.setLayoutParams(params);
				mArrayImageViews[i] = mImageView;

				// The first dot starts pressed to match setCurrentItem(0) below.
				if (i == 0) {
					// 默认选中第一张图片
					mArrayImageViews[i].setImageDrawable(getResources()
							.getDrawable(R.drawable.round_pressed_category));
				} else {
					mArrayImageViews[i].setImageDrawable(getResources()
							.getDrawable(R.drawable.round_normal_category));
				}
				mPageIndectiorL.addView(mImageView);// 添加到布局里面显示
			}
		}

		HomeViewPaperAdapter mViewPaperAdapter = new HomeViewPaperAdapter(
				mContext, mListGridview);
		viewPager.setAdapter(mViewPaperAdapter);
		viewPager.setCurrentItem(0);// 初始的时候显示第一页
		
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			

			@Override
			public void onPageSelected(int position) {
				// Tells the adapter the new page and redraws it so its tiles match that page.
				mAdapter.setCurrentPage(position);
				mAdapter.notifyDataSetChanged();
				index=position;
				// Maps the position to a dot index; with 2 pages, position 1 gives dot 1.
				int pageIndex = position % mListGridview.size();
				for (int i = 0; i < mArrayImageViews.length; i++) {
					// The selected dot is set pressed on every pass and each other dot is reset to
					// normal, so exactly one dot shows pressed when the loop ends.
					mArrayImageViews[pageIndex].setImageDrawable(getResources()
							.getDrawable(R.drawable.round_pressed_category));
					if (pageIndex != i) {
						mArrayImageViews[i].setImageDrawable(getResources()
								.getDrawable(R.drawable.round_normal_category));
					}
				}
				currIndex = pageIndex;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Copies the array into a new list; returns null when the array is null or empty.
	 */
	private List<String> getGridInfos(String[] names) {
		List<String> infos = null;
		if (names != null && names.length > 0) {
			infos = new ArrayList<String>();
			for (String name : names) {
				infos.add(name);
			}
		} else {
			return infos;
		}
		return infos;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A non-empty userPhone is treated as logged in.
		if (!TextUtils.isEmpty(userPhone)) {
			showLogin.setVisibility(View.GONE);
			myNikeName.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(userNikeName)){
				myNikeName.setText(userNikeName);
			}else{
				// Without a nickname, the label shows the value Utils.getEncryptionPhone derives
				// from the phone.
				myNikeName.setText(Utils.getEncryptionPhone(userPhone));
			}
			// Fetched on every start, so the avatar and badges refresh each time the tab returns.
			getUserInfo();
		} else {
			showLogin.setVisibility(View.VISIBLE);
			myNikeName.setVisibility(View.GONE);
			// Logged out: default avatar and all five count badges hidden.
			Picasso.with(mContext).load(R.drawable.phote).into(myFace);
			
			WaitPayCountTv.setVisibility(View.GONE);
		    WaitSendCountTv.setVisibility(View.GONE);
		    WaitReceiverCountTv.setVisibility(View.GONE);
		    WaitCommCountTv.setVisibility(View.GONE);
		    WaitRefundCountTv.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// The user is chosen by the userId query parameter.
		String url = UrlConfig.GET_USERINFO_PATH + "?userId=" + userId;
		Log.i("hdm", "url userinfo====" + url);

		OkHttpManager.getAsString(url, new OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				// On network failure only a toast is shown; mUsersInfo and the badges keep their
				// earlier values.
				Utils.toastTips(mContext, R.string.internet_error);
			}

			@Override
			public void onResponse(String response) {
				// An empty reply is ignored, leaving the screen as it was.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getUserInfo(response,
							new GsonUtils.GetUserInfoCallBack() {

								@Override
								public void getData(int success, int code,
										UsersInfo info, OrderTypeCount orderType) {
									// Assigned even when null, so a reply without user info clears
									// the previously loaded info.
									mUsersInfo = info;
									if (info != null) {
										String userPic = info.getUserPhoto();
										if (!TextUtils.isEmpty(userPic)) {
											Picasso.with(mContext).load(userPic)
													.into(myFace);
											
											// The photo URL is saved under "register_user_photo"
											// only when it is non-empty.
											SharedPreferencesConfig.putString(
													registerPreferences,
													"register_user_photo",
													userPic);
										} else {
											Picasso.with(mContext).load(R.drawable.phote).into(myFace);
										}
										// The user type from the reply is saved on every reply
										// that carries user info.
										SharedPreferencesConfig.putInt(
												registerPreferences,
												"register_user_type",
												info.getUserType());
										
									} else {
										Picasso.with(mContext).load(R.drawable.phote).into(myFace);
									}
									// Each badge is shown with Utils.getTipsCount text when
									// Utils.isShowCountTips accepts its count, and hidden
									// otherwise; without order counts the badges are left
									// unchanged.
									if(orderType!=null){
										int waitPayCount=orderType.getWaitPayCount();
										if(Utils.isShowCountTips(waitPayCount)){
											WaitPayCountTv.setVisibility(View.VISIBLE);
											WaitPayCountTv.setText(Utils.getTipsCount(waitPayCount));
										}else{
											WaitPayCountTv.setVisibility(View.GONE);
										}
										int waitSendCount=orderType.getWaitSendCount();
										if(Utils.isShowCountTips(waitSendCount)){
											WaitSendCountTv.setVisibility(View.VISIBLE);
											WaitSendCountTv.setText(Utils.getTipsCount(waitSendCount));
										}else{
											WaitSendCountTv.setVisibility(View.GONE);
										}
										int waitReceiverCount=orderType.getWaitReceiveCount();
										if(Utils.isShowCountTips(waitReceiverCount)){
											WaitReceiverCountTv.setVisibility(View.VISIBLE);
											WaitReceiverCountTv.setText(Utils.getTipsCount(waitReceiverCount));
										}else{
											WaitReceiverCountTv.setVisibility(View.GONE);
										}
										int waitCommeCount=orderType.getWaitCommentCount();
										if(Utils.isShowCountTips(waitCommeCount)){
											WaitCommCountTv.setVisibility(View.VISIBLE);
											WaitCommCountTv.setText(Utils.getTipsCount(waitCommeCount));
										}else{
											WaitCommCountTv.setVisibility(View.GONE);
										}
										int waitRefundCount=orderType.getRefundCount();
										if(Utils.isShowCountTips(waitRefundCount)){
											WaitRefundCountTv.setVisibility(View.VISIBLE);
											WaitRefundCountTv.setText(Utils.getTipsCount(waitRefundCount));
										}else{
											WaitRefundCountTv.setVisibility(View.GONE);
										}
									}
								}
							});
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Each case only sets the target of this intent; the single startActivity at the end runs
		// for whichever id was tapped.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_face:
			// The avatar opens profile editing when logged in, otherwise login.
			if (!TextUtils.isEmpty(userPhone)) {// 修改用户个人信息
				intent.setClass(getActivity(), ChangePersonInfoActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.my_login:
			intent.setClass(getActivity(), LoginActivity.class);
			break;
		case R.id.my_register:
			intent.setClass(getActivity(), RegisterActivity.class);
			break;
		case R.id.my_order_all:
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), MyOrdersActivity.class);
				// order_id_key picks the order list shown: 3 here for all orders, 0 waiting
				// payment, 1 waiting shipment, 2 waiting receipt.
				intent.putExtra("order_id_key", 3);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.l_wait_pay:
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), MyOrdersActivity.class);
				intent.putExtra("order_id_key", 0);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.l_wait_send:
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), MyOrdersActivity.class);
				intent.putExtra("order_id_key", 1);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.l_wait_receiver:
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), MyOrdersActivity.class);
				intent.putExtra("order_id_key", 2);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.l_wait_comment:
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), MyCommentActivity.class);
				// comme_id_key is 0 from this shortcut and 1 from the "my comments" tile in
				// myClick.
				intent.putExtra("comme_id_key", 0);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.l_wait_refund:
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), OrderRefundActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	public void myClick(int position) {
		Intent intent = new Intent();
		// Example: on page 1, tile 0 gives 8 and opens settings; on page 0, tile 5 gives 5 and
		// opens feedback.
		int currentIndex = index * 8 + position;
		switch (currentIndex) {
		case 0:// 我赞过的
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), MyLikeActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			startActivity(intent);
			break;
		case 1:// 浏览历史
			// Browse history opens without the login check the neighbouring tiles use.
			intent.setClass(getActivity(), BrowseHistoryActivity.class);
			startActivity(intent);
			break;
		case 2:// 我的评论
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), MyCommentActivity.class);
				intent.putExtra("comme_id_key", 1);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			startActivity(intent);
			break;
		case 3:// 我的钱包
			if (!TextUtils.isEmpty(userPhone)) {
				intent.setClass(getActivity(), MyWalletActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			startActivity(intent);
			break;
		case 4:// 推荐好友
			intent.setClass(getActivity(), RecommendFriendActivity.class);
			startActivity(intent);
			break;
		case 5:// 建议与反馈
			if (!TextUtils.isEmpty(userPhone)) {
				if(mUsersInfo!=null){
					intent.setClass(getActivity(), AdviceFeedBackActivity.class);
					// The feedback screen receives the user photo URL from the loaded info.
					intent.putExtra("mUsersPic", mUsersInfo.getUserPhoto());
					startActivity(intent);
				} else {
					// Info not loaded yet: it is requested again and nothing opens; a later tap
					// works once the reply has set mUsersInfo.
					getUserInfo();
				}
			}else{
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case 6:// 商家管理系统

			if (!TextUtils.isEmpty(userPhone)) {
				if (mUsersInfo != null) {
					// Only type 1 opens the merchant screen; other types are offered the upgrade
					// dialog, so currentUserType must be set before showTipsDialog.
					if (mUsersInfo.getUserType() == 1) {
						intent.setClass(getActivity(), BusinerActivity.class);
						startActivity(intent);
					} else {
						currentUserType = 1;
						showTipsDialog();
					}
				} else {
					getUserInfo();
				}
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case 7:// 骑手管理系统
			if (!TextUtils.isEmpty(userPhone)) {
				if (mUsersInfo != null) {
					// Types 1 and 2 both reach the rider screen, so a merchant account can use it
					// too.
					if ((mUsersInfo.getUserType() == 1)
							|| (mUsersInfo.getUserType() == 2)) {
						intent.setClass(getActivity(), GrabOrderActivity.class);
						startActivity(intent);
					} else {
						currentUserType = 2;
						showTipsDialog();
					}
				} else {
					// Same retry as the other tiles: info is refetched and the tap has no other
					// effect.
					getUserInfo();
				}
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// Reached only from the first tile of the second page (1 * 8 + 0).
		case 8:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog title and the registration extra both come from currentUserType, which myClick
	 * sets just before calling this.
	 */
	private void showTipsDialog(){
		DialogConfig.createSelfDialog(getActivity(), new DialogConfig.DialogCallBack() {
			
			@Override
			public void getView(final Dialog dialog, TextView mTitle, TextView mCancel,
					TextView mConfirm) {
				
				// Any value other than 1 or 2 leaves the title unset.
				if(currentUserType==1){
					mTitle.setText(R.string.dialog_businer_perfect_info_title);
				}else if(currentUserType==2){
					mTitle.setText(R.string.dialog_perfect_info_title);
				}
				mConfirm.setText(R.string.dialog_confirm);
				mCancel.setText(R.string.dialog_cancel);
				mCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				mConfirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Confirm always dismisses; registration opens only for type 1 or 2, with
						// that type passed as user_type_key.
						dialog.dismiss();
						if(currentUserType==1||currentUserType==2){//成为商家或骑手
							Intent intent = new Intent();
							intent.setClass(getActivity(), BusierRegisterActivity.class);
							intent.putExtra("user_type_key", currentUserType);
							startActivity(intent);
						}
					}
				});
			}
		});
	}

}
