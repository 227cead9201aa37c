/*
 * Standalone BaseAdapter showing one page of at most eight goods taken from a larger list, so each
 * page needs its own adapter instance. Each cell shows a round image and a name, and a tap
 * anywhere on the cell reports the cell's position within its page to HomeLinearListener.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeHorizontalScrollviewAdapter extends BaseAdapter {
	private Context mContext;
	private List<GoodsInfo> adapterData;

	public interface HomeLinearListener {
		public void homeClick(int pos);
	}

	private HomeLinearListener linearListener;

	public HomeLinearListener getLinearListener() {
		return linearListener;
	}

	public void setLinearListener(HomeLinearListener linearListener) {
		this.linearListener = linearListener;
	}

	public HomeHorizontalScrollviewAdapter(Context context,
			List<GoodsInfo> goods, int currentPage) {
		mContext = context;
		// The list is created here, so it is never null afterwards; a page past the end of the
		// input just leaves it empty.
		adapterData = new ArrayList<GoodsInfo>();
		// 每页最多取8个
		for (int i = currentPage * 8, m = i
				+ 8; i < goods.size() && i < m; i++) {
			adapterData.add(goods.get(i));
		}
	}

	@Override
	public int getCount() {
		// Returns the size of this page, 0 to 8.
		return adapterData != null && adapterData.size() > 0 ? adapterData
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return adapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		CircleImageView iv_src;
		TextView tv_title;
		LinearLayout allLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_category_gridview_item, null);
			mViewHolder.iv_src = (CircleImageView) convertView
					.findViewById(R.id.adapter_category_img);
			mViewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.adapter_category_name);

			mViewHolder.allLayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_category_all);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info = adapterData.get(position);
		if (info != null) {

			String imageUrl = info.getGoodsImgSrc();
			Picasso.with(mContext).load(imageUrl).into(mViewHolder.iv_src);

			mViewHolder.tv_title.setText(info.getGoodsName());
			
			mViewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no listener set, taps are ignored.
					if (linearListener != null) {
						// The position is within this page; the index in the full input list is
						// currentPage*8 plus this value.
						linearListener.homeClick(position);
					}
				}
			});
		}
		return convertView;
	}
}
