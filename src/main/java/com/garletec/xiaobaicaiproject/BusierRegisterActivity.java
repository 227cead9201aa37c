/*
 * Collects a profile for one of two user kinds, chosen by the user_type_key extra (1 or 2), and
 * uploads it with a cropped photo through OkHttpManager.postAsyn. onCreate reads the type, then
 * builds the photo-source popup and the form. The face image opens the popup, and a popup choice
 * starts the camera or the gallery picker. onActivityResult sends the image to the crop screen,
 * and the crop result sets the preview, filename and isUploadPhoto. The submit button checks the
 * fields in a fixed order and only then calls submit(), whose callbacks close the loading dialog
 * and finish the screen on success.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统一用于拿单入住商户和拿单员完善信息界面，通过user_type_key键来判断
 * 1表示商户，2表示拿单员
 * 
 */
public class BusierRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nikeNameInput;
	private EditText eMailInput;
	private EditText locationInput;
	private EditText businerNumInput;
	private EditText personNumInput;
	private ImageView imgSelect;
	private ImageView personFace;

	/**
	 * Agreement checkbox state; initView starts it true and the img_select_defult click flips it,
	 * and submit is refused while it is false.
	 */
	private boolean isSelect;
	/**
	 * Becomes true only in getImageToView after a cropped bitmap arrives; until then submit stops
	 * at the upload_photo toast.
	 */
	private boolean isUploadPhoto;

	private String nikeName;
	private String eMail;
	private String location;
	private String businerNum;
	private String personNum;
	/**
	 * Path returned by Utils.savePhoto for the cropped image; submit turns it into the File that
	 * is uploaded.
	 */
	private String filename;

	/**
	 * 相机
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * 图库
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * 结果
	 */
	private static final int RESULT_REQUEST_CODE = 2;

	/**
	 * Value of the user_type_key extra, 0 when absent; any value other than 1 or 2 leaves the
	 * title unchanged and makes submit build no parameter array.
	 */
	private int currentType;
	private PopupWindow popWindow;
	private LinearLayout parent;
	/**
	 * Camera file name made when the camera is launched; onActivityResult rebuilds the same path
	 * from it, so both places must use the same DCIM/Camera folder and .jpg suffix.
	 */
	private String timeString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_busier);
		// initView uses header views (headTitle, imgSearch, headSearch) that this class never
		// assigns, so it runs after super.onCreate, with the layout set first.
		super.onCreate(savedInstanceState);
		currentType = getIntent().getIntExtra("user_type_key", 0);
		initPopWindow();
		initView();
	}

	private void initPopWindow() {
		// DialogConfig hands back the popup and its three buttons through this callback; popWindow
		// is assigned only here, and onClick relies on it for the camera, gallery, cancel and
		// face-image clicks.
		DialogConfig.getPicPopWindow(this, R.string.pop_upload_person_pic,
				new DialogConfig.PopPicCallBack() {
					@Override
					public void getView(PopupWindow popUpWindow,
							Button popCarmar, Button popGallery,
							Button popCancel) {
						popWindow = popUpWindow;
						// 设置弹窗按钮点击事件
						popCarmar.setOnClickListener(BusierRegisterActivity.this);
						popGallery.setOnClickListener(BusierRegisterActivity.this);
						popCancel.setOnClickListener(BusierRegisterActivity.this);
					}
				});
	}

	private void initView() {
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		parent = (LinearLayout) findViewById(R.id.businer_regist_main);

		nikeNameInput = (EditText) findViewById(R.id.register_nikename);
		eMailInput = (EditText) findViewById(R.id.register_email);
		locationInput = (EditText) findViewById(R.id.add_location_detail);
		businerNumInput = (EditText) findViewById(R.id.register_busier_num);
		personNumInput = (EditText) findViewById(R.id.register_person_id);
		LinearLayout lShowBusiId = (LinearLayout) findViewById(R.id.show_busier_id);
		imgSelect = (ImageView) findViewById(R.id.img_select_defult);
		personFace = (ImageView) findViewById(R.id.img_select_pic);
		Button submit = (Button) findViewById(R.id.submit);

		// Type 1 shows the show_busier_id row and type 2 hides it; submit demands the business
		// number only for type 1.
		if (currentType == 1) {
			headTitle.setText(R.string.businer_perfect_info_title);
			lShowBusiId.setVisibility(View.VISIBLE);
		} else if (currentType == 2) {
			headTitle.setText(R.string.grab_perfect_info_title);
			lShowBusiId.setVisibility(View.GONE);
		}

		// 勾选是否同意
		isSelect = true;
		setImgSelect(true);

		// 初始化事件
		imgSelect.setOnClickListener(this);
		personFace.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void setImgSelect(boolean flag) {
		if (flag) {
			imgSelect.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_pressed));
		} else {
			imgSelect.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_normal));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_carmar:
			// 关闭pop窗口
			popWindow.dismiss();
			// 跳转到调用系统相机
			Date date = new Date(System.currentTimeMillis());
			// The quoted IMG is literal text, so the name is IMG_ followed by 14 date-time digits;
			// the camera writes that .jpg through EXTRA_OUTPUT.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG'_yyyyMMddHHmmss");
			timeString = dateFormat.format(date);
			Utils.createSDCardDir();
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory() + "/DCIM/Camera",
					timeString + ".jpg")));
			startActivityForResult(intent2, CAMERA_REQUEST_CODE);
			break;
		case R.id.pop_gallery:
			// 关闭pop窗口
			popWindow.dismiss();
			// 从相册中去获取
			Intent intent3 = new Intent(Intent.ACTION_PICK, null);
			intent3.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent3, IMAGE_REQUEST_CODE);
			break;
		case R.id.pop_cancel:
			// 关闭弹窗
			popWindow.dismiss();
			break;
		case R.id.head_search:
			finish();
			break;
		case R.id.submit:
			nikeName = nikeNameInput.getText().toString().trim();
			eMail = eMailInput.getText().toString().trim();
			location = locationInput.getText().toString().trim();
			businerNum = businerNumInput.getText().toString().trim();
			personNum = personNumInput.getText().toString().trim();
			// Checks run in this order and stop at the first failure with one toast; for example,
			// a valid form with the agree box cleared shows select_argee, and for type 1 a missing
			// business number is reported only after every other check passes.
			if (TextUtils.isEmpty(nikeName)) {
				Utils.toastTips(this, R.string.username_not_empty);
			} else if (TextUtils.isEmpty(eMail)) {
				Utils.toastTips(this, R.string.email_not_empty);
			} else if (!Utils.isEmail(eMail)) {
				Utils.toastTips(this, R.string.email_format_error);
			} else if (TextUtils.isEmpty(location)) {
				Utils.toastTips(this, R.string.location_businer_not_empty);
			} else if (TextUtils.isEmpty(personNum)) {
				Utils.toastTips(this, R.string.person_num_not_empty);
			} else if (!Utils.isPersonNum(personNum)) {
				Utils.toastTips(this, R.string.person_num_error);
			} else if (!isUploadPhoto) {
				Utils.toastTips(this, R.string.upload_photo);
			} else if (!isSelect) {
				Utils.toastTips(this, R.string.select_argee);
			} else if (currentType == 1 && TextUtils.isEmpty(businerNum)) {
				Utils.toastTips(this, R.string.businer_num_not_empty);
			} else {
				submit();
			}
			break;
		case R.id.img_select_defult:
			// Flips the agreement flag and its checkbox image together so the two never disagree.
			if (!isSelect) {
				isSelect = true;
				setImgSelect(true);
			} else {
				isSelect = false;
				setImgSelect(false);
			}
			break;
		case R.id.img_select_pic:
			// The face image toggles the photo-source popup, shown at the bottom of the root
			// layout.
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			} else {
				popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop screen returns here without starting a crop or
		// touching the preview.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// Gallery pick: the chosen image's content Uri goes straight to the crop screen.
			startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			// Camera: the photo was written to the EXTRA_OUTPUT file, so its path is rebuilt from
			// timeString.
			File temp = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/DCIM/Camera/" + timeString + ".jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case RESULT_REQUEST_CODE:
			// Crop result (request 2), which carries the cropped bitmap.
			if (data != null) {
				getImageToView(data);
			}
			break;
		}
	}

	/**
	 * 调用系统剪切图片功能
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The crop intent is started with RESULT_REQUEST_CODE so that its result comes back
		// through onActivityResult to getImageToView.
		startActivityForResult(Utils.getPhotoIntent(uri),
				RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap is read from the "data" extra, shown as the preview and saved to
			// a file; if extras are absent nothing changes and isUploadPhoto keeps its old value.
			Bitmap photo = extras.getParcelable("data");
			personFace.setImageBitmap(photo);
			filename = Utils.savePhoto(photo);
			isUploadPhoto = true;
		}
	}

	private void submit() {
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,
				R.string.dialog_submit);
		String url = UrlConfig.BUSINER_PERFECT_INFO_PATH;
		OkHttpManager.Param[] params = null;
		// Form key under which the photo file is posted.
		String fileKey = "uploadedfile";
		File file = new File(filename);
		if (currentType == 1) {
			// 商户信息
			try {
				// userName and address are URL-encoded as UTF-8, while email and the numbers are
				// sent as typed; this type 1 array also carries licenseNumber, which type 2 omits.
				params = new OkHttpManager.Param[] {
						new OkHttpManager.Param("userId", userId),
						new OkHttpManager.Param("type", String.valueOf(1)),
						new OkHttpManager.Param("userName", URLEncoder.encode(
								nikeName, "utf-8")),
						new OkHttpManager.Param("email", eMail),
						new OkHttpManager.Param("address", URLEncoder.encode(
								location, "utf-8")),
						new OkHttpManager.Param("licenseNumber", businerNum),
						new OkHttpManager.Param("cardNumber", personNum) };
			} catch (UnsupportedEncodingException e) {
			}
		} else if (currentType == 2) {
			// 拿单员信息
			try {
				params = new OkHttpManager.Param[] {
						new OkHttpManager.Param("userId", userId),
						new OkHttpManager.Param("type", String.valueOf(2)),
						new OkHttpManager.Param("userName", URLEncoder.encode(
								nikeName, "utf-8")),
						new OkHttpManager.Param("email", eMail),
						new OkHttpManager.Param("address", URLEncoder.encode(
								location, "utf-8")),
						new OkHttpManager.Param("cardNumber", personNum) };
			} catch (UnsupportedEncodingException e) {
			}
		}
		try {
			// The photo file and the parameters go in one asynchronous post; both callbacks first
			// close the loading dialog opened above.
			OkHttpManager.postAsyn(url, file, fileKey,
					new OkHttpManager.OkHttpCallback() {
						@Override
						public void onFailure(Request request, IOException e) {
							DialogConfig.dismissLoginDialog(loadDialog,
									loadImgPro);
							Utils.toastTips(
									BusierRegisterActivity.this,
									R.string.internet_error);
						}

						@Override
						public void onResponse(String response) {
							DialogConfig.dismissLoginDialog(loadDialog,
									loadImgPro);
							if (!TextUtils.isEmpty(response)) {
								GsonUtils.businerPerfectInfo(response,
										new GsonUtils.BusinerPerfectInfoCallBack() {
											@Override
											public void setData(int success,
													int code, int isSuccessInt) {
												// Only isSuccessInt 1 counts as success and closes
												// the screen; success and code are not checked.
												if (isSuccessInt == 1) {
													Utils.toastTips(
															BusierRegisterActivity.this,
															R.string.businer_upload_success);
													finish();
												} else {
													Utils.toastTips(
															BusierRegisterActivity.this,
															R.string.businer_upload_fail);
												}
											}
										});
							} else {
								// An empty body shows the same network-error toast as onFailure.
								Utils.toastTips(
										BusierRegisterActivity.this,
										R.string.internet_error);
							}
						}
					}, params);
		} catch (IOException e) {
		}
	}
}
