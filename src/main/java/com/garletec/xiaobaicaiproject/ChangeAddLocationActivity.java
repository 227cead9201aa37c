/*
 * Lets the user enter a consignee name, phone, area and street address, either creating a new
 * address or editing one passed in the launching Intent under "GoodsLocationInfo". initView wires
 * the views and pre-fills them when an existing address is supplied. onClick validates the input,
 * and submitLocation then posts it to the change endpoint or the add endpoint, depending on
 * whether that address is present. Text watchers keep each clear button visible only while its
 * field holds non-blank text. The default-address checkbox is mirrored in isSelected and
 * currentId, and currentId is what gets sent as isDefault.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.adapter.DialogLocationAreaAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.entity.GoodsLocationInfo;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址添加和编辑界面
 * 
 */
public class ChangeAddLocationActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText consignee, consigneePhone, locationDetail;// 收货人
	private LinearLayout consigneeClean, phoneClean, locationClean,
			selectArea;// 选择地区
	private TextView locationCity, locationArea;// 收货 省 城市 地区
	private Button addBtn;
	/**
	 * Refreshed from the fields by the text watchers and read again on submit; submitLocation
	 * relies on them, so they must hold the submitted values before it runs.
	 */
	private String name, phone;// 收货人 手机号码
	/**
	 * location is refreshed like name and phone, while city and area are read from their TextViews
	 * only when submit is pressed.
	 */
	private String location, city, area;// 收货位置 城市 地区

	// 对话框选择
	private String[] areas;
	/**
	 * Replaced each time the area dialog builds its list; the row click handler dismisses whatever
	 * dialog is stored here.
	 */
	private Dialog mDialog;
	private ListView mListView;
	private DialogLocationAreaAdapter mAdapter;

	// 编辑数据
	private GoodsLocationInfo info;

	// 默认地址
	private ImageView imgSelectDefault;
	/**
	 * Kept in step with currentId: true pairs with 1, false with 0.
	 */
	private boolean isSelected;

	/**
	 * Tell each MyEditClick watcher which of the three fields it serves.
	 */
	private final int NAME_ID = 1, PHONE_ID = 2, LOCATION_ID = 3;
	/**
	 * Sent as isDefault: 1 means default address, 0 means not. Inside MyEditClick, the watcher's
	 * own field of the same name shadows this one.
	 */
	private int currentId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate already runs with
		// this layout installed.
		setContentView(R.layout.activity_change_add_location);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// The header search slot is reused as a back button; its click finishes the activity.
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);
		consignee = (EditText) findViewById(R.id.add_location_name);
		consigneeClean = (LinearLayout) findViewById(R.id.add_location_name_clean);
		consigneePhone = (EditText) findViewById(R.id.add_location_phone);
		phoneClean = (LinearLayout) findViewById(R.id.add_location_phone_clean);
		locationDetail = (EditText) findViewById(R.id.add_location_detail);
		locationClean = (LinearLayout) findViewById(R.id.add_location_detail_clean);
		selectArea = (LinearLayout) findViewById(R.id.add_location_select_area);
		locationArea = (TextView) findViewById(R.id.add_location_area);
		locationCity = (TextView) findViewById(R.id.add_location_provice_city);
		addBtn = (Button) findViewById(R.id.add_location_submit);
		imgSelectDefault = (ImageView) findViewById(R.id.img_select_defult);

		addBtn.setOnClickListener(this);
		selectArea.setOnClickListener(this);
		consigneeClean.setOnClickListener(this);
		phoneClean.setOnClickListener(this);
		locationClean.setOnClickListener(this);
		imgSelectDefault.setOnClickListener(this);
		consignee.addTextChangedListener(new MyEditClick(NAME_ID));
		consigneePhone.addTextChangedListener(new MyEditClick(PHONE_ID));
		locationDetail.addTextChangedListener(new MyEditClick(LOCATION_ID));

		// Supplies both the starting area for a new address and the rows of the area-picker
		// dialog.
		areas = getResources().getStringArray(R.array.city_area);

		// A non-null value switches the screen into edit mode and also decides the endpoint used
		// on submit.
		info = (GoodsLocationInfo) getIntent().getSerializableExtra(
				"GoodsLocationInfo");

		if (info != null) {
			consignee.setText(info.getGoodsReciptMan());
			consigneePhone.setText(info.getGoodsReciptManPhone());
			// 增加地区显示
			String currentArea = info.getCountry();
			locationArea.setText(currentArea);
			locationDetail.setText(info.getLocationDetail());

			// A saved flag of 1 starts the checkbox checked; any other value starts it unchecked.
			if (info.getDefaultAddressInt() == 1) {
				isSelected = true;
				imgSelectDefault.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_pressed));
				currentId = 1;
			} else {
				isSelected = false;
				imgSelectDefault.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_normal));
				currentId = 0;
			}
			// The watchers have already run for each setText above; these lines then force all
			// three clear buttons visible, even if a restored field was empty.
			consigneeClean.setVisibility(View.VISIBLE);
			phoneClean.setVisibility(View.VISIBLE);
			locationClean.setVisibility(View.VISIBLE);
			headTitle.setText(R.string.edit_location_title);
			addBtn.setText(R.string.location_confirm);
		} else {
			headTitle.setText(R.string.change_add_location_title);
			// A new address starts with the first entry of the area array.
			locationArea.setText(areas[0]);
			addBtn.setText(R.string.location_substr);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_location_select_area:
			// 选择区域
			DialogConfig.selectLocationAreaDialog(this,
					new DialogConfig.SelectAreaCallBack() {
						@Override
						public void getView(Dialog dialog, ListView listView) {
							// The dialog and list view come from DialogConfig's callback; the
							// adapter is rebuilt from the area array every time the picker opens.
							mDialog = dialog;
							mListView = listView;
							mAdapter = new DialogLocationAreaAdapter(
									ChangeAddLocationActivity.this);
							mAdapter.setData(Utils.getDialogDatas(areas));
							listView.setAdapter(mAdapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The adapter item is cast to String and copied into
									// locationArea, which submit later reads as areaId3.
									String tempArea = (String) mAdapter
											.getItem(position);
									locationArea.setText(tempArea);
									mDialog.dismiss();
								}
							});
						}
					});
			break;
		case R.id.add_location_submit:
			// Checks run in order (name present, phone present, phone format, detail present), and
			// the first failure shows a toast and returns without any request. City and area are
			// not checked.
			name = consignee.getText().toString().trim();
			phone = consigneePhone.getText().toString().trim();
			location = locationDetail.getText().toString().trim();

			city = locationCity.getText().toString();
			area = locationArea.getText().toString();

			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, R.string.consinee_not_empty,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, R.string.phone_not_empty,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (!Utils.isPhone(phone)) {
				Toast.makeText(this, R.string.phone_format_error,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(location)) {
				Toast.makeText(this, R.string.location_detail_not_empty,
						Toast.LENGTH_LONG).show();
				return;
			}
			submitLocation();
			break;
		case R.id.add_location_name_clean:
			// Each clear button acts only when the trimmed text is non-empty; setText("") also
			// fires the watcher, which hides the button too.
			name = consignee.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				consignee.setText("");
				consigneeClean.setVisibility(View.GONE);
			}
			break;
		case R.id.add_location_phone_clean:
			phone = consigneePhone.getText().toString().trim();
			if (!TextUtils.isEmpty(phone)) {
				consigneePhone.setText("");
				phoneClean.setVisibility(View.GONE);
			}
			break;
		case R.id.add_location_detail_clean:
			location = locationDetail.getText().toString().trim();
			if (!TextUtils.isEmpty(location)) {
				locationDetail.setText("");
				locationClean.setVisibility(View.GONE);
			}
			break;
		case R.id.img_select_defult://默认地址
			// Toggles the checkbox image, isSelected and currentId together so the sent isDefault
			// matches what is shown.
			if(!isSelected){
				isSelected = true;
				imgSelectDefault.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_pressed));
				currentId = 1;
			}else{
				isSelected = false;
				imgSelectDefault.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));
				currentId = 0;
			}
			break;
		case R.id.head_search:
			finish();
			break;
		}
	}

	/**
	 * One watcher is attached per EditText, and its id picks the field. After every edit it copies
	 * the trimmed text into the shared field (for example, "  Li " becomes "Li") and shows the
	 * clear button only if the result is non-empty.
	 */
	private class MyEditClick implements TextWatcher {
		private int currentId;

		public MyEditClick(int id) {
			this.currentId = id;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (currentId == NAME_ID) {
				name = consignee.getText().toString().trim();
				if (!TextUtils.isEmpty(name)) {
					consigneeClean.setVisibility(View.VISIBLE);
				} else {
					consigneeClean.setVisibility(View.GONE);
				}
			} else if (currentId == PHONE_ID) {
				phone = consigneePhone.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)) {
					phoneClean.setVisibility(View.VISIBLE);
				} else {
					phoneClean.setVisibility(View.GONE);
				}
			} else if (currentId == LOCATION_ID) {
				location = locationDetail.getText().toString().trim();
				if (!TextUtils.isEmpty(location)) {
					locationClean.setVisibility(View.VISIBLE);
				} else {
					locationClean.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * 提交收获地址接口
	 */
	private void submitLocation() {
		// The loading dialog opened here is dismissed in both the response and the failure
		// callbacks.
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,
				R.string.dialog_submit);
		String url = null;
		OkHttpManager.Param[] params = null;
		try {
			// Edit mode adds the addressId and posts to the change path; otherwise the same fields
			// go to the add path. Text values are URL-encoded as UTF-8 first, while phone, userId
			// and the numbers go as they are, and areaId1 is always the same fixed value.
			if (info != null) {
				url = UrlConfig.CHANGE_GOODS_LOCATION_PATH;
				params = new OkHttpManager.Param[] {
						new OkHttpManager.Param("addressId", String.valueOf(info.getId())),
						new OkHttpManager.Param("isDefault", String.valueOf(currentId)),
						new OkHttpManager.Param("userId", userId),
						new OkHttpManager.Param("userName", URLEncoder.encode(name, "utf-8")),
						new OkHttpManager.Param("userPhone", phone),
						new OkHttpManager.Param("areaId1", URLEncoder.encode("上海", "utf-8")),
						new OkHttpManager.Param("areaId2", URLEncoder.encode(city, "utf-8")),
						new OkHttpManager.Param("areaId3", URLEncoder.encode(area, "utf-8")),
						new OkHttpManager.Param("address", URLEncoder.encode(location,
								"utf-8")) };
			} else {
				url = UrlConfig.ADD_GOODS_LOCATION_PATH;
				params = new OkHttpManager.Param[] {
						new OkHttpManager.Param("isDefault", String.valueOf(currentId)),
						new OkHttpManager.Param("userId", userId),
						new OkHttpManager.Param("userName", URLEncoder.encode(name, "utf-8")),
						new OkHttpManager.Param("userPhone", phone),
						new OkHttpManager.Param("areaId1", URLEncoder.encode("上海", "utf-8")),
						new OkHttpManager.Param("areaId2", URLEncoder.encode(city, "utf-8")),
						new OkHttpManager.Param("areaId3", URLEncoder.encode(area, "utf-8")),
						new OkHttpManager.Param("address", URLEncoder.encode(location,
								"utf-8")) };
			}
		} catch (UnsupportedEncodingException e1) {

		}

		// The callback picks its parser by the same info check that chose the URL, so add and edit
		// responses are parsed separately.
		OkHttpManager.postAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					if (info != null) {
						GsonUtils
								.changeGoosLocation(
										response,
										new com.garletec.xiaobaicaiproject.utis.GsonUtils.AddLocationCallBack() {
											@Override
											public void setData(int success,
													int code, int isSuccesInt) {
												// An isSuccesInt of 1 counts as success and closes
												// the screen; the list screen reloads in onRestart
												// when it comes back into view.
												if (isSuccesInt == 1) {
													Utils.toastTips(
															ChangeAddLocationActivity.this,
															R.string.change_success);
													ChangeAddLocationActivity.this
															.finish();
												} else {
													Utils.toastTips(
															ChangeAddLocationActivity.this,
															R.string.change_fail);
												}
											}
										});
					} else {
						GsonUtils
								.addGoosLocation(
										response,
										new com.garletec.xiaobaicaiproject.utis.GsonUtils.AddLocationCallBack() {
											@Override
											public void setData(int success,
													int code, int isSuccesInt) {
												if (isSuccesInt == 1) {
													Utils.toastTips(
															ChangeAddLocationActivity.this,
															R.string.add_success);
													ChangeAddLocationActivity.this
															.finish();
												} else {
													Utils.toastTips(
															ChangeAddLocationActivity.this,
															R.string.add_fail);
												}
											}
										});
					}
				} else {
					// An empty response body is treated the same as a network failure.
					Utils.toastTips(ChangeAddLocationActivity.this,
							R.string.internet_error);
				}
				// Runs after every response branch, so the dialog closes whether parsing succeeded
				// or not.
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
			}

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(ChangeAddLocationActivity.this,
						R.string.internet_error);
				DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);

			}

		}, params);
	}

}
