/*
 * Changes a merchant address that is used for shipping or for returns; the intent extra only
 * changes the title. The district is picked from a list dialog filled with a string array. On
 * submit the city, district and street fields are joined into one address, URL-encoded and posted
 * with the user id. A success reply closes the screen.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.DialogLocationAreaAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改商家的地址
 */
public class BusinerLocationChangeActivity extends BaseActivity implements View.OnClickListener {
	//街道详细地址
	private EditText locationDetail;

	/**
	 * These three hold the text read from the form at submit time; submitLocation joins them in
	 * the order city, area, location.
	 */
	private String area;
	private String location;
	private String city;

	private Button addBtn;

	//选择地区
	private LinearLayout selectArea;
	private TextView locationArea;
	
	private TextView locationCity;
	
	private Dialog mDialog;
    private ListView mListView;
	
	private DialogLocationAreaAdapter mAdapter;
	
	/**
	 * District names from the city_area resource, loaded once in initView and passed to the dialog
	 * list each time it opens.
	 */
	private String[] areas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_businer_location_change);
		super.onCreate(savedInstanceState);
		
		initView();
	}

	private void initView() {
		imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
		headSearch.setOnClickListener(this);
		
		locationDetail = (EditText) findViewById(R.id.add_location_detail);

		selectArea = (LinearLayout) findViewById(R.id.add_location_select_area);
		locationArea = (TextView) findViewById(R.id.add_location_area);
		locationCity = (TextView) findViewById(R.id.add_location_provice_city);
		
		addBtn = (Button) findViewById(R.id.add_location_submit);
		addBtn.setOnClickListener(this);
		selectArea.setOnClickListener(this);
		
		// Read once here, so each dialog that opens later shows the same list.
		areas = getResources().getStringArray(R.array.city_area);
		
		// 0 is the shipping address and 1 the return address; both post to the same endpoint, only
		// the header text differs.
		int fromType  = getIntent().getIntExtra("businer_location_key", 0);
		if(fromType == 0) {
			headTitle.setText(R.string.change_businer_sendlocation_title);
		} else if(fromType == 1) {//退货的收货地址
			headTitle.setText(R.string.change_businer_refundlocation_title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_location_select_area:
			// The dialog hands back its dialog and list view, which are kept in fields so the item
			// listener can dismiss the dialog after a district is picked.
			DialogConfig.selectLocationAreaDialog(this, new DialogConfig.SelectAreaCallBack() {
				
				@Override
				public void getView(Dialog dialog, ListView listView) {
					mDialog = dialog;
					mListView = listView;
					
					mAdapter = new DialogLocationAreaAdapter(BusinerLocationChangeActivity.this);
					mAdapter.setData(Utils.getDialogDatas(areas));
					listView.setAdapter(mAdapter);
					
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        	// The picked district only fills the area text view; it is read back
                        	// from there when the form is submitted.
                        	String tempArea = (String) mAdapter.getItem(position);
                        	locationArea.setText(tempArea);
                        	mDialog.dismiss();
                        }
                    });
				}
			});
			break;
		case R.id.add_location_submit:
			// Only the street detail is trimmed; the city and district are taken from their text
			// views exactly as they are shown.
			location = locationDetail.getText().toString().trim();
			city = locationCity.getText().toString();
			area = locationArea.getText().toString();
			
			// Only the street detail is required; the city and district are sent as they stand,
			// even if no district was picked.
			if (TextUtils.isEmpty(location)) {
				Toast.makeText(this, R.string.location_detail_not_empty, Toast.LENGTH_LONG).show();
			} else {
				submitLocation();
			}
			break;
		case R.id.head_search:
			finish();
			break;
		default:
			break;
		}
	}

	// 提交填写的地址信息
	private void submitLocation() {
		DialogConfig.showLoadDialog(BusinerLocationChangeActivity.this,loadDialog, loadImgPro, loadTipsTv, R.string.dialog_submit);

		String url = UrlConfig.BUSINER_CHANGE_SHOPLOCATION_PATH;
		OkHttpManager.Param[] params = null;
		try {
			// The three parts are joined with no separator, then encoded as UTF-8; the catch
			// cannot run in practice because UTF-8 is always supported.
			params = new OkHttpManager.Param[] { new OkHttpManager.Param("userId", userId),
					new OkHttpManager.Param("shopAddress", URLEncoder.encode(city + area + location, "utf-8")) };
		} catch (UnsupportedEncodingException e) {
			//不会存在
		}

		OkHttpManager.postAsString(url, new OkHttpManager.OkHttpCallback() {

					@Override
					public void onResponse(String response) {
						if(!TextUtils.isEmpty(response)) {
							GsonUtils.changeBusinerInfo(response, new GsonUtils.changeNikeNameCallBack() {
								
								@Override
								public void setData(int id, int state, int isSuccess) {
									// A success reply closes the screen, and any other value keeps
									// the form open with a failure toast.
									if(isSuccess == 1) {
										Utils.toastTips(BusinerLocationChangeActivity.this, R.string.change_success);
										finish();
									} else {
										Utils.toastTips(BusinerLocationChangeActivity.this, R.string.change_fail);
									}
								}
							});
						} else {
							Utils.toastTips(BusinerLocationChangeActivity.this, R.string.internet_error);
						}
						
						// Here the dialog is closed only after the reply has been handled, on both
						// the empty and the non-empty path.
						DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
					}

					@Override
					public void onFailure(Request request, IOException e) {
						Utils.toastTips(BusinerLocationChangeActivity.this, R.string.internet_error);
						DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
					}
				}, params);
	}
}
