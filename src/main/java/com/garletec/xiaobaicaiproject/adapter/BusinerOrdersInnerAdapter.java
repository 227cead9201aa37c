/*
 * Binds each order in its list to a simple goods row that shows the image, name, count, unit price
 * and type, with no listeners and no status logic.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;

public class BusinerOrdersInnerAdapter extends PublicAdapter<OrdersInfo> {

    /**
     * Holder of the row being bound, reassigned on each getMyView call.
     */
    private ViewHolder mViewHolder;

    public BusinerOrdersInnerAdapter(Context Context) {
        super(Context);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        // A reused view already carries its ViewHolder in the tag, so the findViewById lookups run
        // once per inflated view.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.adapter_businer_order_config_inner_item, null);
            mViewHolder.iv_img = (ImageView) convertView.findViewById(R.id.adapter_img);
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.adapter_goods_name);
            mViewHolder.tv_shopPrice = (TextView) convertView.findViewById(R.id.adapter_shopprice);
            mViewHolder.tv_goodscount = (TextView) convertView.findViewById(R.id.adapter_count);
            mViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        OrdersInfo info = adapterData.get(position);
        if (info != null) {
            // Picasso shows the phote_bg placeholder until the goods image has loaded.
            Picasso.with(mContext).load(info.getGoodsImg()).placeholder(R.drawable.phote_bg).into(mViewHolder.iv_img);
            mViewHolder.tv_name.setText(info.getGoodsName());
            // A count of 3 shows as "x3", and a price of 12.5 shows as "￥12.5".
            mViewHolder.tv_goodscount.setText("x" + info.getCount());
            mViewHolder.tv_shopPrice.setText("￥" + info.getShopPrice());
            mViewHolder.tv_type.setText("类型："+info.getGoodsType());
        }
        return convertView;
    }

    /**
     * View references kept in each inflated row's tag.
     */
    private static class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_shopPrice;
        TextView tv_goodscount;
        TextView tv_type;
    }
}
