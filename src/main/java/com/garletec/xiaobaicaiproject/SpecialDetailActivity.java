/*
 * Shows an album's detail screen: a header with image, name, time, badge, comment count and
 * inserted views sits above a paged comment list, with a comment box and a collect toggle below.
 * onCreate reads the album id and source type, builds the header and then the list; getHeadData
 * and getData each fetch over OkHttp and fill views from parsed callbacks. The fields currentPage,
 * mCommentInfos, isReferensh, isSecond and isCollectClick carry state between pull-to-refresh,
 * load-more, comment submission and collect requests. Sending, collecting and the cart icon open
 * LoginActivity instead when userPhone is empty.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.adapter.SpecialDetailCommentAdapter;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.dao.DBDao;
import com.garletec.xiaobaicaiproject.entity.CommentInfo;
import com.garletec.xiaobaicaiproject.entity.CyclePlayInfo;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.pulltorefresh.PullToRefreshLayout;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/***
 * 专辑详情
 * 
 */
public class SpecialDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private int specialId;
	private ImageView img;
	private TextView specialName;
	private TextView timeTv;
	private TextView selectTv;
	private LinearLayout addView;
	private ListView listView;
	private TextView commentTips;
	private View headView;
	private EditText contentInput;
	private TextView send;
	private ImageView shopCraImg;
	private String content;
	/**
	 * Names the next comment page to fetch: getData puts it in the URL and increments it only
	 * after a non-empty page arrives, while refresh and a successful submission reset it to 1.
	 */
	private int currentPage = 1;
	private int pageSize = 5;
	private SpecialDetailCommentAdapter mAdapter;
	List<CommentInfo> mCommentInfos = new ArrayList<CommentInfo>();
	/**
	 * Set by onRefresh and read by the header callback to clear addView before re-adding views,
	 * then reset there; getData's parameter of the same name shadows it.
	 */
	private boolean isReferensh;// 是否是下拉刷新
	/**
	 * Set after a successful submission so the next comment response rewrites the count text from
	 * commCount, then cleared.
	 */
	private boolean isSecond;// 是否来自于底部提交，否则为第一次进入页面
	private int typeId;// 来源类型，为2时收藏状态变化后发送广播
	/**
	 * Flipped in onClick before the collect request is sent, so attent's callback knows which
	 * action was asked for and can revert it on failure.
	 */
	private boolean isCollectClick;// 当前是否为收藏状态
	private String collectUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_special_detail);
		super.onCreate(savedInstanceState);
		// getExtra must run first because getHeadData, started from initHeadView, builds its URL
		// from specialId; initHeadView must precede initView, which adds headView to the list.
		getExtra();
		initHeadView();
		initView();
	}

	private void getExtra() {
		Intent intent = getIntent();
		// Both extras default to 0 when absent; a typeId other than 2 means no broadcast after
		// collecting.
		specialId = intent.getIntExtra("specialId", 0);
		typeId = intent.getIntExtra("from_type_key", 0);
	}

	private void initHeadView() {
		headView = getLayoutInflater().inflate(
				R.layout.activity_special_detail_head, null);
		img = (ImageView) headView.findViewById(R.id.special_img);
		specialName = (TextView) headView.findViewById(R.id.special_detail_name);
		addView = (LinearLayout) headView.findViewById(R.id.goods_detail_add);
		commentTips = (TextView) headView
				.findViewById(R.id.goods_detail_comment_tips);
		selectTv = (TextView) headView.findViewById(R.id.special_detail_select);
		timeTv = (TextView) headView.findViewById(R.id.special_detail_time);
		// isFirst true shows the loading dialog, which the callback dismisses on success or
		// failure.
		getHeadData(true);
	}

	private void initView() {
		headTitle.setText(R.string.special_detail_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		imgMore.setImageDrawable(getResources().getDrawable(
				R.drawable.collectionhead));
		headSearch.setOnClickListener(this);
		headMore.setOnClickListener(this);
		shopCraImg = (ImageView) findViewById(R.id.special_shopcar_img);
		contentInput = (EditText) findViewById(R.id.input);
		send = (TextView) findViewById(R.id.send);
		shopCraImg.setOnClickListener(this);
		send.setOnClickListener(this);
		PullToRefreshLayout refreshLayout = (PullToRefreshLayout) findViewById(R.id.special_refresh_view);
		listView = (ListView) findViewById(R.id.special_listview);
		mAdapter = new SpecialDetailCommentAdapter(this);
		// The header is added here, before getData's callback calls setAdapter, since older
		// ListView versions reject addHeaderView after an adapter is set.
		listView.addHeaderView(headView);
		// Initial page load passes a null refresh layout, so its failure paths skip the
		// pull-layout result calls.
		getData(true, false, false, null);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh reloads the header without a dialog, resets paging, empties the list and
				// fetches page 1 again.
				isReferensh = true;
				getHeadData(false);
				currentPage = 1;
				if (mCommentInfos != null && mCommentInfos.size() > 0) {
					mCommentInfos.clear();
					mAdapter.notifyDataSetChanged();
				}
				getData(false, true, false, pullToRefreshLayout);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more relies on currentPage already advanced by the last non-empty page.
				getData(false, false, true, pullToRefreshLayout);
			}

		});
	}

	private void getHeadData(final boolean isFirst) {
		if (isFirst) {
			DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,
					loadTipsTv, R.string.dialog_loading);
		}
		// For example specialId 12 gives "...?articleId=12&userId=" followed by userId.
		String url = UrlConfig.SPECIAL_DETAIL_HEAD_PATH + "?articleId=" + specialId
				+ "&userId=" + userId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Utils.toastTips(SpecialDetailActivity.this,
						R.string.internet_error);
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getSpecialHeadData(response,
							new GsonUtils.SpecialHeadCallBack() {

								@SuppressWarnings("deprecation")
								@Override
								public void setData(int success, int code,
										int isLikeInt, GoodsInfo info,
										List<CyclePlayInfo> addInfos,String author) {
									// Inserted views are cleared only during a refresh; on the
									// first load they go into the empty container.
									if (addInfos != null && addInfos.size() > 0) {
										if (isReferensh) {
											addView.removeAllViews();
										}
										Utils.addView(SpecialDetailActivity.this,
												addView, addInfos);
									}
									if (info != null) {
										String tempImg = info.getGoodsImgSrc();
										if (!TextUtils.isEmpty(tempImg)) {
											Picasso.with(SpecialDetailActivity.this)
													.load(tempImg).into(img);
										}
										specialName
												.setText(info.getGoodsName());
										timeTv.setText(info.getTimeRecord());
										// An isSelectInt of 1 shows the badge; any other value
										// hides it.
										if (info.getIsSelectInt() == 1) {
											selectTv.setVisibility(View.VISIBLE);
										} else {
											selectTv.setVisibility(View.GONE);
										}
										int commentCount = info
												.getCommentCount();
										// For example a count of 3 shows "用户评论(3)"; zero or less
										// shows the no-comment text.
										if (commentCount > 0) {
											commentTips
													.setText("用户评论("
															+ commentCount
															+ ")");
										} else {
											commentTips.setText("暂无评论");
										}
										// Each header response that carries info is also stored
										// locally through DBDao.
										DBDao dao=new DBDao(SpecialDetailActivity.this);
										dao.addCurrentSpecialsInfo(info);
									}
									// The server's isLikeInt overrides the local collect flag and
									// icon on every header load.
									if (isLikeInt == 1) {// 已收藏
										isCollectClick = true;
										imgMore.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.collection_had));
									} else {// 没有收藏
										isCollectClick = false;
										imgMore.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.collectionhead));
									}
									isReferensh = false;
								}
							});
				} else {
					Utils.toastTips(SpecialDetailActivity.this,
							R.string.internet_error);
				}
				// On the first load the dialog is dismissed whether or not the response was empty.
				if (isFirst) {
					DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
				}
			}
		});
	}

	private void getData(final boolean isFirst, final boolean isReferensh,
			final boolean isLoad, final PullToRefreshLayout pullToRefreshLayout) {
		// For example page 2 of album 12 requests "?currentPage=2&pageSize=5&articleId=12".
		String url = UrlConfig.SPECIAL_DETAIL_COMMENT_PATH + "?currentPage=" + currentPage
				+ "&pageSize=" + pageSize + "&articleId=" + specialId;
		OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				if (!isFirst) {
					Utils.setResultNoData(SpecialDetailActivity.this,
							pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.getSpecialComment(response,
							new GsonUtils.SpecialCommentCallBack() {

								@Override
								public void setData(int success, int code,
										int commCount,
										List<CommentInfo> mInfos) {
									if (isSecond) {
										commentTips.setText("用户评论("
												+ commCount + ")");
										isSecond = false;
									}
									// A non-empty page is appended to mCommentInfos; the adapter
									// is attached only on page 1, then currentPage advances, so 5
									// items on page 1 leave the list at 5 and currentPage at 2.
									if (mInfos != null && mInfos.size() > 0) {
										mCommentInfos.addAll(mInfos);
										mAdapter.setData(mCommentInfos);
										if (currentPage == 1) {
											listView.setAdapter(mAdapter);
										}
										currentPage++;
										mAdapter.notifyDataSetChanged();
										Utils.setResultHadData(
												SpecialDetailActivity.this,
												pullToRefreshLayout, isFirst,
												isReferensh,
												isLoad);
									} else {
										// An empty first page still attaches the adapter so the
										// header view is shown.
										if (isFirst) {
											listView.setAdapter(mAdapter);
										} else {
											Utils.setResultNoData(
													SpecialDetailActivity.this,
													pullToRefreshLayout, isFirst,
													isReferensh,
													isLoad);
										}
									}
								}
							});
				} else if (!isFirst) {
					Utils.setResultNoData(SpecialDetailActivity.this,
							pullToRefreshLayout, isFirst, isReferensh, isLoad);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_search:
			finish();
			break;
		case R.id.head_more:
			// An empty userPhone counts as logged out, so login opens instead of collecting.
			if (TextUtils.isEmpty(userPhone)) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// coType=2 with cId=specialId; elect=1 asks to collect and elect=0 to cancel,
				// chosen from the current flag, which is then inverted.
				String tempUrl = UrlConfig.COLLECT_PATH + "?coType=2&userId="
						+ userId + "&cId=" + specialId;
				if (!isCollectClick) {// 说明用户目前未收藏
					collectUrl = tempUrl + "&elect=" + 1;
					isCollectClick = true;
				} else {// 说明用户已经收藏
					collectUrl = tempUrl + "&elect=" + 0;
					isCollectClick = false;
				}
				attent();
			}
			break;
		case R.id.send:
			if (TextUtils.isEmpty(userPhone)) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// Input is trimmed, so whitespace-only text is rejected as empty.
				content = contentInput.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Utils.toastTips(SpecialDetailActivity.this,
							R.string.content_not_empty);
				} else {
					sendContent();
				}
			}
			break;
		case R.id.special_shopcar_img:
			if (TextUtils.isEmpty(userPhone)) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// Switches the goods detail screen to its cart tab through a static call, then
				// closes this screen.
				ShowGoodsDetailActivity.toShopCarTab();
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void sendContent() {
		DialogConfig.showLoadDialog(this, loadDialog, loadImgPro, loadTipsTv,
				R.string.dialog_submit);
		OkHttpManager.Param[] params = null;
		try {
			// The comment text is URL-encoded as UTF-8 before it is posted with the user and album
			// ids.
			params = new OkHttpManager.Param[] { new OkHttpManager.Param("userId", userId),
					new OkHttpManager.Param("articleId", String.valueOf(specialId)),
					new OkHttpManager.Param("content", URLEncoder.encode(content, "utf-8")) };
		} catch (UnsupportedEncodingException e1) {
		}
		OkHttpManager.postAsString(UrlConfig.SPECIAL_SUBMIT_COMMENT_PATH,
				new OkHttpManager.OkHttpCallback() {

					@Override
					public void onFailure(Request request, IOException e) {
						Utils.toastTips(SpecialDetailActivity.this,
								R.string.internet_error);
						DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
					}

					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							GsonUtils.specialSubmitComment(response,
									new GsonUtils.PayToChOrderStatusCallBack() {

										@Override
										public void setData(int success,
												int code, int isSuccessInt) {
											// On success the input is cleared, paging and list
											// reset, and page 1 reloaded with isSecond set so the
											// comment count text is refreshed.
											if (isSuccessInt == 1) {
												Utils.toastTips(
														SpecialDetailActivity.this,
														R.string.submit_success);
												contentInput.setText("");
												currentPage = 1;
												if (mCommentInfos != null
														&& mCommentInfos
																.size() > 0) {
													mCommentInfos.clear();
													mAdapter.notifyDataSetChanged();
												}
												isSecond = true;
												getData(true, false, false, null);
												mAdapter.notifyDataSetChanged();
											} else {
												Utils.toastTips(
														SpecialDetailActivity.this,
														R.string.submit_fail);
											}
										}
									});
						} else {
							Utils.toastTips(SpecialDetailActivity.this,
									R.string.internet_error);
						}
						DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
					}
				}, params);
	}

	private void attent() {
		OkHttpManager.getAsString(collectUrl, new OkHttpManager.OkHttpCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
				// A network failure reverts the flag inverted in onClick.
				isCollectClick = !isCollectClick;
				Utils.toastTips(SpecialDetailActivity.this,
						R.string.internet_error);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					GsonUtils.collect(response, new GsonUtils.CollectCallBack() {

						@Override
						public void setData(int success, int code,
								int collectSuccess, int collectCancel,
								int collectNum) {
							// A true flag means a collect was requested, so collectSuccess
							// decides; otherwise a cancel was requested and collectCancel decides;
							// a failed result restores the previous flag.
							if (isCollectClick) {
								if (collectSuccess == 1) {
									imgMore.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.collection_had));
									Utils.toastTips(
											SpecialDetailActivity.this,
											R.string.collect_success);
									// With source type 2 a broadcast with this action is sent
									// after each successful change so the listening screen can
									// react.
									if (typeId == 2) {
										Intent intent = new Intent();
										intent.setAction("com.garletec.xiaobaicai.special.action");
										sendBroadcast(intent);
									}
								} else {
									isCollectClick = false;
									Utils.toastTips(
											SpecialDetailActivity.this,
											R.string.collect_fail);
								}
							} else {
								if (collectCancel == 1) {
									imgMore.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.collectionhead));
									Utils.toastTips(
											SpecialDetailActivity.this,
											R.string.cancel_success);
									if (typeId == 2) {
										Intent intent = new Intent();
										intent.setAction("com.garletec.xiaobaicai.special.action");
										sendBroadcast(intent);
									}
								} else {
									isCollectClick = true;
									Utils.toastTips(
											SpecialDetailActivity.this,
											R.string.cancel_fail);
								}
							}
						}
					});
				} else {
					// An empty response is treated like a network failure and reverts the flag.
					isCollectClick = !isCollectClick;
					Utils.toastTips(SpecialDetailActivity.this,
							R.string.internet_error);
				}
			}
		});
	}
}
