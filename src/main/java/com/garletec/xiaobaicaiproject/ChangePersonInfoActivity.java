/*
 * Shows the signed-in user's profile, reloaded from the server each time the screen starts, and
 * sends each row tap to an edit screen, a sex-choice dialog, logout or an avatar change. The
 * avatar change runs in steps: a popup offers camera or gallery, and either choice feeds a crop
 * activity. The cropped bitmap is saved to a file and posted with userId. The camera's output name
 * lives in timeString, which survives recreation through the saved state, so the result handler
 * can find the photo again. A sex change is sent as a GET, and the label and local preference
 * change only when the server reports success. mUsersInfo is filled by the profile fetch and is
 * needed before the QR code row does anything.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrderTypeCount;
import com.garletec.xiaobaicaiproject.entity.UsersInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 修改个人信息（头像，昵称，手机号，密码等）
 */
public class ChangePersonInfoActivity extends BaseActivity implements OnClickListener{

	/**
	 * Kept so that Picasso calls inside the network callbacks can load into views of this
	 * activity.
	 */
	private Context mContext;
	/**
	 * Anchor view for showing the photo popup at the bottom of the screen.
	 */
	private LinearLayout parent;
	/**
	 * Assigned by the DialogConfig callback in initPopWindow; onClick dereferences it without a
	 * null check.
	 */
	private PopupWindow popWindow;
	//拍照
	private static final int CAMERA_REQUEST_CODE = 1;
	//相册
	private static final int IMAGE_REQUEST_CODE = 0;
	//裁减
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Path returned by Utils.savePhoto for the cropped avatar, read by uploadPhoto right after.
	 */
	private String filename;
	/**
	 * Base name of the camera photo, "IMG_" plus 14 timestamp digits; both onClick and
	 * onActivityResult build the same path from it.
	 */
	private String timeString;
	//头像
	private CircleImageView facePic;
	//昵称
	private TextView nikeName;
	//手机号
	private TextView phone;
	//用户资料
	private UsersInfo mUsersInfo;
	//用户名称
	private TextView showUserName;
	//邮箱
	private TextView showEMail;
	//性别
	private TextView sex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, and every findViewById in initView reads
		// from this layout.
		setContentView(R.layout.activity_change_personinfo);
		super.onCreate(savedInstanceState);
		mContext = this;
		// Restores the camera file name, so a result that arrives after the activity was recreated
		// still points at the photo just taken.
		if (savedInstanceState != null){
			timeString = savedInstanceState.getString("timeString");
		}
		// Must run before any tap on the avatar row or popup buttons, because those cases in
		// onClick use popWindow.
		initPopWindow();
		initView();
	}

	/**
	 * 初始化popwindow
	 */
	private void initPopWindow() {
		// The callback hands back the popup and its camera, gallery and cancel buttons; their
		// clicks go to this activity's onClick, which tells them apart by view id.
		DialogConfig.getPicPopWindow(this, R.string.pop_pic_change, new DialogConfig.PopPicCallBack() {
			
			@Override
			public void getView(PopupWindow popUpWindow, Button popCarmar,
					Button popGallery, Button popCancel) {
				popWindow = popUpWindow;
				popCarmar.setOnClickListener(ChangePersonInfoActivity.this);
				popGallery.setOnClickListener(ChangePersonInfoActivity.this);
				popCancel.setOnClickListener(ChangePersonInfoActivity.this);
			}
		});
				
	}

	private void initView(){
		headTitle.setText(R.string.change_personinfo_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(ChangePersonInfoActivity.this);
		
		parent = (LinearLayout) findViewById(R.id.change_personinfo_main);
		RelativeLayout changeFace = (RelativeLayout) findViewById(R.id.re1);
		Button exit = (Button) findViewById(R.id.changeinfo_exit);
		facePic = (CircleImageView) findViewById(R.id.iv_face);
		RelativeLayout changeNikeName = (RelativeLayout) findViewById(R.id.re2);
		nikeName = (TextView) findViewById(R.id.show_nickname);
		RelativeLayout changePhone = (RelativeLayout) findViewById(R.id.re3);
		phone = (TextView) findViewById(R.id.phone);
		showUserName = (TextView) findViewById(R.id.show_username);
		showEMail = (TextView) findViewById(R.id.show_email);
		RelativeLayout changePwd = (RelativeLayout) findViewById(R.id.re4);
		RelativeLayout shopLocation = (RelativeLayout) findViewById(R.id.re6);
		RelativeLayout changeSex = (RelativeLayout) findViewById(R.id.re8);
		RelativeLayout changeUserName = (RelativeLayout) findViewById(R.id.rel_username);
		RelativeLayout changeEMail = (RelativeLayout) findViewById(R.id.rel_email);
		RelativeLayout showErWeiMa = (RelativeLayout) findViewById(R.id.rel_erweima);
		sex = (TextView) findViewById(R.id.sex);
		
		changeFace.setOnClickListener(ChangePersonInfoActivity.this);
		exit.setOnClickListener(ChangePersonInfoActivity.this);
		changeNikeName.setOnClickListener(ChangePersonInfoActivity.this);
		changePhone.setOnClickListener(ChangePersonInfoActivity.this);
		changePwd.setOnClickListener(ChangePersonInfoActivity.this);
		shopLocation.setOnClickListener(ChangePersonInfoActivity.this);
		changeSex.setOnClickListener(ChangePersonInfoActivity.this);
		changeUserName.setOnClickListener(ChangePersonInfoActivity.this);
		changeEMail.setOnClickListener(ChangePersonInfoActivity.this);
		showErWeiMa.setOnClickListener(ChangePersonInfoActivity.this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Fetching in onStart rather than onCreate refreshes the shown data when the user comes
		// back from an edit screen.
		getUserInfo();
	}
	
	/**
	 * 从服务器获取用户数据
	 */
	private void getUserInfo(){
		// The user id is appended to the query string as is, with no encoding.
		String url = UrlConfig.GET_USERINFO_PATH + "?userId=" + userId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onResponse(String response) {
				// An empty response body is ignored without any message, while a transport failure
				// shows a toast.
				if (!TextUtils.isEmpty(response)){
					GsonUtils.getUserInfo(response, new GsonUtils.GetUserInfoCallBack() {
						
						@Override
						public void getData(int isSuccess, int userType, UsersInfo userInfo,
								OrderTypeCount orderTypeCount) {
							// A null parsed user leaves every view as it was, and mUsersInfo stays
							// at its previous value.
							if (userInfo != null){
								mUsersInfo = userInfo;
								//头像
								String userPic = userInfo.getUserPhoto();
								// An empty photo URL falls back to the bundled default picture
								// instead of leaving the old image.
								if (!TextUtils.isEmpty(userPic)){
									Picasso.with(mContext).load(userPic).into(facePic);
								} else{
									Picasso.with(mContext).load(R.drawable.phote).into(facePic);
								}
								//昵称
								String mNikeName = userInfo.getNikeName();
								// Empty fields keep the text already shown rather than clearing
								// it; the same holds for phone, user name and email below.
								if (!TextUtils.isEmpty(mNikeName)){
									nikeName.setText(mNikeName);
								}
								//手机号码
								String mPhone = userInfo.getUserPhone();
								if (!TextUtils.isEmpty(mPhone)){
									phone.setText(mPhone);
								}
								//用户名称
								String mUserName = userInfo.getUserName();
								if (!TextUtils.isEmpty(mUserName)){
									showUserName.setText(mUserName);
								}
								//邮箱
								String  mEmail= userInfo.getUserEmail();
								if (!TextUtils.isEmpty(mEmail)){
									showEMail.setText(mEmail);
								}
								//性别
								int mUserSex = userInfo.getUserSex();
								// 0 maps to men and 1 to women, the same codes changeSex sends;
								// any other value leaves the label unchanged.
								if (mUserSex == 0){
									sex.setText(R.string.men);
								} else if (mUserSex == 1){
									sex.setText(R.string.women);
								}
							}
						}
					});
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				
				Utils.toastTips(ChangePersonInfoActivity.this, R.string.internet_error);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// One intent serves all navigation cases; the camera and gallery cases build their own
		// intents.
		Intent intent = new Intent();
		switch (v.getId()){
		case R.id.head_search:
			finish();
			break;
		//用户头像
		case R.id.re1:
			// A second tap on the avatar row closes the popup instead of showing it twice.
			if (popWindow.isShowing()){
				popWindow.dismiss();
			} else{
				popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
			break;
		//自定义昵称
		case R.id.re2:
			intent.setClass(ChangePersonInfoActivity.this, ChangeInfoActivity.class);
			// ChangeInfoActivity edits different fields according to this extra: 1 here for
			// nickname, 2 for user name, 3 for email.
			intent.putExtra("change_info_key", 1);
			startActivity(intent);
			break;
		//修改密码
		case R.id.re4:
			intent.setClass(ChangePersonInfoActivity.this, ChangePwdActivity.class);
			intent.putExtra("change_pwd_key", 1);
			startActivity(intent);
			break;
		//修改手机号
		case R.id.re3:
			intent.setClass(ChangePersonInfoActivity.this, ChangePhoneActivity.class);
			startActivity(intent);
			break;
		//修改用户名
		case R.id.rel_username:
			intent.setClass(ChangePersonInfoActivity.this, ChangeInfoActivity.class);
			intent.putExtra("change_info_key", 2);
			startActivity(intent);
			break;
		//修改邮箱
		case R.id.rel_email:
			intent.setClass(ChangePersonInfoActivity.this, ChangeInfoActivity.class);
			intent.putExtra("change_info_key", 3);
			startActivity(intent);
			break;
		//二维码
		case R.id.rel_erweima:
			// Until the profile fetch has succeeded, a tap on the QR code row does nothing.
			if (mUsersInfo != null){
				intent.setClass(ChangePersonInfoActivity.this, ShowMyErWeiMaActivity.class);
				intent.putExtra("userinfo", mUsersInfo);
				startActivity(intent);
			}
			break;
		//自定义配送地点
		case R.id.re6:
			intent.setClass(ChangePersonInfoActivity.this, ChangeGoodsLocationActivity.class);
			// Opens the delivery-location screen with from_key 0.
			intent.putExtra("from_key", 0);
			startActivity(intent);
			break;
		//修改性别
		case R.id.re8:
			changeSexDialog();
			break;
		//退出登录
		case R.id.changeinfo_exit:
			exitDialog();
			break;
		//取消选择popwindow
		case R.id.pop_cancel:
			popWindow.dismiss();
			break;
		//拍照
		case R.id.pop_carmar:
			popWindow.dismiss();
			// The file name is stored in a field because the capture intent writes to
			// EXTRA_OUTPUT, and the result handler must rebuild the same path.
			Date date=new Date(System.currentTimeMillis());  
			SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
		    timeString = dateFormat.format(date);  
			Utils.createSDCardDir();
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // The directory and the ".jpg" suffix must match the path rebuilt in onActivityResult,
	        // or cropping would open a file that does not exist.
	        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", 
					timeString + ".jpg")));  
			startActivityForResult(intent1, CAMERA_REQUEST_CODE);  
			break;
		//相册选择
		case R.id.pop_gallery:
			popWindow.dismiss();
			// Gallery pick over external images; the chosen item comes back as data.getData().
			Intent intent2 = new Intent(Intent.ACTION_PICK, null);
			intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent2, IMAGE_REQUEST_CODE);
			break;
		}
	}
	
	
	/**
	 * 退出登录对话框
	 */
	private void exitDialog(){
		// Confirm clears the stored login data and closes the screen; cancel only closes the
		// dialog.
		DialogConfig.createSelfDialog(this, new DialogConfig.DialogCallBack() {
			
			@Override
			public void getView(final Dialog dialog1, TextView mTitle,
					TextView mCancel, TextView mConfirm) {
				mTitle.setText(R.string.dialog_exit_title);
				mCancel.setText(R.string.dialog_cancel);
				mConfirm.setText(R.string.dialog_confirm);
				mCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog1.dismiss();
					}
				});
				mConfirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The preferences are cleared before finish, so screens opened later no
						// longer see the saved login keys.
						removePreference();
						dialog1.dismiss();
						finish();
					}
				});
			}
		});
	}
	
	/**
	 * 清除个人信息
	 */
	private void removePreference(){
		// Removes the saved user id, phone, nickname, user type, email and password keys one at a
		// time.
		SharedPreferencesConfig.removePreference(registerPreferences, "register_user_id");
		SharedPreferencesConfig.removePreference(registerPreferences, "register_phone");
		SharedPreferencesConfig.removePreference(registerPreferences, "register_nikename");
		SharedPreferencesConfig.removePreference(registerPreferences, "register_user_type");
		SharedPreferencesConfig.removePreference(registerPreferences, "register_email");
		SharedPreferencesConfig.removePreference(registerPreferences, "register_pwd");
	}
	
	/**
	 * 选择性别对话框
	 */
	private void changeSexDialog(){
		DialogConfig.selectSexDialog(this, new DialogConfig.ChangeSexCallBack() {
			
			@Override
			public void getView(final Dialog mDialog, TextView women,
					TextView men) {
				women.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mDialog.dismiss();
						// Women sends 1 and men sends 0, matching the mapping used when the
						// profile is shown.
						changeSex(1);
					}
				});
				men.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mDialog.dismiss();
						changeSex(0);
					}
				});
			}
		});
	}
	
	
	
	/**
	 * 上传网络更换性别
	 * @param sexId
	 */
	private void changeSex(final int sexId){
		// The loading dialog opened here is dismissed on every callback path: success, failure
		// response, empty body and transport error.
		DialogConfig.showLoadDialog(ChangePersonInfoActivity.this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_submit);
		// Sex and user id are passed as query parameters of a GET request.
		String url = UrlConfig.CHANGE_SEX_PATH + "?userSex=" + sexId + "&userId=" + userId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
			
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)){
					GsonUtils.changeSex(response, new GsonUtils.changeNikeNameCallBack() {
						
						@Override
						public void setData(int isSuccess, int userType, int isDefautType) {
							//修改成功
							if (isDefautType == 1){
								// Only isDefautType 1 counts as success; only then are the local
								// preference and the label updated, so a failed change leaves both
								// untouched.
								saveSex(sexId);
								Utils.toastTips(ChangePersonInfoActivity.this, R.string.change_success);
								if (sexId == 0){
									sex.setText(R.string.men);
								} else{
									sex.setText(R.string.women);
								}
							} else{
								Utils.toastTips(ChangePersonInfoActivity.this, R.string.change_fail);
							}
						}
					});
				}else{
					Utils.toastTips(ChangePersonInfoActivity.this, R.string.internet_error);
				}
				// Runs after both branches, so the loading dialog closes whether or not parsing
				// succeeded.
				DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				Utils.toastTips(ChangePersonInfoActivity.this, R.string.internet_error);
			}
		});
	}
	
	/**
	 * 保存性别到本地
	 * @param sexId
	 */
	private void saveSex(int sexId){
		// Stores the same 0/1 code under register_user_sex.
		SharedPreferencesConfig.putInt(registerPreferences, "register_user_sex", sexId);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, keeping the camera file name across recreation.
		outState.putString("timeString", timeString);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//放弃调用摄像头或者相册获取图片时
		if (resultCode == RESULT_CANCELED)
			return;
		// Only RESULT_CANCELED returns early; any other result code goes on to the switch.
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// The picked image's URI goes straight to the cropper.
			startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			// Rebuilt from timeString; for example "IMG_" plus 14 digits gives
			// DCIM/Camera/IMG_<digits>.jpg, the file the camera was told to write.
			File temp = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + timeString + ".jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case RESULT_REQUEST_CODE:
			// The crop activity may return no intent, and then nothing is saved or uploaded.
			if (data != null) {
				getImageToView(data);
			}
			break;
		}
	}
	
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Uses RESULT_REQUEST_CODE so the cropped output comes back to the third case of
		// onActivityResult.
		startActivityForResult(Utils.getPhotoIntent(uri), RESULT_REQUEST_CODE);
	}
	
	/**
	 * 保存裁剪之后的图片数据
	 * @param data
	 */
	private void getImageToView(Intent data) {
		// The cropped bitmap is read from the "data" extra; without extras, no file is written and
		// no upload starts.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			filename = Utils.savePhoto(photo);
			uploadPhoto();
		}
	}
	
	/**
	 * 上传用户头像到服务器
	 */
	private void uploadPhoto(){
		// Shown before the request; every callback path and the IOException branch dismiss it.
		DialogConfig.showLoadDialog(ChangePersonInfoActivity.this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_submit);
		//上传的文件
		String fileKey = "uploadedfile";
        String url = UrlConfig.CHANGE_USER_PIC_PATH;
		// userId is the only form parameter and goes with the file sent under the field name
		// "uploadedfile".
		OkHttpManager.Param param1 = new OkHttpManager.Param("userId", userId);
		OkHttpManager.Param[] params = new OkHttpManager.Param[1];
		params[0] = param1;
		try {
			File file = new File(filename);
			OkHttpManager.postAsyn(url, file, fileKey, new OkHttpManager.OkHttpCallback() {
					
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)){
							GsonUtils.changeUserPic(response, new GsonUtils.ChangeUserPicCallBack() {
								
								@Override
								public void setData(int isSuccess, int userType, int isDefautType,
										String userPic) {
									//上传成功
									if (isDefautType == 1){
										// On success the server's returned URL replaces the
										// avatar, or the default picture if it is empty;
										// mUsersInfo is not updated here.
										Utils.toastTips(ChangePersonInfoActivity.this, R.string.upload_success);
										if (!TextUtils.isEmpty(userPic)){
											Picasso.with(mContext).load(userPic).into(facePic);
										} else{
											Picasso.with(mContext).load(R.drawable.phote).into(facePic);
										}
									} else{
										Utils.toastTips(ChangePersonInfoActivity.this, R.string.upload_fail);
									}
								}
							});
						}else{
							Utils.toastTips(ChangePersonInfoActivity.this, R.string.internet_error);
						}
						DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
					}
					
					@Override
					public void onFailure(Request request, IOException e) {
						// On transport failure the dialog closes first, then a network error toast
						// appears.
						DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
						Utils.toastTips(ChangePersonInfoActivity.this, R.string.internet_error);
					}
				}, params);
		} catch (IOException e) {
			// If building the upload throws IOException, only the loading dialog is closed, with
			// no message to the user.
			DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
		}
	}
	
}
