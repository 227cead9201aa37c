/*
 * Lets the user edit the invoice choices for one shopping-cart entry and hands them back through a
 * static callback. initView copies the invoice fields of the ShopCarInfo from the launching Intent
 * into member state, sets the option pairs and list selection from them, and at once reports the
 * unchanged values. onClick and the list listener from getData then change that state and the
 * visible panels. Confirm checks the state, reports it with the same cart position and finishes.
 * setDebitCallBack must have been called before this activity starts, since initView already calls
 * the callback.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.adapter.DebitCateAdapter;
import com.garletec.xiaobaicaiproject.entity.ShopCarInfo;
import com.garletec.xiaobaicaiproject.utis.ShowAllItemListView;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.ArrayList;
import java.util.List;

public class DebitInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView debitNo, debitNeed, debitPage, debitDianZi, debitPerson,
			debitCompay;
	private LinearLayout showDebitNeed, showPersonInfo;
	private EditText phoneInput, emailInput, debitNameInput;
	private Button confirm;
	private ShowAllItemListView listView;
	private DebitCateAdapter mAdapter;

	/**
	 * mDebitNeedInt is 0 for no invoice and 1 otherwise; mDebitTypeInt is 1 when debitPage is
	 * chosen and 2 when debitDianZi is chosen.
	 */
	private int mDebitNeedInt, mDebitTypeInt;
	private String mDebitBegin;
	private String mDebitPhone, mDebitEmail, mDebitContent, mDebitBeginName;
	/**
	 * Static, so it is shared by every instance and the last setDebitCallBack call wins.
	 */
	private static GetDebitInfoCallBack callBack;
	private String[] debitCates;
	/**
	 * Taken from the Intent and returned unchanged so the receiver knows which cart entry the
	 * invoice data belongs to.
	 */
	private int currentPosition;

	public static void setDebitCallBack(GetDebitInfoCallBack mCallBack) {
		callBack = mCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_debit_info);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.debit_info_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);

		debitNo = (TextView) findViewById(R.id.debit_no);
		debitNeed = (TextView) findViewById(R.id.debit_need);
		showDebitNeed = (LinearLayout) findViewById(R.id.show_debit_need);
		debitPage = (TextView) findViewById(R.id.debit_page);
		debitDianZi = (TextView) findViewById(R.id.debit_internet);
		debitPerson = (TextView) findViewById(R.id.debit_person);
		debitCompay = (TextView) findViewById(R.id.debit_company);
		showPersonInfo = (LinearLayout) findViewById(R.id.show_person_info);
		phoneInput = (EditText) findViewById(R.id.debit_phoneinput);
		emailInput = (EditText) findViewById(R.id.debit_emailinput);
		debitNameInput = (EditText) findViewById(R.id.debit_name);
		confirm = (Button) findViewById(R.id.confirm);
		listView = (ShowAllItemListView) findViewById(R.id.debit_list);
		mAdapter = new DebitCateAdapter(DebitInfoActivity.this);

		debitNo.setText("不需要发票");
		debitNeed.setText("需要发票");
		debitPage.setText("纸质发票");
		debitDianZi.setText("电子发票");
		debitPerson.setText("个人");
		debitCompay.setText("公司");
		// The category names must be loaded before getData, which fills the adapter from them, and
		// before the selection loop below.
		debitCates = getResources().getStringArray(R.array.debit_cate_names);
		getData();

		Intent intent = getIntent();
		ShopCarInfo info = (ShopCarInfo) intent
				.getSerializableExtra("shopcarinfo");
		currentPosition = intent.getIntExtra("currentPosition", 0);
		mDebitNeedInt = info.getInvoiceNeedInt();
		mDebitTypeInt = info.getInvoiceTypeInt();
		mDebitBegin = info.getInvoiceBegin();
		mDebitPhone = info.getInvoicePhone();
		mDebitEmail = info.getInvoiceEmail();
		mDebitContent = info.getInvoiceContent();
		mDebitBeginName = info.getInvoiceName();

		// Each option pair is passed to Utils.setTextChange with the chosen view first, the same
		// order onClick uses.
		if (mDebitNeedInt == 0) {
			Utils.setTextChange(DebitInfoActivity.this, debitNo, debitNeed,
					null, null);
			showDebitNeed.setVisibility(View.GONE);
		} else {
			Utils.setTextChange(DebitInfoActivity.this, debitNeed, debitNo,
					null, null);
			showDebitNeed.setVisibility(View.VISIBLE);
			if (mDebitTypeInt == 1) {
				Utils.setTextChange(DebitInfoActivity.this, debitPage,
						debitDianZi, null, null);
				showPersonInfo.setVisibility(View.GONE);
			} else {
				Utils.setTextChange(DebitInfoActivity.this, debitDianZi,
						debitPage, null, null);
				showPersonInfo.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mDebitPhone)) {
					phoneInput.setText(mDebitPhone);
				}
				if (!TextUtils.isEmpty(mDebitEmail)) {
					emailInput.setText(mDebitEmail);
				}
			}
			// Any value other than the debitPerson label, including null, selects the company
			// option.
			if (TextUtils.equals(mDebitBegin, "个人")) {
				Utils.setTextChange(DebitInfoActivity.this, debitPerson,
						debitCompay, null, null);
			} else {
				Utils.setTextChange(DebitInfoActivity.this, debitCompay,
						debitPerson, null, null);
			}
			if (!TextUtils.isEmpty(mDebitBeginName)) {
				debitNameInput.setText(mDebitBeginName);
			}
			// The loop has no break, so duplicate names leave the last match selected. No match
			// leaves the adapter's own default position.
			for (int i = 0; i < debitCates.length; i++) {
				if (TextUtils.equals(mDebitContent, debitCates[i])) {
					mAdapter.setCurrentPosition(i);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		debitNo.setOnClickListener(this);
		debitNeed.setOnClickListener(this);
		debitPage.setOnClickListener(this);
		debitDianZi.setOnClickListener(this);
		debitPerson.setOnClickListener(this);
		debitCompay.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Reports the loaded values right away, so the caller holds them even if the user leaves
		// with the back button without confirming.
		callBack.setDebitInfo(mDebitNeedInt, mDebitTypeInt, mDebitBegin,
				mDebitPhone, mDebitEmail, mDebitContent, mDebitBeginName,
				currentPosition);
	}

	private void getData() {
		mAdapter.setData(getInfos(debitCates));
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's text becomes the invoice content, and its row becomes the
				// highlighted one.
				mDebitContent = (String) mAdapter.getItem(position);
				mAdapter.setCurrentPosition(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Returns null for a null or empty array; otherwise it returns a new list with the same names
	 * in the same order. For example, three names give a three-element list.
	 */
	private List<String> getInfos(String[] tempInfos) {
		List<String> infos = null;
		if (tempInfos != null && tempInfos.length > 0) {
			infos = new ArrayList<String>();
			for (int i = 0; i < tempInfos.length; i++) {
				infos.add(tempInfos[i]);
			}
			return infos;
		}
		return infos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.debit_no:
			Utils.setTextChange(DebitInfoActivity.this, debitNo, debitNeed,
					null, null);
			showDebitNeed.setVisibility(View.GONE);
			// Choosing no invoice clears only the content. Type, title and the text inputs keep
			// their values.
			mDebitNeedInt = 0;
			mDebitContent="";
			break;
		case R.id.debit_need:
			Utils.setTextChange(DebitInfoActivity.this, debitNeed, debitNo,
					null, null);
			showDebitNeed.setVisibility(View.VISIBLE);
			// Choosing an invoice resets to defaults: the first category, debitPage (type 1) and
			// the person title. For example, a prior electronic company choice becomes paper and
			// person, while typed phone and email text stays in the inputs.
			mDebitNeedInt = 1;
			mDebitContent=debitCates[0];
			mAdapter.setCurrentPosition(0);
			mAdapter.notifyDataSetChanged();
			showPersonInfo.setVisibility(View.GONE);
			mDebitTypeInt=1;
			mDebitBegin="个人";
			Utils.setTextChange(DebitInfoActivity.this, debitPage, debitDianZi, null,
					null);
			Utils.setTextChange(DebitInfoActivity.this, debitPerson, debitCompay, null,
					null);
			break;
		case R.id.debit_page:
			Utils.setTextChange(DebitInfoActivity.this, debitPage, debitDianZi,
					null, null);
			showPersonInfo.setVisibility(View.GONE);
			mDebitTypeInt = 1;
			break;
		case R.id.debit_internet:
			Utils.setTextChange(DebitInfoActivity.this, debitDianZi, debitPage,
					null, null);
			showPersonInfo.setVisibility(View.VISIBLE);
			mDebitTypeInt = 2;
			break;
		case R.id.debit_person:
			Utils.setTextChange(DebitInfoActivity.this, debitPerson,
					debitCompay, null, null);
			mDebitBegin = "个人";
			break;
		case R.id.debit_company:
			Utils.setTextChange(DebitInfoActivity.this, debitCompay,
					debitPerson, null, null);
			mDebitBegin = "公司";
			break;
		case R.id.confirm:
			// All three inputs are read even when their panel is hidden. Phone and email typed
			// while the electronic type was chosen are still sent after switching to paper.
			mDebitPhone = phoneInput.getText().toString().trim();
			mDebitEmail = emailInput.getText().toString().trim();
			mDebitBeginName = debitNameInput.getText().toString().trim();
			// Checks run only when an invoice is needed. The phone is required and format-checked
			// only for type 2, and the name is required for either type. Each break keeps the
			// activity open without calling back.
			if (mDebitNeedInt == 1) {
				if (mDebitTypeInt == 2) { //需要电子发票
					if (TextUtils.isEmpty(mDebitPhone)) {
						Utils.toastTips(DebitInfoActivity.this,
								R.string.phone_not_empty);
						break;
					}
					if (!Utils.isPhone(mDebitPhone)) {
						Utils.toastTips(DebitInfoActivity.this, R.string.phone_format_error);
						break;
					}
				}
				if (TextUtils.isEmpty(mDebitBeginName)) {
					Utils.toastTips(DebitInfoActivity.this,
							R.string.invoice_not_empty);
					break;
				}
			} 
			callBack.setDebitInfo(mDebitNeedInt, mDebitTypeInt, mDebitBegin,
					mDebitPhone, mDebitEmail, mDebitContent, mDebitBeginName,
					currentPosition);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives all invoice fields plus the cart position given in the Intent.
	 */
	public interface GetDebitInfoCallBack {
		public void setDebitInfo(int mDebitNeedInt, int mDebitTypeInt,
				String mDebitBegin, String mDebitPhone, String mDebitEmail,
				String mDebitContent, String mDebitBeginName, int currentPostion);
	}

}
