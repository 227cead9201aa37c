/*
 * Lets the user review an order's goods with comment text, three star ratings, an option to hide
 * their name and up to eight pictures from the camera or a gallery picker, then posts it all as a
 * multipart upload. The picture list is a static list that the zoom and picker screens also
 * receive or fill. Before leaving for the camera or gallery, the draft is written to two
 * preference stores, and onResume reads it back so the form survives the round trip. Submitting
 * shrinks each picture into the cache directory and sends it with the form fields. A success
 * reply, the back key or the title back button finish the screen and wipe the stored draft.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;
import com.garletec.xiaobaicaiproject.selectmanypicture.adapter.ImagePublishAdapter;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.ImageItem;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 写评论
 *
 */
public class WriteCommentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned inside the DialogConfig callback in initPopWindow; the grid's add cell toggles it
	 * and its three buttons route to onClick.
	 */
	private PopupWindow popWindow;
	private LinearLayout parent;
	private ImagePublishAdapter mPicAdapter;//图片适配器
	//传递过来的图片集合
	public static List<ImageItem>  mDataList = new ArrayList<ImageItem>();
	//评论文字
	private EditText mEditText;
	/**
	 * Their listeners copy each rating into the matching int field below, truncated to whole
	 * stars.
	 */
	private RatingBar mRatingBarService,mRatingBarWuLiu,mRatingBarGoods;
	/**
	 * Draft store named "write_comment_key", opened in initView; onResume and saveCommentData both
	 * depend on it being set first.
	 */
	private SharedPreferences writeSharedPreferences;
	private OrdersInfo ordersInfo;
	private String commentText;
	
	/**
	 * Static handle to the most recently created instance, reassigned in every onCreate.
	 */
	public static WriteCommentActivity commentInstance;
	private String goodsPic;//商品图片链接
	private ImageView mSellectImg;
	private ImageView mGoodsImg;
	
	/**
	 * Taken from the OrdersInfo extra, or restored from the draft store in onResume when a
	 * positive value was saved.
	 */
	private int ordersId,goodsId;
	/**
	 * Whole-star scores; they stay 0 until a rating bar changes or a saved draft restores them.
	 */
	private int ratingServiceNumber,ratingWlNumber,ratingGoodsNumber;
	
	/**
	 * Parallel arrays built in submitComment: entry i names the form field and file of the i-th
	 * picture.
	 */
	private String[] fileKeys;
	private File[] files;
	/**
	 * Mirrors isHideNameInt == 1 and decides which way the checkbox click flips.
	 */
	private boolean isSelect;
	
	//是否隐藏用户名称，0不隐藏，1隐藏
	private int isHideNameInt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before BaseActivity.onCreate runs.
		setContentView(R.layout.activity_write_comment);
		super.onCreate(savedInstanceState);
		commentInstance = this;
		if (savedInstanceState != null) {
			// Restores the camera output path if the activity was recreated while the camera app
			// was in front.
			path = savedInstanceState.getString("camera_path");
		}
		// initData must run before initView, because the adapter built there captures whatever
		// list mDataList points to at that moment.
		initData();
		initPopWindow();
		initView();
		
	}

	private void initPopWindow() {
		parent = (LinearLayout) findViewById(R.id.main);
		DialogConfig.getPicPopWindow(this,R.string.pop_pic_select, new DialogConfig.PopPicCallBack() {
			
			@Override
			public void getView(PopupWindow poPupWindow, Button popCarmar,
					Button popGallery, Button popCancel) {
				popWindow = poPupWindow;
				popCarmar.setOnClickListener(WriteCommentActivity.this);
				popGallery.setOnClickListener(WriteCommentActivity.this);
				popCancel.setOnClickListener(WriteCommentActivity.this);
				
			}
		});
	}

	/**
	 * Builds the picture list from the saved temporary images first, then appends any list passed
	 * in the "image_list" extra.
	 */
	private void initData() {
		getTempFromPref();//恢复暂存的图片
		List<ImageItem> incomingDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (incomingDataList != null){
			mDataList.addAll(incomingDataList);
		}
		
	}
	
	/**
	 * File path handed to the camera in takePhoto; onActivityResult turns it into a list item, and
	 * it is saved across recreation.
	 */
	private String path = "";
	
	   private void getTempFromPref() {
	        SharedPreferences sp = getSharedPreferences("myApp",Context.MODE_PRIVATE);
	        String prefStr = sp.getString("pref_temp_images", null);
	        if (!TextUtils.isEmpty(prefStr)){
	        	// Replaces the static list object, not just its contents, with the pictures saved
	        	// by saveTempToPref.
	        	List<ImageItem> tempImages = JSON.parseArray(prefStr,ImageItem.class);
	        	mDataList = tempImages;
	        }
	    }
	 
	/**
	 * 被其他activity覆盖后，数据恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Pictures may have been added by onActivityResult or another screen while this one was
		// covered, so the grid is redrawn.
		mPicAdapter.notifyDataSetChanged();
		
		//获取之前填写的评论文字
		String tempContent = SharedPreferencesConfig.getString(writeSharedPreferences, "write_comment_string_key");
		int tempNumber = SharedPreferencesConfig.getInt(writeSharedPreferences, "write_comment_int_key");
		int tempNumberW = SharedPreferencesConfig.getInt(writeSharedPreferences, "write_comment_wuliu_key");
		int tempNumberS = SharedPreferencesConfig.getInt(writeSharedPreferences, "write_comment_service_key");
		
		if (!TextUtils.isEmpty(tempContent)) {
			mEditText.setText(tempContent);
		}
		// A saved value only overrides the current field when it is positive, so a missing or zero
		// entry keeps whatever initView set.
		if (tempNumber > 0) {
			ratingGoodsNumber = tempNumber;
		}
		
		if (tempNumberW > 0) {
			ratingWlNumber = tempNumberW;
		}
		if (tempNumberS > 0) {
			ratingServiceNumber = tempNumberS;
		}
		int tempOrderId = SharedPreferencesConfig.getInt(writeSharedPreferences, "write_comment_ordersid_key");
		if (tempOrderId > 0) {
			ordersId = tempOrderId;
		}
		mRatingBarGoods.setRating(ratingGoodsNumber);
		mRatingBarWuLiu.setRating(ratingWlNumber);
		mRatingBarService.setRating(ratingServiceNumber);
		//商品图片
		String tempGoodsPic = SharedPreferencesConfig.getString(writeSharedPreferences, "write_comment_pic_key");
		if (!TextUtils.isEmpty(tempGoodsPic)) {
			goodsPic = tempGoodsPic;
			Picasso.with(this).load(tempGoodsPic).into(mGoodsImg);
		}
		int tempInt = SharedPreferencesConfig.getInt(writeSharedPreferences, "write_comment_hidename_key");
		// Unlike the other values, the hide-name flag is always taken from the store, and the
		// checkbox image is chosen to match it.
		isHideNameInt = tempInt;
		isSelect = isHideNameInt == 1;
		if (isHideNameInt == 1) {
			mSellectImg.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_pressed));
		} else {
			mSellectImg.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));
		}
		//商品id
		int tempGoodId = SharedPreferencesConfig.getInt(writeSharedPreferences, "write_comment_goodsid_key");
		if (tempGoodId > 0) {
			goodsId = tempGoodId;
		}
	}
	/** 当activity将要被回收时记录图片路径 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putString("camera_path", path);
	    // The picture list is also persisted here, because a static list does not survive process
	    // death.
	    saveTempToPref();
	}
	private void saveTempToPref(){
		SharedPreferences sp = getSharedPreferences("myApp",Context.MODE_PRIVATE);
		// The whole list is stored as one fastjson string and parsed back with JSON.parseArray in
		// getTempFromPref.
		String prefStr = JSON.toJSONString(mDataList);
		sp.edit().putString("pref_temp_images", prefStr).commit();
	}
	

	private void initView() {
		headTitle.setText(R.string.write_comment_title);
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		
		mGoodsImg = (ImageView) findViewById(R.id.write_comment_img);
		
		mEditText = (EditText) findViewById(R.id.write_comment_content);
		final GridView mGridView = (GridView) findViewById(R.id.pic_gridview);
		mRatingBarGoods = (RatingBar) findViewById(R.id.ratingbar_goods);
		mRatingBarWuLiu = (RatingBar) findViewById(R.id.ratingbar_wuliu);
		mRatingBarService = (RatingBar) findViewById(R.id.ratingbar_service);
		mSellectImg = (ImageView) findViewById(R.id.select_all);
		TextView submit = (TextView) findViewById(R.id.send);
		mSellectImg.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		
		//将需要保存数据存起来
		writeSharedPreferences = SharedPreferencesConfig.getSharedPreferences(this, "write_comment_key");
		//获取传递过来的对象
		ordersInfo = (OrdersInfo) getIntent().getSerializableExtra("ordersInfo");
		// Without this extra, order id, goods id and image stay at their defaults until onResume
		// restores a draft.
		if (ordersInfo != null) {
			ordersId = ordersInfo.getOrdesId();
			goodsPic = ordersInfo.getGoodsImg();
			goodsId = ordersInfo.getGoodsId();
			Picasso.with(WriteCommentActivity.this).load(goodsPic).into(mGoodsImg);
		}
		mRatingBarGoods.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast drops fractions, so a rating of 3.5 is stored as 3.
				ratingGoodsNumber = (int) rating;
			}
		});
		
		mRatingBarWuLiu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				ratingWlNumber = (int) rating;
			}
		});
		
		mRatingBarService.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				ratingServiceNumber = (int) rating;
			}
		});

		// The adapter receives the same list object that the camera and picker code add to, so
		// notifyDataSetChanged is enough to refresh it.
		mPicAdapter = new ImagePublishAdapter(this, mDataList);
		mGridView.setAdapter(mPicAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position just past the last picture is treated as the add cell: with 3
				// pictures, position 3 toggles the source popup and positions 0 to 2 open the zoom
				// view.
				if (position == getDataSize()){
					if (popWindow.isShowing()) {
						popWindow.dismiss();
					} else {
						popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					}
				} else {
					Intent intent = new Intent(WriteCommentActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list",(Serializable)  mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the gallery branch uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.select_all:
			if (!isSelect) {/*如果是不选择**/
				isSelect = true;
				isHideNameInt = 1;
				mSellectImg.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_pressed));
			} else {/*如果是选择**/
				isSelect = false;
				isHideNameInt = 0;
				mSellectImg.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));
			}
			break;
		case R.id.head_search://标题返回
			toBack();
			break;
		case R.id.send://发送
			//获取到评论内容
			commentText = mEditText.getText().toString().trim();
			if (TextUtils.isEmpty(commentText)) {
				Toast.makeText(this, R.string.data_not_empty, Toast.LENGTH_LONG).show();
			} else {
				submitComment();
			}
			
			break;
		case R.id.pop_cancel:
			popWindow.dismiss();
			break;
		case R.id.pop_carmar:
			// The camera and gallery both cover this screen, so the draft is stored first and
			// onResume restores it on return.
			saveCommentData();
			takePhoto();
			popWindow.dismiss();
			break;
		case R.id.pop_gallery:
			saveCommentData();
			intent.setClass(WriteCommentActivity.this, ImageBucketChooseActivity.class);
			// Tells the picker how many more pictures fit under the limit of eight.
			intent.putExtra("can_add_image_size", getAvailableSize());
			startActivity(intent);
			popWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 拍照临时保存数据
	 */
	private void saveCommentData() {
		commentText = mEditText.getText().toString().trim();
		// Text and ratings are saved only when present or positive, matching the positive-only
		// restore in onResume.
		if (!TextUtils.isEmpty(commentText)) {
			SharedPreferencesConfig.putString(writeSharedPreferences, "write_comment_string_key", commentText);
		} 
		//暂存图片
		saveTempToPref();
		
		if (ratingGoodsNumber > 0) {
			SharedPreferencesConfig.putInt(writeSharedPreferences, "write_comment_int_key", ratingGoodsNumber);
		}
		if (ratingWlNumber > 0) {
			SharedPreferencesConfig.putInt(writeSharedPreferences, "write_comment_wuliu_key", ratingWlNumber);
		}
		if (ratingServiceNumber > 0) {
			SharedPreferencesConfig.putInt(writeSharedPreferences, "write_comment_service_key", ratingServiceNumber);
		}
		if (ordersId > 0) {
			SharedPreferencesConfig.putInt(writeSharedPreferences, "write_comment_ordersid_key", ordersId);
		}
		// These three are written unconditionally, so a cleared hide-name choice is restored as 0
		// rather than left stale.
		SharedPreferencesConfig.putInt(writeSharedPreferences, "write_comment_hidename_key", isHideNameInt);
		SharedPreferencesConfig.putInt(writeSharedPreferences, "write_comment_goodsid_key", goodsId);
		SharedPreferencesConfig.putString(writeSharedPreferences, "write_comment_pic_key", goodsPic);
	}
	private void removeTempFromPref(){
		SharedPreferences sp = getSharedPreferences("myApp",Context.MODE_PRIVATE);
		sp.edit().remove("pref_temp_images").commit();
	}
	
	/**
	 * Null-tolerant size, used to locate the grid's add cell.
	 */
	private int getDataSize(){
		return mDataList == null ? 0: mDataList.size();
	}
	
	private int getAvailableSize(){
		// With 3 pictures this gives 5; with 10 the negative result is clamped to 0.
		int availSize = 8 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}
	
	public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }
	
	
	/**
	 * 拍照
	 */
	public void takePhoto(){
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		//用于保存调用相机拍照后所生成的文件
        File vFile = new File(Environment.getExternalStorageDirectory()+ "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg"); 
        // 如果文件夹路径不存在
        if (!vFile.exists()) {
        // 创建文件夹
         File vDirPath = vFile.getParentFile();
         // Creates the /myimage directory when the target file is absent, so the camera can write
         // into it.
         vDirPath.mkdirs();
        } else// 如果文件存在,删除它,否则将无法生成新的文件
         if (vFile.exists()) {
            // A file already at this name is removed before the camera writes there.
            vFile.delete();
        }
        //在回调函数中需要处理的路径
        path = vFile.getPath();

        Uri cameraUri = Uri.fromFile(vFile);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning a
        // thumbnail in the result intent.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	private static final int TAKE_PICTURE = 0x000000;
	
	/**
	 * 响应拍照activity的回调函数
	 */
	 @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     switch (requestCode) {
	     case TAKE_PICTURE:

	       // -1 is Activity.RESULT_OK; a cancelled shot, an empty path or a full list of eight
	       // adds nothing.
	       if (mDataList.size() < 8 && resultCode == -1 && !TextUtils.isEmpty(path)) {
	           ImageItem item = new ImageItem();
	           item.sourcePath = path;
	           mDataList.add(item);
	       }
	       break;
	       
	     default:
	       break;
	     }
	   }
	/**
	 * 上传图片与数据
	 */
	private void submitComment() {
		//显示提交对话框
	    	DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv, R.string.dialog_submit);
	    	// Each picture is sent under this prefix plus its 1-based index: two pictures become
	    	// uploadedfile1 and uploadedfile2, written as uploadedfile1.jpg and uploadedfile2.jpg
	    	// in the cache directory.
	    	String fileKey = "uploadedfile";
	    	//遍历图片集合,获取图片path集合 防止出现oom
			if (mDataList != null && mDataList.size() > 0) {
				fileKeys = new String[mDataList.size()];
				files = new File[mDataList.size()];
				for (int i = 0; i < mDataList.size(); i++) {
					fileKeys[i] = fileKey+(i+1);
					ImageItem item = mDataList.get(i);
					String path = item.sourcePath;
					// Decodes a reduced bitmap before compressing, so full-size camera images are
					// never held in memory.
					Bitmap bitmap = Utils.getSmallBitmap(path);
					// The small copy goes to the cache, so the chosen picture itself stays as it was.
					String fileName = getSmallPic(bitmap,new File(getCacheDir(), fileKeys[i] + ".jpg").getPath());
					files[i] = new File(fileName);
				}
			} 
	    	// Fields sent with the files; num tells the server how many uploadedfileN parts to
	    	// expect.
	    	OkHttpManager.Param[] params;
			try {
				params = new OkHttpManager.Param[]{
						//一共上传的图片数
						new OkHttpManager.Param("num", String.valueOf(mDataList.size())),
						//用户id
						new OkHttpManager.Param("userId", userId),
						//是否隐藏用户名称，0否，1是
						new OkHttpManager.Param("isHideName", String.valueOf(isHideNameInt)),
						//订单id
						new OkHttpManager.Param("orderId", String.valueOf(ordersId)),
						//商品id
						new OkHttpManager.Param("goodsId", String.valueOf(goodsId)),
						//服务分
						new OkHttpManager.Param("serviceScore", String.valueOf(ratingServiceNumber)),
						//时间分
						new OkHttpManager.Param("timeScore", String.valueOf(ratingWlNumber)),
						//评论等级
						new OkHttpManager.Param("grade", String.valueOf(ratingGoodsNumber)),
						//评论内容
						new OkHttpManager.Param("content", URLEncoder.encode(commentText, "utf-8"))};
					// The callbacks update views, report results with toasts and close the loading
					// dialog in both the failure and response paths.
					OkHttpManager.postAsyn(UrlConfig.SUBMIT_COMMENT_PATH, files, fileKeys,new OkHttpManager.OkHttpCallback() {
						@Override
						public void onFailure(Request request, IOException arg1) {
							Utils.toastTips(WriteCommentActivity.this, R.string.internet_error);
							DialogConfig.dismissLoginDialog(loadDialog,loadImgPro);
						}
						@Override
						public void onResponse(String response) {
							if (!TextUtils.isEmpty(response)){
								//Json解析服务器传来的数据
								GsonUtils.submitComment(response, new GsonUtils.PayToChOrderStatusCallBack() {
									@Override
									public void setData(int success, int code,
											int isSuccessInt) {
										// Only isSuccessInt == 1 counts as success; the screen
										// then finishes and cleanData wipes the stored draft and
										// picture list.
										if (isSuccessInt == 1) {
											Utils.toastTips(WriteCommentActivity.this, R.string.submit_success);
											WriteCommentActivity.this.finish();
											cleanData();
										} else {
											Utils.toastTips(WriteCommentActivity.this, R.string.submit_fail);
										}
										
									}
								});
							} else {
								Utils.toastTips(WriteCommentActivity.this, R.string.internet_error);
							}
							DialogConfig.dismissLoginDialog(loadDialog,loadImgPro);
						
						}
					},params);
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 压缩图片并写回原文件
	 * @param bitmap
	 * @param filename
	 * @return
	 */
	private String getSmallPic(Bitmap bitmap,String filename) {
		// Any existing file with this name is overwritten, so repeated submits reuse the same
		// cache names.
		File f = new File(filename);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			// If the file cannot be created or opened, the path is returned without any image
			// written to it.
			return filename;
		}
		// JPEG quality 30 trades image detail for a smaller upload.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filename;
	}

	
    /**
     * 清除数据
     */
    private void cleanData(){
    	// Delegates to toBack, which both finishes and clears the draft.
    	toBack();
    }
	/**
	 * 返回并且清楚数据
	 */
	private void toBack() {
		// finish only schedules closing, so the clean-up below still runs in this call.
		finish();
		writeSharedPreferences.edit()
				.remove("write_comment_int_key")
				.remove("write_comment_wuliu_key")
				.remove("write_comment_string_key")
				.remove("write_comment_service_key")
				.remove("write_comment_ordersid_key")
				.remove("write_comment_hidename_key")
				.remove("write_comment_pic_key")
				.remove("write_comment_goodsid_key")
				.commit();
		// Clears the shared static list so the next review starts with no pictures; the adapter is
		// notified because it holds the same list.
		mDataList.clear();
		removeTempFromPref();
		mPicAdapter.notifyDataSetChanged();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isTouch = false;
		int keyCode = event.getKeyCode();
		// Only the key-down of Back is consumed: it discards the draft and closes the screen, and
		// returning true keeps the default back handling from running; all other events go to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			cleanData();
			isTouch = true;
		} else {
			isTouch = super.dispatchKeyEvent(event);
		}
		return isTouch;
	}
}
