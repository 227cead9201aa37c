/*
 * Shows one page of a grid of labelled tiles, holding up to eight names. The constructor copies
 * the slice for page pager out of the full name list, and setCurrentPage then picks the layout. On
 * page 0 each tile gets an image for its position from Utils.getMyGridImgId, the first tile gets a
 * tip, and every tile gets a click listener that reports its position. Other pages show only their
 * first tile's image and name.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyTipsAdapter extends BaseAdapter{
	
	private List<String> adapterData ;
	private Context mContext ;
	/**
	 * Set separately from the constructor's pager, which only chose which names were copied;
	 * getView reads this one to pick the layout.
	 */
	private int currentPage ;
	private MyLinearListener linearListener ;
	
	public MyTipsAdapter(Context context,List<String> tipsName,int pager){
		this.mContext = context ;
		adapterData = new ArrayList<String>() ;
		//存储一页
		for (int i = pager*8; i < pager*8 + 8; i++) {
			if(i < tipsName.size()){
				adapterData.add(tipsName.get(i)) ;
			}else{
				break ;
			}
		}
	}
	
	public void setLinearListener(MyLinearListener linearListener){
		this.linearListener = linearListener ;
	}
	
	/**
	 * @param pager
	 * 设置当前页面的类型
	 */
	public void setCurrentPage(int pager){
		this.currentPage = pager ;
	}

	@Override
	public int getCount() {
		// adapterData is assigned in the constructor and never set to null, so this is just its
		// size.
		return adapterData != null && adapterData.size() > 0 ? adapterData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return adapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderT mViewHolder ;
		if(convertView ==  null){
			mViewHolder = new ViewHolderT() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_tips_item,null);
			mViewHolder.img = (ImageView)convertView.findViewById(R.id.my_grid_img);
			mViewHolder.t_name = (TextView)convertView.findViewById(R.id.my_grid_name);
			mViewHolder.t_tips = (TextView)convertView.findViewById(R.id.my_grid_tips);
			mViewHolder.l_all = (LinearLayout)convertView.findViewById(R.id.my_grid_all);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolderT)convertView.getTag();
		}
		
		String name = adapterData.get(position);
		// Empty or null names bind nothing, leaving the view as it was inflated or recycled.
		if(!TextUtils.isEmpty(name)){
			mViewHolder.t_name.setVisibility(View.VISIBLE);
			mViewHolder.t_name.setText(name);
			if(currentPage == 0){
				Picasso.with(mContext).load(Utils.getMyGridImgId(position)).into(mViewHolder.img);
				if(position == 0){
					mViewHolder.t_tips.setVisibility(View.VISIBLE);
					mViewHolder.t_tips.setText(mContext.getResources().getString(R.string.my_collect_tips)) ;
				}else{
					mViewHolder.t_tips.setVisibility(View.INVISIBLE);
				}
				// Reports the position within this page, which on page 0 equals the index in the
				// full name list.
				mViewHolder.l_all.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						linearListener.myClick(position);
					}
				});
			
			}else{
				if(position == 0){
					Picasso.with(mContext).load(Utils.getMyGridImgIdTwo(position)).into(mViewHolder.img);
					mViewHolder.t_tips.setVisibility(View.INVISIBLE);
				}else{
					// The name is hidden here after being made visible above, so on these pages
					// only the first tile shows its image and name.
					mViewHolder.img.setVisibility(View.GONE);
					mViewHolder.t_name.setVisibility(View.GONE);
				}
			}
			
		}
		return convertView;
	}
	
	private static class ViewHolderT{
		ImageView img ;
		TextView t_name ;
		TextView t_tips ;
		LinearLayout l_all ;
	} 
	
	public interface MyLinearListener{
		public void myClick(int position);
	}

}
