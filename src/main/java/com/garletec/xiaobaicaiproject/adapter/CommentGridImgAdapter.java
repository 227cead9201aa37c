/*
 * Binds a grid of comment picture cells, each an ImageView that Picasso loads from the URI string
 * at that position.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;

public class CommentGridImgAdapter extends PublicAdapter<String> {

	public CommentGridImgAdapter(Context Context) {
		super(Context);
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolderT mViewHolder;
		// A new cell is inflated only when none is recycled. Its ImageView is kept in the tag, so
		// later binds skip findViewById.
		if (convertView == null) {
			mViewHolder = new ViewHolderT();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_comment_gridview_item, null);
			mViewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolderT) convertView.getTag();
		}
		String picSrc = adapterData.get(position);
		if (!TextUtils.isEmpty(picSrc)) {
			Picasso.with(mContext).load(picSrc).into(mViewHolder.pic);
		}

		return convertView;
	}

	private static class ViewHolderT {
		ImageView pic;

	}

}
