/*
 * Binds comment rows in one of two layouts chosen by setCommentType. Type 0 shows the shop
 * picture, the shop and goods names, and links to the shop and goods pages; any other type shows
 * the reviewer's avatar and name. Both layouts share a picture grid fed by a nested
 * CommentGridImgAdapter, a collapsible text body and clicks routed through MyClickListener. After
 * a row is bound, a posted Runnable measures the text's line count and hands it to the handler,
 * which shows the expand arrow only for text longer than six lines.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.ShowCommentAllPicActivity;
import com.garletec.xiaobaicaiproject.ShowCommentBigPicActivity;
import com.garletec.xiaobaicaiproject.ShowGoodsDetailActivity;
import com.garletec.xiaobaicaiproject.ShowShopActivity;
import com.garletec.xiaobaicaiproject.entity.CommentInfo;
import com.garletec.xiaobaicaiproject.entity.ImageInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends PublicAdapter<CommentInfo> {

	/**
	 * A value of 0 selects the own-comment layout, and any other value selects the view-all
	 * layout. The field defaults to 0.
	 */
	private int comTypeId;// 评价类型
	private CommentInfo commentInfo;// 评价实体对象
	/**
	 * Holder of the row currently being bound. It is overwritten on every getMyView call, so
	 * callbacks that run later must capture their own copy, as the holder local further down does.
	 */
	private ViewHolder mViewHolder;
	/**
	 * The same name serves every row. It is passed through Utils.getEncryptionPhone as the shown
	 * name when a comment has no nickname, and it is sent to the big-picture screen.
	 */
	private String userName;

	public CommentAdapter(Context context) {
		super(context);
	}

	public void setCommentType(int typeId) {
		comTypeId = typeId;
	}

	public void setUserNames(String name) {
		userName = name;
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		// The layout is inflated only for a new row, and every child view of both layouts is
		// cached in the holder tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_comment_item, null);
			mViewHolder.src = (ImageView) convertView
					.findViewById(R.id.like_pic);
			mViewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.like_name);
			mViewHolder.iv_starNumber = (ImageView) convertView
					.findViewById(R.id.pingall_star);
			mViewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.pingall_time);
			mViewHolder.tv_commenttexts = (TextView) convertView
					.findViewById(R.id.pingall_text);
			mViewHolder.iv_up_down = (ImageView) convertView
					.findViewById(R.id.pingall_down);
			mViewHolder.l_showpic = (RelativeLayout) convertView
					.findViewById(R.id.rel_15);
			mViewHolder.g_gridView = (GridView) convertView
					.findViewById(R.id.gridview);
			mViewHolder.tv_totalcount = (TextView) convertView
					.findViewById(R.id.total);
			mViewHolder.r_show_allcomment = (RelativeLayout) convertView
					.findViewById(R.id.show_all_comment);
			mViewHolder.r_show_mycomment = (RelativeLayout) convertView
					.findViewById(R.id.show_my_comment);
			mViewHolder.img_user = (CircleImageView) convertView
					.findViewById(R.id.comment_user_pic);
			mViewHolder.tv_name_user = (TextView) convertView
					.findViewById(R.id.user_name);
			mViewHolder.tv_time_user = (TextView) convertView
					.findViewById(R.id.pingall_time_user);
			mViewHolder.iv_starNumber_user = (ImageView) convertView
					.findViewById(R.id.pingall_star_user);
			mViewHolder.l_show_shopname = (LinearLayout) convertView
					.findViewById(R.id.show_shop_name);
			mViewHolder.tv_shopname = (TextView) convertView
					.findViewById(R.id.comment_shop_name);
			mViewHolder.l_show_delete = (LinearLayout) convertView
					.findViewById(R.id.show_shop_delete);
			mViewHolder.tv_delete = (TextView) convertView
					.findViewById(R.id.adapter_comment_delete);
			// 店铺商品详情评价界面需要，可点击进入
			mViewHolder.l_show_shop_detail = (LinearLayout) convertView
					.findViewById(R.id.show_shop_detail);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		commentInfo = adapterData.get(position);
		if (commentInfo != null) {
			// The links to the shop page and the goods page are attached only in this layout.
			if (comTypeId == 0) {
				mViewHolder.r_show_allcomment.setVisibility(View.GONE);
				mViewHolder.r_show_mycomment.setVisibility(View.VISIBLE);
				mViewHolder.l_show_shopname.setVisibility(View.VISIBLE);
				mViewHolder.l_show_delete.setVisibility(View.VISIBLE);
				mViewHolder.l_show_shop_detail
						.setOnClickListener(new MyClickListener(position));
				mViewHolder.tv_delete.setOnClickListener(new MyClickListener(
						position));
				String shopPic = commentInfo.getShopSrc();
				if (!TextUtils.isEmpty(shopPic)) {
					Picasso.with(mContext).load(shopPic).into(mViewHolder.src);
				}
				mViewHolder.tv_shopname.setText(commentInfo.getShopName());
				mViewHolder.tv_name.setText(commentInfo.getGoodsName());
				// The star image is the drawable resource id that Utils.getArrayImgId returns for
				// the comment's star number.
				mViewHolder.iv_starNumber.setImageDrawable(mContext
						.getResources().getDrawable(
								Utils.getArrayImgId(commentInfo
										.getStarNumber())));
				mViewHolder.tv_time.setText(commentInfo.getEvaluationTime());

			} else { // 查看全部界面显示
				mViewHolder.r_show_allcomment.setVisibility(View.VISIBLE);
				mViewHolder.r_show_mycomment.setVisibility(View.GONE);
				mViewHolder.l_show_shopname.setVisibility(View.GONE);
				mViewHolder.l_show_delete.setVisibility(View.GONE);

				String userPic = commentInfo.getFacePic();
				// With no avatar address, the row falls back to the bundled phote drawable, so a
				// recycled row does not keep a previous reviewer's picture.
				if (!TextUtils.isEmpty(userPic)) {
					Picasso.with(mContext).load(userPic)
							.into(mViewHolder.img_user);
				} else {
					Picasso.with(mContext).load(R.drawable.phote)
							.into(mViewHolder.img_user);
				}
				String nikeName = commentInfo.getNikeName();
				if (!TextUtils.isEmpty(nikeName)) {
					mViewHolder.tv_name_user.setText(nikeName);
				} else {
					mViewHolder.tv_name_user.setText(Utils
							.getEncryptionPhone(userName));
				}
				mViewHolder.iv_starNumber_user.setImageDrawable(mContext
						.getResources().getDrawable(
								Utils.getArrayImgId(commentInfo
										.getStarNumber())));
				mViewHolder.tv_time_user.setText(commentInfo.getEvaluationTime());
			}
			// Utils.setCommentPics is called on the comment before its image list is read. The
			// URIs are then copied into a fresh photoList for this row.
			Utils.setCommentPics(commentInfo);
			List<ImageInfo> pList = commentInfo.getInfos();
			photoList = new ArrayList<String>();
			if (pList != null && pList.size() > 0) {
				for (ImageInfo info : pList) {
					String uri = info.getImageUri();
					photoList.add(uri);
				}
			}
			
			if (photoList != null && photoList.size()>0) {
				mViewHolder.l_showpic.setVisibility(View.VISIBLE);
				mViewHolder.g_gridView.setVisibility(View.VISIBLE);
				// Pictures are laid out by count. More than four pictures use three columns and
				// show the total, so 7 pictures give "共7张". Exactly four use four columns and set
				// the total to GONE. One to three use three columns and set the total to
				// INVISIBLE, which keeps its space.
				if (photoList.size() > 4) {
					mViewHolder.g_gridView.setNumColumns(3);
					mViewHolder.tv_totalcount.setVisibility(View.VISIBLE);
					mViewHolder.tv_totalcount.setText("共" + photoList.size()
							+ "张");
				} else if (photoList.size() == 4) {
					mViewHolder.g_gridView.setNumColumns(4);
					mViewHolder.tv_totalcount.setVisibility(View.GONE);
				} else {
					mViewHolder.g_gridView.setNumColumns(3);
					mViewHolder.tv_totalcount.setVisibility(View.INVISIBLE);
				}
				// Each bind creates its own grid adapter, so every row's grid shows that row's
				// list.
				CommentGridImgAdapter mAdapter = new CommentGridImgAdapter(
						mContext);
				mAdapter.setData(photoList);
				mViewHolder.g_gridView.setAdapter(mAdapter);
				mViewHolder.g_gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int gridPosition, long id) {
								// The comment is looked up again by the captured row position
								// instead of reading photoList, because later binds replace that
								// field before a tap can happen.
								CommentInfo commentInfos = adapterData
										.get(position);
								List<ImageInfo> tempList = commentInfos.getInfos();
								tempPhotoList = new ArrayList<String>();
								for (ImageInfo info : tempList) {
									String uri = info.getImageUri();
									tempPhotoList.add(uri);
								}
								Intent intent = new Intent(mContext,
										ShowCommentBigPicActivity.class);
								intent.putStringArrayListExtra("data",
										tempPhotoList);
								// Grid positions count from 0 but are sent counting from 1, so
								// tapping the first picture sends position 1.
								intent.putExtra("position", gridPosition + 1);
								intent.putExtra("username", userName);
								mContext.startActivity(intent);
							}
						});
				// Tapping the total opens the all-pictures screen through the total case of
				// MyClickListener.
				mViewHolder.tv_totalcount.setOnClickListener(new MyClickListener(position));
			} else {
				mViewHolder.l_showpic.setVisibility(View.GONE);
			}
			mViewHolder.tv_commenttexts.setText(commentInfo.getEvaluationTexts());
			// The expanded state is read from the CommentInfo, not from the view, so it stays with
			// its comment when rows are recycled. Collapsed text is capped at six lines and shows
			// the pull arrow.
			if ((commentInfo.isTextImgUp())) {
				mViewHolder.tv_commenttexts.setMaxLines(Integer.MAX_VALUE);
				mViewHolder.iv_up_down.setImageResource(R.drawable.up);
			} else {
				mViewHolder.tv_commenttexts.setMaxLines(6);
				mViewHolder.iv_up_down.setImageResource(R.drawable.pull);
			}
			// 当前行的持有者，避免回调时作用到最后绑定的行
			final ViewHolder holder = mViewHolder;
			// post defers the measurement until after the TextView has been laid out, when
			// getLineCount reflects the bound text. The line count travels to the handler in arg1
			// and the holder in obj.
			mViewHolder.tv_commenttexts.post(new Runnable() {
				@Override
				public void run() {
					int maxLine = holder.tv_commenttexts.getLineCount();
					Message msg = handler
							.obtainMessage();
					msg.arg1 = maxLine;
					msg.obj = holder;
					handler.sendMessage(msg);
				}
			});
			// Clicking the arrow flips the comment's expanded flag through MyClickListener.
			mViewHolder.iv_up_down.setOnClickListener(new MyClickListener(position));
		}
		return convertView;
	}

	/**
	 * Holds the views of both layouts for one row; the visibility calls in getMyView decide which
	 * set appears.
	 */
	private static class ViewHolder {
		ImageView src;// 店铺图片
		TextView tv_name;// 商品名称
		ImageView iv_starNumber;// 评分
		TextView tv_time;// 评论时间
		TextView tv_commenttexts;// 评价文字
		ImageView iv_up_down;// 展开
		RelativeLayout l_showpic;
		GridView g_gridView;// 图片GridView
		TextView tv_totalcount;// 图片展示总数量
		RelativeLayout r_show_allcomment;
		RelativeLayout r_show_mycomment;
		CircleImageView img_user;
		TextView tv_name_user;// 用户名称
		TextView tv_time_user;// 评论时间
		ImageView iv_starNumber_user;// 评分
		LinearLayout l_show_shopname;
		TextView tv_shopname;
		LinearLayout l_show_delete;
		TextView tv_delete;
		LinearLayout l_show_shop_detail;
	}
	//处理“全文/收起”文字
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was built with the no-argument constructor, so it runs on the looper of
			// the thread that created the adapter. More than six lines shows the arrow and six or
			// fewer hides it: 8 lines gives VISIBLE, and 6 gives GONE.
			int maxLine = msg.arg1;
			ViewHolder holder = (ViewHolder) msg.obj;
			if (maxLine > 6) {
				holder.iv_up_down.setVisibility(View.VISIBLE);
			} else {
				holder.iv_up_down.setVisibility(View.GONE);
			}
		}
	};

	private class MyClickListener implements View.OnClickListener{

		/**
		 * Row position captured when the row is bound. onClick looks up the comment by this
		 * position at the moment of the click.
		 */
		private int tempPosition;
		public MyClickListener(int position) {
			this.tempPosition = position;
		}

		@Override
		public void onClick(View v) {
			CommentInfo commentInfo = adapterData.get(tempPosition);
			Intent intent = new Intent();
			// One listener class serves the shop link, the arrow, the total and the
			// adapter_comment_delete view, so the action is chosen by the clicked view's id.
			switch (v.getId()) {
			case R.id.show_shop_detail:		// 店铺商品详情评价界面需要，可点击进入
				intent.setClass(mContext, ShowShopActivity.class);
				intent.putExtra("shop_id_key", commentInfo.getShopId());
				mContext.startActivity(intent);
				break;
			case R.id.pingall_down://评价内容全文控制，默认显示6行
				// The flag is flipped on the comment, and notifyDataSetChanged rebinds the rows so
				// getMyView applies the new line cap and arrow image.
				if (!commentInfo.isTextImgUp()) {
					commentInfo.setTextImgUp(true);
					notifyDataSetChanged();
				} else {
					commentInfo.setTextImgUp(false);
					notifyDataSetChanged();
				}
				break;
			case R.id.total:
				// The URI list is built fresh from this comment, because the photoList field holds
				// the pictures of whichever row was bound last.
				List<ImageInfo> tempList = commentInfo.getInfos();
				ArrayList<String> tempPhotoList = new ArrayList<String>();
				for (ImageInfo info : tempList) {
					String uri = info.getImageUri();
					tempPhotoList.add(uri);
				}
				intent.setClass(mContext,
						ShowCommentAllPicActivity.class);
				intent.putStringArrayListExtra("data", tempPhotoList);
				intent.putExtra("evaluationtime", commentInfo.getEvaluationTime());
				mContext.startActivity(intent);
				break;
			case R.id.adapter_comment_delete://跳转至商品详情
				intent.setClass(mContext, ShowGoodsDetailActivity.class);
				intent.putExtra("goods_id_key", commentInfo.getGoodsId());
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Rebuilt on every bind, so it holds only the picture URIs of the row bound most recently.
	 */
	ArrayList<String> photoList = null;
	/**
	 * Filled on each grid tap and sent as the data extra of the big-picture screen.
	 */
	ArrayList<String> tempPhotoList = null;
}
