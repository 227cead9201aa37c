package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的公共父类
 */
public abstract class PublicAdapter<T> extends BaseAdapter {

	protected Context mContext;

	/**
	 * The list given to setData, kept as is (not a copy); may be null.
	 */
	protected List<T> adapterData;

	protected LayoutInflater inflater;

	public PublicAdapter(Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the list; callers call setAdapter or notifyDataSetChanged themselves.
	 */
	public void setData(List<T> data) {
		this.adapterData = data;
	}

	@Override
	public int getCount() {
		return adapterData == null ? 0 : adapterData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return getMyView(position, convertView, parent);
	}

	public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
