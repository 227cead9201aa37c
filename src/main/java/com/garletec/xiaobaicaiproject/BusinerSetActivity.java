/*
 * Runs the merchant settings screen: each onStart fetches the shop profile and fills in the
 * avatar, shop name, area, phone and address, and the rows open the matching edit screens. The
 * avatar row opens a popup to take a photo or pick one from the gallery. onActivityResult sends
 * either image to the crop screen, then getImageToView saves the cropped bitmap and uploadPhoto
 * posts it. timeString links the camera launch to its result and is kept in the saved state. The
 * push toggle is stored only in local preferences.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设置界面
 * 
 */
public class BusinerSetActivity extends BaseActivity implements
		android.view.View.OnClickListener {


	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;
	/* 用来标识请求裁剪图片后的activity */
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Round avatar view, filled both by the profile load in onStart and by a successful upload.
	 */
	private CircleImageView facePic;
	/**
	 * Assigned only inside the DialogConfig callback; onClick uses it for the avatar row and the
	 * three popup buttons.
	 */
	private PopupWindow popWindow;
	/**
	 * 以当前时间重命名File
	 */
	private String timeString;
	/**
	 * SD卡路径
	 */
	private String filename;
	/**
	 * Root layout that the photo popup is anchored to at the bottom of the screen.
	 */
	private LinearLayout parent;
	/**
	 * 店家名
	 */
	private TextView shopNameTv;
	/**
	 * Despite its name, this view shows the shop area field from the server.
	 */
	private TextView compayNameTv;
	/**
	 * 店家的联系电话
	 */
	private TextView shopPhoneTv;
	/**
	 * 店家的发货地址
	 */
	private TextView sendLocationTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView runs after it, because initView
		// uses headTitle, imgSearch and headSearch inherited from BaseActivity.
		setContentView(R.layout.activity_businer_set);
		super.onCreate(savedInstanceState);
		// Restores the photo name so a camera result that arrives after the activity is recreated
		// can still rebuild the file path.
		if (savedInstanceState != null) {
			timeString = savedInstanceState.getString("timeString");
		}
		initPopWindow();
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file name across recreation, paired with the restore in
		// onCreate.
		outState.putString("timeString", timeString);
	}

	/**
	 * 初始化popWindow
	 */
	private void initPopWindow() {
		// All three popup buttons are routed to this activity's onClick, where they are told apart
		// by view id.
		DialogConfig.getPicPopWindow(BusinerSetActivity.this,
				R.string.pop_pic_change, new DialogConfig.PopPicCallBack() {

					@Override
					public void getView(PopupWindow popUpWindow,
							Button popCarmar, Button popGallery,
							Button popCancel) {
						popWindow = popUpWindow;
						popCarmar.setOnClickListener(BusinerSetActivity.this);
						popGallery.setOnClickListener(BusinerSetActivity.this);
						popCancel.setOnClickListener(BusinerSetActivity.this);
					}
				});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The header's search slot is reused as a back button: it gets the back icon, and onClick
		// finishes on its id.
		headTitle.setText(R.string.setting_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		parent = (LinearLayout) findViewById(R.id.businer_set_main);
		RelativeLayout changeFace = (RelativeLayout) findViewById(R.id.re1);
		facePic = (CircleImageView) findViewById(R.id.iv_face);

		RelativeLayout changeShopName = (RelativeLayout) findViewById(R.id.re2);
		shopNameTv = (TextView) findViewById(R.id.tv_shopname);
		RelativeLayout changeCompayName = (RelativeLayout) findViewById(R.id.re21);
		compayNameTv = (TextView) findViewById(R.id.tv_compayname);
		RelativeLayout changeShopPhone = (RelativeLayout) findViewById(R.id.re22);
		shopPhoneTv = (TextView) findViewById(R.id.tv_shopphone);
		RelativeLayout sendLocation = (RelativeLayout) findViewById(R.id.re4);
		sendLocationTv = (TextView) findViewById(R.id.tv_sendlocation);
		RelativeLayout messageSet = (RelativeLayout) findViewById(R.id.rel6);
		RelativeLayout helpRel = (RelativeLayout) findViewById(R.id.rel7);
		ToggleButton btn = (ToggleButton) findViewById(R.id.businer_set_but);
		// The toggle starts from the stored flag, which defaults to false if it was never saved.
		boolean pushFlag = SharedPreferencesConfig.getBoolean(registerPreferences, "businer_push_tips_key", false);
		if (pushFlag) {
			btn.setChecked(true);
		} else {
			btn.setChecked(false);
		}
		// Each change writes the new state straight back under the same key; nothing is sent to
		// the server.
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferencesConfig.putBoolean(registerPreferences, "businer_push_tips_key", true);
				}else{
					SharedPreferencesConfig.putBoolean(registerPreferences, "businer_push_tips_key", false);
				}
			}
		});
		changeFace.setOnClickListener(this);
		changeShopName.setOnClickListener(this);
		changeCompayName.setOnClickListener(this);
		changeShopPhone.setOnClickListener(this);
		sendLocation.setOnClickListener(this);
		messageSet.setOnClickListener(this);
		helpRel.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs in onStart rather than onCreate, so the fields reload when the user returns from an
		// edit screen.
		String url = UrlConfig.GET_BUSINERINFO_PATH + "?userId="+userId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onResponse(String response) {
				// An empty response or a null parsed object leaves the current field values
				// unchanged without any message.
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getBusinerInfo(response,new GsonUtils.GetBusinerInfoCallBack() {
						
						@Override
						public void setData(int success, int code, GoodsInfo busInfo) {
							if (busInfo!=null) {
								String imgSrc = busInfo.getShopImgSrc();
								// An empty image URL falls back to the local placeholder drawable.
								if (!TextUtils.isEmpty(imgSrc)) {
									Picasso.with(BusinerSetActivity.this).load(imgSrc).into(facePic);
								}else{
									Picasso.with(BusinerSetActivity.this).load(R.drawable.phote).into(facePic);
								}
								shopNameTv.setText(busInfo.getShopName());
								compayNameTv.setText(busInfo.getShopArea());
								shopPhoneTv.setText(busInfo.getShopPhone());
								sendLocationTv.setText(busInfo.getShopAddress());
								
							}
						}
					});
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				// On a network failure only a toast is shown, and the fields keep what they showed
				// before.
				Utils.toastTips(BusinerSetActivity.this, R.string.internet_error);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The intent is used only by the cases that open another screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.re1:
			// Tapping the avatar row again while the popup is open closes it instead of showing it
			// twice.
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			} else {
				popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
			break;

		case R.id.pop_carmar:
			popWindow.dismiss();
			// 用户点击了从照相机获取
			Date date = new Date(System.currentTimeMillis());
			// The quoted IMG is literal text, so the name is IMG_ followed by fourteen date and
			// time digits, unique to the second.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG'_yyyyMMddHHmmss");
			timeString = dateFormat.format(date);

			// Prepares storage before the camera app is asked to write there.
			Utils.createSDCardDir();
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to DCIM/Camera/<timeString>.jpg, and
			// onActivityResult must rebuild exactly this path.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera", timeString+ ".jpg")));
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			break;
		case R.id.pop_gallery:
			popWindow.dismiss();
			// 用户点击了从图库中选择
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			break;
		case R.id.pop_cancel:
			popWindow.dismiss();
			break;

		case R.id.re2:
			intent.setClass(BusinerSetActivity.this, BusinerInfoChangeActivity.class);
			// The extra selects which field the edit screen changes: 0 for this row (shop name), 1
			// for re21 (shown in compayNameTv), 2 for re22 (phone).
			intent.putExtra("change_businerinfo_key", 0);
			startActivity(intent);
			break;
		case R.id.re21:
			intent.setClass(BusinerSetActivity.this, BusinerInfoChangeActivity.class);
			intent.putExtra("change_businerinfo_key", 1);
			startActivity(intent);
			break;
		case R.id.re22:
			intent.setClass(BusinerSetActivity.this, BusinerInfoChangeActivity.class);
			intent.putExtra("change_businerinfo_key", 2);
			startActivity(intent);
			break;
		case R.id.re4:
			intent.setClass(BusinerSetActivity.this, BusinerLocationChangeActivity.class);
			// The address row opens a separate location screen, passing 0 under its own key.
			intent.putExtra("businer_location_key", 0);
			startActivity(intent);
			break;
		case R.id.rel7:
			intent.setClass(BusinerSetActivity.this, BusinerHelpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel from the camera, the gallery or the crop step ends the whole photo chain here.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			// No URI is returned for the camera output, so the path is rebuilt from timeString,
			// which must still hold the value set when the camera was launched.
			File temp = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/DCIM/Camera/"
					+ timeString
					+ ".jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case RESULT_REQUEST_CODE:
			// Crop results without data are ignored, so no upload starts.
			if (data != null) {
				getImageToView(data);
			}
			break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Every source image goes through this crop request, and its result returns under
		// RESULT_REQUEST_CODE.
		startActivityForResult(Utils.getPhotoIntent(uri), RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		// The cropped image is read as a Bitmap from the data extra; missing extras skip saving
		// and uploading.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			// savePhoto returns a file path, which is stored in the field that uploadPhoto reads
			// right after.
			filename = Utils.savePhoto(photo);
			uploadPhoto();
		}
	}

	private void uploadPhoto() {
		// The loading dialog is dismissed on every exit: on a response, on a failure callback, and
		// in the catch below.
		DialogConfig.showLoadDialog(BusinerSetActivity.this, loadDialog, loadImgPro, loadTipsTv,
				R.string.dialog_submit);
		String url = UrlConfig.BUSINER_CHANGE_PHOTO_PATH;
		String fileKey = "uploadedfile";
		// userId goes as a form parameter next to the file, which is sent under the uploadedfile
		// key.
		OkHttpManager.Param[] params = new OkHttpManager.Param[] { new OkHttpManager.Param("userId", userId) };
		try {
			File file = new File(filename);
			OkHttpManager.postAsyn(url, file, fileKey, new OkHttpManager.OkHttpCallback() {

				@Override
				public void onResponse(String response) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
					if (! TextUtils.isEmpty(response)) {
						GsonUtils.changeBusinerPic(response, new GsonUtils.ChangeUserPicCallBack() {
							
							@Override
							public void setData(int success, int code, int isSuccess, String picSrc) {
								// Only isSuccess equal to 1 counts as success; an empty returned
								// URL falls back to the placeholder image.
								if (isSuccess == 1) {
									Utils.toastTips(BusinerSetActivity.this, R.string.upload_success);
									if (! TextUtils.isEmpty(picSrc)) {
										Picasso.with(BusinerSetActivity.this).load(picSrc).into(facePic);
									}else{
										Picasso.with(BusinerSetActivity.this).load(R.drawable.phote).into(facePic);
									}
								}else{
									Utils.toastTips(BusinerSetActivity.this, R.string.upload_fail);
								}
								
							}
						});
					}else{
						// An empty response body is reported as a network error, not as an upload
						// failure.
						Utils.toastTips(BusinerSetActivity.this, R.string.internet_error);
					}
				}

				@Override
				public void onFailure(Request request, IOException e) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
					Utils.toastTips(BusinerSetActivity.this, R.string.upload_fail);
				}
			}, params);
		} catch (IOException e) {
			// Catches the IOException that postAsyn declares, so a failure while setting up the
			// request also clears the dialog.
			DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
			Utils.toastTips(BusinerSetActivity.this, R.string.upload_fail);
		}

	}
}
