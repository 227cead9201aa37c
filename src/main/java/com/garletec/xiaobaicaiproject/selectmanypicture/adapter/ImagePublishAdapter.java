/*
 * Adapter for the comment screen's grid of picked images. Cells show the chosen images in order,
 * followed by one add-image cell while fewer than MAX_IMAGE_SIZE images are chosen. The list the
 * caller passes in is kept as the data, so changes to it show after notifyDataSetChanged.
 */
package com.garletec.xiaobaicaiproject.selectmanypicture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.adapter.PublicAdapter;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.CustomConstants;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.ImageItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 写评论界面已选图片，未满8张时最后一格为添加按钮
 */
public class ImagePublishAdapter extends PublicAdapter<ImageItem> {

	/**
	 * 保存传入的集合本身，调用方修改后只调用notifyDataSetChanged
	 */
	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		super(context);
		setData(dataList);
	}

	/**
	 * A null list counts as empty, so getCount, getItem and getMyView never index a null list.
	 */
	private int getDataSize() {
		return adapterData == null ? 0 : adapterData.size();
	}

	/**
	 * For example, 3 images give 4 cells, the last being the add cell. With MAX_IMAGE_SIZE images
	 * the count equals the number of images.
	 */
	@Override
	public int getCount() {
		// 图片数加一个添加格，满8张后不再显示添加格
		return getDataSize() < CustomConstants.MAX_IMAGE_SIZE ? getDataSize() + 1 : getDataSize();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no data, so getItem returns null for it, and callers must check before
		// casting.
		return position < getDataSize() ? adapterData.get(position) : null;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.selectmanypic_item_publish, null);
			image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			// A cell here has only one view to keep, so the tag holds the ImageView itself.
			convertView.setTag(image);
		} else {
			image = (ImageView) convertView.getTag();
		}
		if (position < getDataSize()) {
			ImageItem item = adapterData.get(position);
			Picasso.with(mContext).load(new File(item.sourcePath)).placeholder(R.drawable.phote_bg)
					.fit().centerCrop().into(image);
		} else {
			// A recycled cell may still have a pending Picasso load for a photo. Canceling it
			// stops that photo from replacing the add icon later.
			Picasso.with(mContext).cancelRequest(image);
			image.setImageResource(R.drawable.iv_comment_add_pic);
		}
		return convertView;
	}
}
