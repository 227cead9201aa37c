/*
 * Binds search results to rows showing a name and a count label, inflating each row once and
 * reusing it through a ViewHolder kept in the tag. The value from setIsShowCount decides the count
 * label. With 1 it is hidden and its text is set to the result count, and with 0 it is only
 * hidden. Any other value leaves the label's visibility and text as the recycled row had them.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.SearchInfo;

public class SearchAdapter extends PublicAdapter<SearchInfo> {
	private int isShow;
	public SearchAdapter(Context context) {
		super(context);
	}
	
	public void setIsShowCount(int isShowCount){
		this.isShow=isShowCount;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_listitem, null);
			mViewHolder.name=(TextView) convertView.findViewById(R.id.name);
			mViewHolder.count=(TextView) convertView.findViewById(R.id.count);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		SearchInfo info = adapterData.get(position);
		if (info != null) {
			mViewHolder.name.setText(info.getName());
			if (isShow==1) {
				mViewHolder.count.setVisibility(View.GONE);
				// With a count of 12 the text reads "共12个结果".
				mViewHolder.count.setText("共"+info.getNameCount()+"个结果");
			}else if(isShow==0){
				mViewHolder.count.setVisibility(View.GONE);			
			}
		}
		return convertView;
	}
	
	private static class ViewHolder {
		TextView name,count;
	}
}
