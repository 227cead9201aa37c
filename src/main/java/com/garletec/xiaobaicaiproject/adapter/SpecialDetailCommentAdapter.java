/*
 * Shows comments as floor-numbered rows with an avatar, nickname, time and text, collapsed to six
 * lines unless the item's textImgUp flag is set. After each bind a Runnable posted to the text
 * view reads its line count and sends it, with that row's holder, to the handler. The handler
 * shows the expand arrow only when the count exceeds six. Tapping the arrow flips the flag and
 * redraws the list, so the expanded or collapsed state lives in the CommentInfo items, not in the
 * recycled views.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.CommentInfo;

public class SpecialDetailCommentAdapter extends PublicAdapter<CommentInfo> {
	/**
	 * Shared across binds, so it is only valid for the row currently being bound.
	 */
	private ViewHolder mViewHolder;

	public SpecialDetailCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_special_comment_item, null);
			mViewHolder.iv_src = (ImageView) convertView.findViewById(R.id.ping_face);
			mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.ping_perpsonname);
			mViewHolder.tv_count = (TextView) convertView.findViewById(R.id.count);
			mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.time);
			mViewHolder.tv_commenttexts = (TextView) convertView.findViewById(R.id.category);
			mViewHolder.iv_up_down = (ImageView) convertView.findViewById(R.id.pingall_down);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		CommentInfo info = adapterData.get(position);
		if (info != null) {
			String pic = info.getFacePic();
			if (!TextUtils.isEmpty(pic)) {
				Picasso.with(mContext).load(pic).into(mViewHolder.iv_src);
			} else {
				Picasso.with(mContext).load(R.drawable.phote).into(mViewHolder.iv_src);
			}

			mViewHolder.tv_title.setText(info.getNikeName());// 名字
			// Floors are one-based, so position 0 shows "1楼".
			mViewHolder.tv_count.setText((position + 1) + "楼");//评论楼数
			mViewHolder.tv_time.setText(info.getEvaluationTime());//评论时间
			mViewHolder.tv_commenttexts.setText(info.getEvaluationTexts());//评论内容

			// A set flag removes the line limit and shows the up icon. A cleared flag caps the
			// text at 6 lines and shows the pull icon.
			if (info.isTextImgUp()) {
				mViewHolder.tv_commenttexts.setMaxLines(Integer.MAX_VALUE);
				mViewHolder.iv_up_down.setImageResource(R.drawable.up);
			} else {
				mViewHolder.tv_commenttexts.setMaxLines(6);
				mViewHolder.iv_up_down.setImageResource(R.drawable.pull);
			}
			// keep this row's holder; mViewHolder is overwritten by later rows before the post runs
			final ViewHolder rowHolder = mViewHolder;
			// Posting defers the line count read until the text view has been laid out, when
			// getLineCount reflects the wrapped text.
			mViewHolder.tv_commenttexts.post(new Runnable() {
				@Override
				public void run() {
					int maxLine = rowHolder.tv_commenttexts.getLineCount();

					Message msg = handler.obtainMessage();
					msg.arg1 = maxLine;
					msg.obj = rowHolder;
					handler.sendMessage(msg);

				}
			});
			// A new listener per bind keeps the arrow tied to the position this recycled row now
			// shows.
			mViewHolder.iv_up_down.setOnClickListener(new MyClickListener(position));// 向下按钮点击事件
		}
		return convertView;
	}

	/**
	 * A Handler built with no Looper uses the looper of the thread that creates the adapter, and
	 * handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int arg = msg.arg1;
			ViewHolder rowHolder = (ViewHolder) msg.obj;
			// The threshold matches the collapsed limit of 6. A count of 8 shows the arrow, and a
			// count of 6 hides it.
			if (arg > 6) {
				rowHolder.iv_up_down.setVisibility(View.VISIBLE);
			} else {
				rowHolder.iv_up_down.setVisibility(View.GONE);
			}
		}
	};

	private class MyClickListener implements View.OnClickListener {
		private int tempPosition;

		public MyClickListener(int tempPosition) {
			this.tempPosition = tempPosition;
		}

		@Override
		public void onClick(View v) {
			CommentInfo commentInfos = adapterData.get(tempPosition);
			switch (v.getId()) {
			case R.id.pingall_down:
				// The flag is flipped on the item and the list is redrawn, so the next bind
				// applies the matching line limit and icon.
				if (!commentInfos.isTextImgUp()) {
					commentInfos.setTextImgUp(true);
					notifyDataSetChanged();
				} else {
					commentInfos.setTextImgUp(false);
					notifyDataSetChanged();
				}
				break;

			}
		}

	}

	private static class ViewHolder {
		ImageView iv_src, iv_up_down;
		TextView tv_title, tv_count, tv_time;
		TextView tv_commenttexts;
	}
}
