/*
 * Static helpers for a shopping app. They check phone, postcode, email and ID strings, format
 * prices, badge counts and delivery-day choices, build views for detail pages, decode and rotate
 * photos, and make and share QR-code images. State is shared through fields on other classes and
 * through shared formats. cleanActivity finishes each screen stored in a static instance field and
 * clears that field. saveBitmap writes the image file that shareImg later sends. createErWeiMa and
 * createErWeiMaWithPic write comma-separated QR payloads that getUserIdFromResu and getPicResult
 * split apart. getSendDetailTime joins getSendDate and getSendWeekDay, which use the same
 * 18-o'clock cutoff, so their four slots name the same days.
 */
package com.garletec.xiaobaicaiproject.utis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.AllShopActivity;
import com.garletec.xiaobaicaiproject.BrowseHistoryActivity;
import com.garletec.xiaobaicaiproject.MyCommentActivity;
import com.garletec.xiaobaicaiproject.MyLikeActivity;
import com.garletec.xiaobaicaiproject.MyOrdersActivity;
import com.garletec.xiaobaicaiproject.OrderRefundActivity;
import com.garletec.xiaobaicaiproject.OrdersPayActivity;
import com.garletec.xiaobaicaiproject.OrdersSubmitActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.ShowGoodsCategoryActivity;
import com.garletec.xiaobaicaiproject.ShowGoodsDetailActivity;
import com.garletec.xiaobaicaiproject.ShowOrderDetailActivity;
import com.garletec.xiaobaicaiproject.ShowShopActivity;
import com.garletec.xiaobaicaiproject.entity.CommentInfo;
import com.garletec.xiaobaicaiproject.entity.CountInfo;
import com.garletec.xiaobaicaiproject.entity.CyclePlayInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.entity.ImageInfo;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**送货截止小时：18**/
	private static final int ENDSENDTIME = 18;
	/**送货日期数：3**/
	private static final int DATESPLIT = 3;
	/**送货日期数：4**/
	private static final int DATESPLITMORE = 4;
	
	/**
	 * Matches only whole 11-digit strings that start with 1 and whose second digit is 3, 4, 5, 7
	 * or 8. For example, "13800000000" passes and "12800000000" fails.
	 */
	public static boolean isPhone(String phone) {
		String regularExpression = "^[1]([3][0-9]{1}|[5][0-9]{1}|[8][0-9]{1}|[4][0-9]{1}|[7][0-9]{1})[0-9]{8}$";
		Pattern p = Pattern.compile(regularExpression);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Despite the parameter name, this accepts exactly six digits with a non-zero first digit. For
	 * example, "100000" passes and "012345" fails.
	 */
	public static boolean isCode(String phone) {
		String regularExpression = "^[1-9][0-9]{5}$";
		Pattern p = Pattern.compile(regularExpression);
		Matcher m = p.matcher(phone);
		return m.matches();
	}
	
	/**
	 * 验证是不是邮箱
	 * */
	public static boolean isEmail(String email) {
		String str = "\\w[\\w.-]*@[\\w.]+\\.\\w+";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * 验证 身份证
	 * */
	public static boolean isPersonNum(String personNum){
		// Only the length is checked, so any 18-character string passes whatever its characters
		// are, and 17 or 19 characters fail.
		if(personNum.length() == 18){
			return true;
		}
		return false;
	}
	
	/**
	 * Keeps characters 0–2 and 7–10 with four asterisks between them, so "13812345678" becomes
	 * "138****5678". The input needs at least 11 characters or substring throws
	 * StringIndexOutOfBoundsException, and anything after index 10 is dropped.
	 */
	public static String getEncryptionPhone(String phone){
		String phoneBegin = phone.substring(0, 3);
		String phoneEnd = phone.substring(7, 11);
		String encryptionPhone = phoneBegin + "****" + phoneEnd;
		return encryptionPhone;
	}

	/**
	 * 处理扫描结果：链接则打开浏览器，否则提示内容
	 * */
	public static void doCarmarResult(Context context, String result) {
		// The test is contains, not a prefix check, so text with a link anywhere in it is passed
		// whole to Uri.parse and ACTION_VIEW. If no app handles the resulting intent,
		// startActivity throws ActivityNotFoundException.
		if (!result.contains("http://") && !result.contains("https://")) {
			Toast.makeText(context, "扫描结果是：" + result, Toast.LENGTH_LONG).show();
		} else {
			Uri uri = Uri.parse(result);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}

	/**
	 * 清理Activity
	 * */
	public static void cleanActivity(){
		// Each screen keeps itself in a static instance field. Finishing it and then nulling the
		// field drops the static reference, and it makes a later call skip that screen instead of
		// finishing it twice. The blocks are independent, so their order does not matter.
		if(MyLikeActivity.instance != null){
			MyLikeActivity.instance.finish();
			MyLikeActivity.instance = null;
		}
		if(ShowGoodsCategoryActivity.instance != null){
			ShowGoodsCategoryActivity.instance.finish();
			ShowGoodsCategoryActivity.instance = null;
		}
		if(AllShopActivity.instance != null){
			AllShopActivity.instance.finish();
			AllShopActivity.instance = null;
		}
		if(ShowShopActivity.instance != null){
			ShowShopActivity.instance.finish();
			ShowShopActivity.instance = null;
		}
		if(MyOrdersActivity.instance != null){
			MyOrdersActivity.instance.finish();
			MyOrdersActivity.instance = null;
		}
		if(MyCommentActivity.instance != null){
			MyCommentActivity.instance.finish();
			MyCommentActivity.instance = null;
		}
		if(OrderRefundActivity.instance != null){
			OrderRefundActivity.instance.finish();
			OrderRefundActivity.instance = null;
		}
		if(ShowOrderDetailActivity.instance != null){
			ShowOrderDetailActivity.instance.finish();
			ShowOrderDetailActivity.instance = null;
		}
		if(BrowseHistoryActivity.instance != null){
			BrowseHistoryActivity.instance.finish();
			BrowseHistoryActivity.instance = null;
		}
		if(ShowGoodsDetailActivity.instance != null){
			ShowGoodsDetailActivity.instance.finish();
			ShowGoodsDetailActivity.instance = null;
		}
		if(OrdersSubmitActivity.instance != null){
			OrdersSubmitActivity.instance.finish();
			OrdersSubmitActivity.instance = null;
		}
		if(OrdersPayActivity.instance != null){
			OrdersPayActivity.instance.finish();
			OrdersPayActivity.instance = null;
		}
	}

	/**
	 * 改变发现界面的颜色切换
	 * */
	public static void changeFindHeadTextColor(Context context, TextView findOne, TextView findTwo) {
		// The first view gets the head_interface_bg colour and the second gets my_t. Swapping the
		// arguments moves the highlight to the other tab.
		findOne.setTextColor(context.getResources().getColor(R.color.head_interface_bg));
		findTwo.setTextColor(context.getResources().getColor(R.color.my_t));
	}

	/**
	 * 把评论的图片地址（逗号隔开）转成图片列表
	 * */
	public static void setCommentPics(CommentInfo commentInfo) {
		// A null or empty picture string returns at once and leaves any existing image list on the
		// comment untouched.
		String photos = commentInfo.getCommentPics();
		if (!TextUtils.isEmpty(photos)) {
			List<ImageInfo> tempInfos = new ArrayList<ImageInfo>();
			// With commas, each piece becomes one ImageInfo in order, so "a.jpg,b.jpg" gives two
			// entries. Without commas, the whole string becomes one entry.
			if (isHasComma(photos)) {
				String[] tempArray = getPicArray(photos);
				for (int i = 0; i < tempArray.length; i++) {
					ImageInfo info = new ImageInfo();
					info.setImageUri(tempArray[i]);
					tempInfos.add(info);
				}
				commentInfo.setInfos(tempInfos);
				return;
			}
			ImageInfo info = new ImageInfo();
			info.setImageUri(photos);
			tempInfos.add(info);
			commentInfo.setInfos(tempInfos);
		}
	}

	public static boolean isHasComma(String allUrl) {
		String mComma = ",";
		return allUrl.contains(mComma);
	}

	public static String[] getPicArray(String shopPicTotal) {
		String mComma = ",";
		// String.split drops trailing empty pieces, so "a,b," yields two entries, but "a,,b" keeps
		// an empty middle entry that becomes an ImageInfo with an empty URI.
		String[] mPics = shopPicTotal.split(mComma);
		return mPics;
	}

	/**
	 * 是否包邮
	 * */
	public static boolean isFreeShop(String price) {
		// Only the exact string "0" counts as free postage. "0.00" and " 0" do not.
		return !TextUtils.isEmpty(price) && TextUtils.equals(price, "0");
	}

	public static String getPostagePrice(String postPrice) {
		// Returns null both for missing postage and for free postage, so callers test a single
		// value. Any other string comes back unchanged.
		if (TextUtils.isEmpty(postPrice) || isFreeShop(postPrice)) {
			return null;
		}
		return postPrice;
	}

	/**
	 * 是否有折扣
	 * */
	public static boolean isHasDiscount(String discount) {
		// "10" (full price) and "0" both count as no discount. Any other value, such as "8.5",
		// reports a discount.
		String notDiscountSign = "10";
		String errorSign = "0";
		return !TextUtils.equals(discount, notDiscountSign) && !TextUtils.equals(discount, errorSign);
	}

	/** 扫描的结果是人的二维码 **/
	public static final String USER_ERWEIMA_BEGIN = "XBC-PERSON-INFO";

	/** 扫描包含商城结果的二维码内容用，隔开 **/
	public static final String ERWEIMA_SPLIT = ",";

	/**
	 * Walks the list in order. Type 1 treats the title as an image URL, which Picasso loads
	 * asynchronously into a new ImageView. Type 2 treats the title as text. Other types and empty
	 * titles add nothing. Views are appended to the existing children, so calling this twice on
	 * the same container shows everything twice.
	 */
	public static void addView(final Context context, LinearLayout addView,
			List<CyclePlayInfo> playInfos) {
		for (CyclePlayInfo mInfo : playInfos) {
			String content = mInfo.getTitle();
			if (mInfo.getType() == 1) {
				if (!TextUtils.isEmpty(content)) {
					ImageView addImageView = getImageView(context);
					Picasso.with(context).load(content).into(addImageView);
					addView.addView(addImageView);
				}
			} else {
				if (mInfo.getType() == 2 && !TextUtils.isEmpty(content)) {
					TextView addTextView = getTextView(context);
					addTextView.setText(content);
					addView.addView(addTextView);
				}
			}
		}
	}

	/**
	 * 设置文本信息
	 * */
	public static TextView getTextView(Context context) {
		// The padding values are raw pixels. setLineSpacing adds 18 units of extra space and
		// multiplies the line height by 1.1. The size comes from the screen buckets in
		// getTextSize.
		TextView textView = new TextView(context);
		textView.setPadding(20, 15, 15, 15);
		textView.setLineSpacing(18, 1.1f);
		textView.setTextColor(context.getResources().getColor(R.color.add_view_text_color));
		textView.setTextSize(getTextSize(context));
		return textView;
	}

	/***
	 * 动态显示图片
	 * */
	public static ImageView getImageView(Context context) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the image to the box whatever its aspect ratio. The width fills the
		// parent and the height is fixed by goods_detail_image_height, so every loaded picture is
		// drawn at that same height.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imgParams.height = (int) context.getResources().getDimension(R.dimen.goods_detail_image_height);
		imgParams.leftMargin = 20;
		imgParams.rightMargin = 20;
		imgParams.topMargin = 20;
		imageView.setLayoutParams(imgParams);
		return imageView;
	}

	/**
	 * 文本文字大小
	 * */
	private static float getTextSize(Context context) {
		final String tag = "hdm";
		// When the device reports both BACK and HOME as hardware keys, the plain dimension set is
		// used. Otherwise the _had_key set is used, which covers devices with on-screen
		// navigation.
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		if(hasBackKey && hasHomeKey){
			Log.i(tag, "没有虚拟按键 ");
			// Only portrait screens (width < height) are bucketed. The width picks the largest
			// bucket it reaches, so 1080 px wide gets the 1080x1920 size and 1000 px gets the
			// 720x1280 size.
			if (width < height) {
				if (width >= 1440) {
					return context.getResources().getDimension(R.dimen.add_view_size_1440x2560);
				} else if (width >= 1080) {
					return context.getResources().getDimension(R.dimen.add_view_size_1080x1920);
				} else if (width >= 720) {
					return context.getResources().getDimension(R.dimen.add_view_size_720x1280);
				} else if (width >= 600) {
					return context.getResources().getDimension(R.dimen.add_view_size_600x1024);
				} else if (width >= 540) {
					return context.getResources().getDimension(R.dimen.add_view_size_540x960);
				} else if (width >= 480) {
					return context.getResources().getDimension(R.dimen.add_view_size_480x800);
				} else {
					return context.getResources().getDimension(R.dimen.add_view_size_320x480);
				}
			}
		}else{
			Log.i(tag, "有虚拟按键");
			// These are the same width thresholds as the hardware-key branch, mapped to the
			// _had_key dimensions.
			if (width < height) {
				if (width >= 1440) {
					return context.getResources().getDimension(R.dimen.add_view_size_1440x2560_had_key);
				} else if (width >= 1080) {
					return context.getResources().getDimension(R.dimen.add_view_size_1080x1920_had_key);
				} else if (width >= 720) {
					return context.getResources().getDimension(R.dimen.add_view_size_720x1280_had_key);
				} else if (width >= 600) {
					return context.getResources().getDimension(R.dimen.add_view_size_600x1024_had_key);
				} else if (width >= 540) {
					return context.getResources().getDimension(R.dimen.add_view_size_540x960_had_key);
				} else if (width >= 480) {
					return context.getResources().getDimension(R.dimen.add_view_size_480x800_had_key);
				} else {
					return context.getResources().getDimension(R.dimen.add_view_size_320x480_had_key);
				}
			}
		}
	
		// Landscape or square screens fall through both branches and always get the 1080x1920
		// no-key size.
		return context.getResources().getDimension(R.dimen.add_view_size_1080x1920);
	}

	/**下拉刷新结束*/
	public static void referenshComplect(final PullToRefreshLayout pullToRefreshLayout, final boolean isHasData){
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. The finish call runs 1000 ms later, passing 0 when data arrived and 3 when
		// none did. PullToRefreshLayout decides what those codes show.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isHasData) {
					pullToRefreshLayout.refreshFinish(0);
				} else {
					pullToRefreshLayout.refreshFinish(3);
				}
			}
		}, 1000);
	}

	/**加载更多结束*/
	public static void loadMoreComplect(final PullToRefreshLayout pullToRefreshLayout, final boolean isHasData){
		// Works like referenshComplect but for the load-more gesture, passing 0 for data and 2 for
		// no data, also after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isHasData) {
					pullToRefreshLayout.loadmoreFinish(0);
				} else {
					pullToRefreshLayout.loadmoreFinish(2);
				}
			}
		}, 1000);
	}

	public static void setResultHadData(Context mContext,final PullToRefreshLayout pullToRefreshLayout,boolean isFirstGetData, boolean isRefresh,
			boolean isLoadMore) {
		// Both flags may be true, in which case both the refresh and the load-more indicators are
		// finished with the has-data code.
		if(isRefresh){
			referenshComplect(pullToRefreshLayout, true);
		}
		if(isLoadMore){
			loadMoreComplect(pullToRefreshLayout, true);
		}
	}

	public static void setResultNoData(Context mContext,PullToRefreshLayout pullToRefreshLayout, boolean isFirst,
			boolean isRefresh, boolean isLoadMore) {
		// The empty-data toast appears only when isFirst is set. Refresh and load-more are still
		// finished independently with their no-data codes.
		if(isFirst){
			toastTips(mContext, R.string.data_empty);
		}
		if(isRefresh){
			referenshComplect(pullToRefreshLayout, false);
		}
		if(isLoadMore){
			loadMoreComplect(pullToRefreshLayout, false);
		}
	}

	public static List<String> getDialogDatas(String[] traffics) {
		// Returns null, not an empty list, for a null or zero-length array, so callers must check
		// for null. Element order is kept.
		List<String> datas = null;
		if (traffics != null && traffics.length > 0) {
			datas = new ArrayList<String>();
			for (int i = 0; i < traffics.length; i++) {
				datas.add(traffics[i]);
			}
		}
		return datas;
	}

	public static void setStarNumShow(Context context, ImageView imgStar,
			int arrayStarId) {
		// arrayStarId indexes six drawables, star0 through star50, so only 0–5 are valid. Any
		// other value throws ArrayIndexOutOfBoundsException. This is the same table getArrayImgId
		// uses.
		int[] arrayStarImg = { R.drawable.star0, R.drawable.star10,
				R.drawable.star20, R.drawable.star30, R.drawable.star40,
				R.drawable.star50 };
		imgStar.setImageDrawable(context.getResources().getDrawable(
				arrayStarImg[arrayStarId]));
	}

	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in, and the user must press
		// call. The number is appended after "tel:" without encoding.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		Uri date = Uri.parse("tel:" + phone);
		intent.setData(date);
		context.startActivity(intent);
	}

	public static void setTextChange(Context context, TextView t1,
			TextView t2, TextView t3, TextView t4) {
		// t1 is styled as the selected option and t2 as normal. t3 and t4 may be null, so the same
		// method serves rows of two to four options.
		t1.setTextColor(context.getResources().getColor(R.color.submit_price));
		t1.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.send_time_select_bg));
		t2.setTextColor(context.getResources().getColor(
				R.color.submit_text_color));
		t2.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.send_time_normal_bg));
		if (t3 != null) {
			t3.setTextColor(context.getResources().getColor(
					R.color.submit_text_color));
			t3.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.send_time_normal_bg));
		}
		if (t4 != null) {
			t4.setTextColor(context.getResources().getColor(
					R.color.submit_text_color));
			t4.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.send_time_normal_bg));
		}

	}

	public static String[] getSendDate(long currentMinute) {
		// Always returns four entries. Past the cutoff, they are the four days from tomorrow
		// onward. Before it, slot 0 is today and slots 1–3 are the next three days from getDates.
		// For example, 20:00 gives tomorrow through four days ahead, and 10:00 gives today through
		// three days ahead.
		String[] times = new String[DATESPLITMORE];
		if (isOverEndSendTime(currentMinute)) {
			 times = getDates(currentMinute,DATESPLITMORE);
		} else {
			String[] tempTime = getDates(currentMinute,DATESPLIT);
			final String formatTime = "MM-dd";
			Date date = new Date(currentMinute);
			SimpleDateFormat format2 = new SimpleDateFormat(formatTime);
			String data2 = format2.format(date);
			times[0] = data2;
			for (int i = 0; i < tempTime.length; i++) {
				times[i + 1] = tempTime[i];
			}
		}
		return times;
	}

	public static boolean isOverEndSendTime(long currentMinute) {
		final String formatTime = "HH";
		Date date = new Date(currentMinute);
		SimpleDateFormat format2 = new SimpleDateFormat(formatTime);
		String dateTime = format2.format(date);
		// The hour is 0–23 in the default time zone. The comparison is strictly greater than 18,
		// so 18:59 still counts as before the cutoff and 19:00 is the first hour past it.
		return Integer.parseInt(dateTime) > ENDSENDTIME;
	}

	public static String[] getDates(long currentTime, int count) {
		String[] dates = new String[count];
		// i starts at 1, so today is never included. Each slot adds i whole days in milliseconds
		// to the given instant and formats it as MM-dd in the default time zone.
		for (int i = 1; i <= count; i++) {
			final String formatTime = "MM-dd";
			Date date = new Date(DateUtils.DAY_IN_MILLIS * i + currentTime);
			SimpleDateFormat format2 = new SimpleDateFormat(formatTime);
			String data2 = format2.format(date);
			dates[i - 1] = data2;
		}
		return dates;
	}

	/**
	 * Returns four weekday characters that line up with getSendDate: starting with today before
	 * the cutoff and tomorrow after it. Both the cutoff check and the weekday use currentMinute
	 * in the device's default time zone.
	 */
	public static String[] getSendWeekDay(long currentMinute) {
		String[] times = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentMinute);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and every value has a branch, so times
		// is never left null. Past the cutoff, each row starts one weekday later, matching
		// getSendDate's shift to tomorrow.
		int weekId = calendar.get(Calendar.DAY_OF_WEEK);
		if (isOverEndSendTime(currentMinute)) {
			if (weekId == Calendar.SUNDAY) {
				times = new String[] { "一", "二", "三", "四" };
			} else if (weekId == Calendar.MONDAY) {
				times = new String[] { "二", "三", "四", "五" };
			} else if (weekId == Calendar.TUESDAY) {
				times = new String[] { "三", "四", "五", "六" };
			} else if (weekId == Calendar.WEDNESDAY) {
				times = new String[] { "四", "五", "六", "日" };
			} else if (weekId == Calendar.THURSDAY) {
				times = new String[] { "五", "六", "日", "一" };
			} else if (weekId == Calendar.FRIDAY) {
				times = new String[] { "六", "日", "一", "二" };
			} else if (weekId == Calendar.SATURDAY) {
				times = new String[] { "日", "一", "二", "三" };
			}
		} else {
			if (weekId == Calendar.SUNDAY) {
				times = new String[] { "日", "一", "二", "三" };
			} else if (weekId == Calendar.MONDAY) {
				times = new String[] { "一", "二", "三", "四" };
			} else if (weekId == Calendar.TUESDAY) {
				times = new String[] { "二", "三", "四", "五" };
			} else if (weekId == Calendar.WEDNESDAY) {
				times = new String[] { "三", "四", "五", "六" };
			} else if (weekId == Calendar.THURSDAY) {
				times = new String[] { "四", "五", "六", "日" };
			} else if (weekId == Calendar.FRIDAY) {
				times = new String[] { "五", "六", "日", "一" };
			} else if (weekId == Calendar.SATURDAY) {
				times = new String[] { "六", "日", "一", "二" };
			}
		}
		return times;
	}

	public static String[] getSendDetailTime(long currentMinute) {
		// Both helpers get the same instant, so slot i of each refers to the same day. Each result
		// is the date text, a space, 星期 and the weekday character.
		String[] tempDate = Utils.getSendDate(currentMinute);
		String[] tempWeek = Utils.getSendWeekDay(currentMinute);
		String[] times = new String[DATESPLITMORE];
		String weekTips = "星期";
		for (int i = 0; i < DATESPLITMORE; i++) {
			times[i] = tempDate[i] + " " + weekTips + tempWeek[i];
		}
		return times;
	}

	/**
	 * 弹出显示快消息
	 * 
	 * */
	public static void toastTips(Context mContext, int mTips) {
		// mTips is a string resource id, shown for the short duration.
		Toast.makeText(mContext, mTips, Toast.LENGTH_SHORT).show();
	}

	public static boolean isGetData(List<ShopCarInfo> shopCarInfos) {
		// True only for a non-null list with at least one item.
		if (shopCarInfos != null && shopCarInfos.size() > 0) {
			return true;
		}
		return false;
	}

	// ///////////////////////// 压缩图片

	// 根据路径获得图片并压缩，返回bitmap用于显示
	public static Bitmap getSmallBitmap(String filePath) {
		// Two-pass decode. With inJustDecodeBounds set, the first pass fills outWidth and
		// outHeight without allocating pixels. The second pass then decodes at the reduced sample
		// size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);

		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		// decodeFile gives null for a missing or undecodable file, and that null is passed
		// straight back.
		if (bm == null) {
			return null;
		}
		// Rotates by the EXIF orientation so the returned bitmap is upright. rotateBitmap returns
		// a new bitmap built through a matrix.
		int degree = readPictureDegree(filePath);
		bm = rotateBitmap(bm, degree); // 将得到的单位为度的角度传入旋转方法中选择角度就会自动旋转
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bm;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		// Returns 1 when the image already fits 480x800. Otherwise it returns the larger of the
		// rounded height and width ratios. For a 1920x2560 image, heightRatio is round(3.2)=3 and
		// widthRatio is round(4.0)=4, so the result is 4 and the decode is about 480x640.
		final int width = options.outWidth;
		int inSampleSize = 1;
		// 计算出实际宽高和目标宽高的比率
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中较大的比率作为inSampleSize的值
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}
	
	private static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// Only the 90, 180 and 270 orientations are mapped. Flipped orientations, a missing
			// tag or an unreadable file all give 0, and an IOException is only printed.
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/*
	 * 旋转图片
	 * 
	 * @param bitmap
	 * 
	 * @param rotate
	 * 
	 * @return Bitmap
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		// For 90 and 270 degrees, createBitmap offsets the matrix so the result has width and
		// height swapped. Passing true filters the pixels while rotating.
		if (bitmap == null)
			return null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}

	public static int getArrayImgId(int id) {
		int[] arrayImages = { R.drawable.star0, R.drawable.star10,
				R.drawable.star20, R.drawable.star30, R.drawable.star40,
				R.drawable.star50 };
		// Indexes the same six star drawables as setStarNumShow, so valid ids are 0–5.
		return arrayImages[id];
	}

	public static boolean isNetworkConnected(Context context) {
		// Counts a connection that is still being set up as connected. No active network, for
		// example in airplane mode, returns false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 我的界面九宫格图标
	 * */
	public static int getMyGridImgId(int id) {
		// Valid ids are 0–7, mapping to my_grid_1 through my_grid_8. getMyGridImgIdTwo accepts
		// only id 0.
		int[] arrayImages = { R.drawable.my_grid_1, R.drawable.my_grid_2,
				R.drawable.my_grid_3, R.drawable.my_grid_4, R.drawable.my_grid_5,
				R.drawable.my_grid_6, R.drawable.my_grid_7, R.drawable.my_grid_8 };
		return arrayImages[id];
	}
	
	/**
	 * 我的界面九宫格图标
	 * */
	public static int getMyGridImgIdTwo(int id) {
		int[] arrayImages = {R.drawable.my_grid_9};
		return arrayImages[id];
	}

	/**
	 * 找一找列表背景
	 * */
	public static int getFindCateImgId(int id) {
		// Valid ids are 0–5. The order lines up with getFindCateCount, so one index gives both the
		// icon and its count.
		int[] arrayImages = { R.drawable.img_find_1, R.drawable.img_find_2,
				R.drawable.img_find_3, R.drawable.img_find_4,
				R.drawable.img_find_5, R.drawable.img_find_6 };
		return arrayImages[id];
	}

	public static int getFindCateCount(int id, CountInfo countInfo) {

		// The array order (head, menu, baike, recome, new, all) matches getFindCateImgId.
		// countInfo must be non-null, and all six getters run on every call.
		int[] arrayCount = { countInfo.getHeadCount(),
				countInfo.getMenuCount(), countInfo.getBaikeCount(),
				countInfo.getRecomeCount(), countInfo.getNewCount(),
				countInfo.getAllCount() };

		return arrayCount[id];
	}

	/**
	 * 设置未读信息显示
	 * **/
	public static boolean isShowCountTips(int noReadTips) {
		if (noReadTips > 0) {
			return true;
		}
		return false;
	}

	public static String getTipsCount(int noReadTips) {
		// Zero or negative gives "", 1–9 gives the digit itself, and 10 or more gives "9+".
		int read = 9;
		final int beginNum = 1;
		String result = "";
		if (isShowCountTips(noReadTips)) {
			if (noReadTips >= beginNum && noReadTips <= read) {
				result = noReadTips + "";
			} else {
				result = read + "+";
			}
		}
		return result;
	}

	/**
	 * 判断是否全部选中
	 * */
	public static boolean isNotifyAll(List<GoodsInfo> waitPayInfos) {
		// True only when the list is non-empty and every item is selected. A null or empty list
		// gives false.
		if (waitPayInfos != null && waitPayInfos.size() > 0) {
			int isSelectCount = 0;
			for (GoodsInfo myInfo : waitPayInfos) {
				if (myInfo.isSelect()) {
					isSelectCount += 1;
				}
			}
			if (isSelectCount == waitPayInfos.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回至少两位小数的价格字符串
	 * */
	private static String getPriceWithTwoPoint(double totalPrice) {
		// Pads String.valueOf(double) to at least two decimals. 12.5 becomes "12.50" and 12.0
		// becomes "12.00", while longer fractions such as 12.345 are kept as they are. The no-dot
		// branch appends ".00".
		final String split = ".";
		final String split2 = "\\.";
		String result = "";
		String tempPrice = String.valueOf(totalPrice);
		if (!TextUtils.isEmpty(tempPrice)) {
			if (tempPrice.contains(split)) {
				String[] prices = tempPrice.split(split2);
				String endPrice = prices[1];
				if (endPrice.length() > 1) {
					result = tempPrice;
				} else {
					result = tempPrice + "0";
				}
			} else {
				result = tempPrice + split + "00";
			}

		}
		return result;
	}

	/**
	 * 显示的总价
	 * */
	public static String getPriceShow(double totalPrice) {
		String result = "";
		// Zero and negative totals both show "0.00" without calling the padding helper.
		if (totalPrice > 0) {
			result = getPriceWithTwoPoint(totalPrice);
		} else {
			result = "0.00";
		}
		return result;
	}

	private static List<ApplicationInfo> getInstallAppInfo(Context context) {
		// GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data. The list
		// is sorted by each app's loaded display label.
		PackageManager mypm = context.getPackageManager();
		// 获得所有安装的包信息
		List<ApplicationInfo> appInfoList = mypm.getInstalledApplications(
				PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(appInfoList,new ApplicationInfo.DisplayNameComparator(mypm));
		return appInfoList;
	}

	private static ArrayList<String> getThirdAppInfo(Context context) {
		List<ApplicationInfo> appList = getInstallAppInfo(context);
		List<ApplicationInfo> thirdAppList = new ArrayList<ApplicationInfo>();// 第三方应用程序
		thirdAppList.clear();
		for (ApplicationInfo app : appList) {
			// (flags & FLAG_SYSTEM) is 0 or 1, so this branch takes apps without the system bit.
			// System apps that have been updated are added too. The method returns package names.
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {// 第三方应用程序
				thirdAppList.add(app);
			} else if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {// 被更新过的系统应用
				thirdAppList.add(app);
			}
		}
		PackageManager mypm = context.getPackageManager();
		ArrayList<String> thirdAppNameList = new ArrayList<String>();
		for (ApplicationInfo app : thirdAppList) {
			thirdAppNameList.add(app.packageName);
		}
		return thirdAppNameList;
	}

	/**
	 * 得到手机上系统自带应用的名称
	 */
	public static ArrayList<String> getSystemAppInfo(Context context) {
		List<ApplicationInfo> appList = getInstallAppInfo(context);
		List<ApplicationInfo> sysAppList = new ArrayList<ApplicationInfo>();// 系统应用程序
		sysAppList.clear();
		for (ApplicationInfo app : appList) {
			// Keeps every app with the system bit, updated ones included, and returns display
			// labels rather than package names.
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {// 系统自带的应用程序
				sysAppList.add(app);
			}
		}
		PackageManager mypm = context.getPackageManager();
		ArrayList<String> sysAppNameList = new ArrayList<String>();
		for (ApplicationInfo app : sysAppList) {
			sysAppNameList.add((String) app.loadLabel(mypm));
		}
		return sysAppNameList;

	}

	public static boolean isContainPackage(Context context, String packgeName) {
		// Rebuilds the whole installed-app list on each call. The result is true only for an exact
		// package name that is user-installed or an updated system app.
		List<String> infos = getThirdAppInfo(context);
		return infos.contains(packgeName);
	}

	public static Bitmap createErWeiMa(UsersInfo usersInfo) throws WriterException {
		// The payload is the XBC-PERSON-INFO prefix, a comma and the user id. getUserIdFromResu
		// reads field 1 back out.
		String contents = Utils.USER_ERWEIMA_BEGIN + Utils.ERWEIMA_SPLIT + usersInfo.getUserId();
		int QR_WIDTH = 400, QR_HEIGHT = 400;

		MultiFormatWriter writer = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Requests a 400x400 matrix with a UTF-8 character-set hint.
		BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		// Only set modules are written, as opaque black. The rest stay 0, which is fully
		// transparent in ARGB_8888, so the background behind the image shows through.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 带logo
	 * @throws UnsupportedEncodingException 
	 * */
	public static Bitmap createErWeiMaWithPic(UsersInfo usersInfo,Bitmap bm) throws WriterException, UnsupportedEncodingException {
		int iv_halfWidth = 20;
		// Five comma-separated fields: prefix, id, photo, nickname and phone. getPicResult splits
		// them in this order, so a comma inside any field shifts every later field.
		String contents = Utils.USER_ERWEIMA_BEGIN + Utils.ERWEIMA_SPLIT + usersInfo.getUserId()
				+ Utils.ERWEIMA_SPLIT + usersInfo.getUserPhoto() + Utils.ERWEIMA_SPLIT
				+ usersInfo.getNikeName() + Utils.ERWEIMA_SPLIT + usersInfo.getUserPhone();
		Matrix m = new Matrix();
		// Scales the logo to 40x40 (twice iv_halfWidth) in both directions, whatever its aspect
		// ratio.
		float sx = (float) 2 * iv_halfWidth / bm.getWidth();
		float sy = (float) 2 * iv_halfWidth / bm.getHeight();
		m.setScale(sx, sy);
		Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0,bm.getWidth(), bm.getHeight(), m, false);
		MultiFormatWriter writer = new MultiFormatWriter();	
		// The default-charset bytes are re-read as ISO-8859-1, so each byte becomes one character.
		// The payload is encoded at 300x300 with no character-set hint.
		BitMatrix mBitMatrix = writer.encode(new String(contents.getBytes(),"ISO-8859-1"), BarcodeFormat.QR_CODE, 300, 300);
		int w = mBitMatrix.getWidth();
		int h = mBitMatrix.getHeight();
		int halfw = w/2;
		int halfh = h/2;
		int[] pixels= new int[w * h];
		for (int y = 0; y < h; y++) {
			int outputOffset = y * w;
			for (int x = 0; x < w; x++) {
				// The bounds are strict, so with w=300 (halfw=150) the window covers x 131–169.
				// That is 39 columns, reading logo pixels 1–39, which stays inside the 40-pixel
				// logo. Outside the window, modules are opaque black on opaque white.
				if(x>halfw-iv_halfWidth && x<halfw+iv_halfWidth && y>halfh-iv_halfWidth && y<halfh+iv_halfWidth){
					pixels[outputOffset + x] = bitmap.getPixel(x-halfw+iv_halfWidth,y-halfh+iv_halfWidth);
                }
                else if (mBitMatrix.get(x, y)) {
                	pixels[outputOffset + x] = 0xff000000;
                } else {
                	pixels[outputOffset + x] = 0xffffffff;
                }
			}
		}
		Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    mBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return mBitmap;
	}
	
	/**
	 * 保存想存到sdcard的路径
	 */
	 public static final String IMG_URL = "xbc_share.png";

	 public static void saveBitmap(Bitmap bitmap) {
	 // Fixed file name at the external storage root. Any old file is deleted first so shareImg
	 // reads the latest image, and write failures are only printed. PNG is lossless, so the
	 // quality value 90 has no effect.
	 File f = new File(Environment.getExternalStorageDirectory(), IMG_URL);
	 if (f.exists()) {
	 f.delete();
	 }
	 try {
	 FileOutputStream out = new FileOutputStream(f);
	 bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
	 out.flush();
	 out.close();
	 } catch (FileNotFoundException e) {
	 e.printStackTrace();
	 } catch (IOException e) {
	 e.printStackTrace();
	 }
	 }
	 public static void shareImg(Context context){
	 // Sends the file saveBitmap wrote, so saveBitmap must run first. FLAG_ACTIVITY_NEW_TASK lets
	 // a non-Activity context start the chooser, and any exception is only printed.
	 Intent intent = new Intent(Intent.ACTION_SEND);
	 intent.setType("image/*");
	 try{
	 File file = new File(Environment.getExternalStorageDirectory(), IMG_URL);
	 Uri uri = Uri.fromFile(file);
	 intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
	 intent.putExtra(Intent.EXTRA_STREAM, uri);
	 intent.putExtra(Intent.EXTRA_TITLE,"小白菜");
	 intent.putExtra(Intent.EXTRA_TEXT, "扫我");
	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 context.startActivity(Intent.createChooser(intent, "分享我的名片到"));
	 }catch(Exception e){
	 e.printStackTrace();
	 }
	 }
	 
	 public static void shareContent(Context context,String szChooserTitle,String title,String msg){
		 // Plain-text share. title becomes the subject and szChooserTitle heads the chooser, and
		 // NEW_TASK allows any Context to start it.
		 Intent intent = new Intent(Intent.ACTION_SEND);
		 intent.setType("text/plain");
		 intent.putExtra(Intent.EXTRA_SUBJECT, title);
		 intent.putExtra(Intent.EXTRA_TEXT, msg);
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(Intent.createChooser(intent,szChooserTitle));
	 }
	 
	 public static String getUserIdFromResu(String result){
		 // Empty input gives "". Otherwise it returns the second comma field, so
		 // "XBC-PERSON-INFO,42" gives "42". Non-empty input without a comma throws
		 // ArrayIndexOutOfBoundsException.
		 String userId = "";
		 if(!TextUtils.isEmpty(result)){
			 userId = result.split(ERWEIMA_SPLIT)[1];
		 }
		 return userId;
	 }
	 
	 public static String[] getPicResult(String result){
		 // Returns null for empty input or input without a comma. Otherwise it returns every
		 // field, in the order createErWeiMaWithPic wrote them.
		 String[] data = null;
		 if(!TextUtils.isEmpty(result) && result.contains(Utils.ERWEIMA_SPLIT)){
			 data = result.split(Utils.ERWEIMA_SPLIT);
		 }
		 return data;
	 }

	 /** 创建相机照片目录 **/
	 public static void createSDCardDir() {
		 // Runs only when external storage is mounted. mkdirs also creates missing parent
		 // directories, and its result is not checked.
		 if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		 File sdcardDir = Environment.getExternalStorageDirectory();//get sdcard directory
		 String path = sdcardDir.getPath() + "/DCIM/Camera";
		 File path1 = new File(path);
		 if (!path1.exists()) {   // no directory
			 path1.mkdirs();
		 }
		 }
		}
	 
	 ///////////////////////////////////// take photo 
	/**
	 * get intent for cropping photo
	 */
	 public static Intent getPhotoIntent(Uri uri) {
		// Asks a crop activity for a square 1:1 crop scaled to 320x320. return-data asks that
		// activity to put the bitmap in the result extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		return intent;
	 }
	/**
	 * save the photo to external storage, named by current time
	 */
	public static String savePhoto(Bitmap photo) {
	// The name is IMG_ followed by the time to the second, as a JPEG at quality 30 at the storage
	// root. Two saves within the same second target the same file, and the second overwrites the
	// first.
	Date date = new Date(System.currentTimeMillis());
	SimpleDateFormat dateFormat = new SimpleDateFormat(
	"'IMG'_yyyyMMddHHmmss");
	String cutnameString = dateFormat.format(date);
	String filename = Environment.getExternalStorageDirectory().getPath()
	+ "/" + cutnameString + ".jpg";
	File f = new File(filename);
	FileOutputStream fOut = null;
	try {
	f.createNewFile();
	fOut = new FileOutputStream(f);
	} catch (Exception e) {
	e.printStackTrace();
	return filename;
	}
	photo.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
	try {
	fOut.flush();
	fOut.close();
	} catch (IOException e) {
	e.printStackTrace();
	}
	return filename;
	}
	 
	 public static void setImgAnima(Context context,ImageView img,boolean isUp){
		 Animation animation = null;
		 // true loads businer_config_down_anim and false loads businer_config_up_anim.
		 // startAnimation replaces any animation already running on img.
		 if(isUp){
			 animation = AnimationUtils.loadAnimation(context, R.anim.businer_config_down_anim);
		 }else{
			 animation = AnimationUtils.loadAnimation(context, R.anim.businer_config_up_anim);
		 }
		 img.startAnimation(animation);
	 }
}
