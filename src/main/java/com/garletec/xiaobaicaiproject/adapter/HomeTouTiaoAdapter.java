/*
 * Feeds a two-row headline ticker that always reports two rows: the first shows the goods at
 * currentPosition and the second shows the one after it, wrapping to the start. The caller sets
 * the list with setData and the listener with setHomeTouTiaoClick, then advances
 * setCurrentPosition and must refresh the list for the rows to change. Taps report the row index,
 * 0 or 1, not a list index.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.GoodsInfo;

import java.util.List;

/**
 * @Description: 	首页头条列表的适配器
 */

public class HomeTouTiaoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<GoodsInfo> infos;
	private HomeTouTiaoClick click ;
	/**
	 * Index into infos of the goods shown in the first row; it must be below infos.size().
	 */
	private int currentPosition ;

	public HomeTouTiaoAdapter(Context context){
		mInflater = LayoutInflater.from(context);
	}
	
	public void setData(List<GoodsInfo> infos){
		this.infos = infos ;
	}
	
	public void setHomeTouTiaoClick(HomeTouTiaoClick click){
		this.click = click ;
	}
	
	/**
	 * @param currentPosition
	 * 设置当前需要显示的的位置
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	@Override
	public int getCount() {
		// Fixed at two rows, so getItem is only ever asked for index 0 or 1.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler viewHolder ;
		if (convertView == null) {
			viewHolder = new ViewHoler() ;
			convertView = mInflater.inflate(R.layout.adapter_home_toutiao_item, null);
			viewHolder.tv_name = (TextView)convertView.findViewById(R.id.adapter_home_toutiao);
			viewHolder.l_all = (LinearLayout)convertView.findViewById(R.id.adapter_toutiao_all);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHoler)convertView.getTag();
		}
		if(infos != null && infos.size() > 0){
			if(position == 0){
				String name = infos.get(currentPosition).getGoodsName();
				viewHolder.tv_name.setText(name);
			}else if(position == 1){
				String name = null;
				// Wrap-around: with five items and currentPosition 4, the second row shows item 0
				// instead of reading index 5.
				if(currentPosition == infos.size()-1){
					name = infos.get(0).getGoodsName();
				}else{
					name = infos.get(currentPosition +1 ).getGoodsName();
				}
				viewHolder.tv_name.setText(name);
			}
			
			// Set only when the list holds data, and it calls the listener given to
			// setHomeTouTiaoClick, so that must be set first.
			viewHolder.l_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					click.homeTouTiaoClick(position);
				}
			});
		}
		
		return convertView;
	}
	
	static class ViewHoler{
		TextView tv_name ;
		LinearLayout l_all ;
	}
	
	public interface HomeTouTiaoClick{
		 void homeTouTiaoClick(int position);
	}

}
