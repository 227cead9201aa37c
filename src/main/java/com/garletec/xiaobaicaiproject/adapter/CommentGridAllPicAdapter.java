/*
 * Binds a grid of comment pictures with rounded corners, loading each URI with Picasso. The view
 * after the pictures is shown only on the last cell. The corner radius comes from a dimension
 * resource, converted to dp before it is passed to setCornerRadiiDP.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.utis.SelectableRoundedImageView;

public class CommentGridAllPicAdapter extends PublicAdapter<String> {

	public CommentGridAllPicAdapter(Context context) {
		super(context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolderT mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolderT();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_comment_gridview_all_item, null);
			mViewHolder.pic = (SelectableRoundedImageView) convertView
					.findViewById(R.id.pic);
			mViewHolder.tv_splite_begin = (TextView) convertView
					.findViewById(R.id.tv_splite_begin);
			mViewHolder.tv_splite_end = (TextView) convertView
					.findViewById(R.id.tv_splite_end);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolderT) convertView.getTag();
		}
		String pic = adapterData.get(position);
		if (!TextUtils.isEmpty(pic)) {
			// The end view is VISIBLE only at the last index: with 5 pictures, only position 4
			// shows it. Every other cell sets it to GONE, so a recycled cell drops it.
			if (position == adapterData.size() - 1) {
				mViewHolder.tv_splite_end.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tv_splite_end.setVisibility(View.GONE);
			}
			Picasso.with(mContext).load(pic)
					.into(mViewHolder.pic);
			// getDimension returns pixels, and dividing by the screen density gives the dp value
			// that setCornerRadiiDP expects. For example, 12px at density 2.0 gives 6dp, and that
			// value is applied to all four corners.
			float fillterSize = mContext.getResources().getDimension(
					R.dimen.retacle_round_conro)
					/ mContext.getResources().getDisplayMetrics().density;
			mViewHolder.pic.setCornerRadiiDP(fillterSize, fillterSize,
					fillterSize, fillterSize);
		}
		return convertView;
	}

	private static class ViewHolderT {
		SelectableRoundedImageView pic;
		TextView tv_splite_begin;
		TextView tv_splite_end;
	}

}
