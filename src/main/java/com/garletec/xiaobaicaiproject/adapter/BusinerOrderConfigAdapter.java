/*
 * Binds each order in the adapter's list to an order row and turns taps on the row's buttons into
 * order actions. getMyView fills the row from the order and uses the order's status to pick the
 * status label, the button texts and which panels show. While getMyView runs, the two visibility
 * helpers act on the mViewHolder field, which holds the row being bound. MyOnclick uses the tapped
 * view and the order's status to ask ChangeStatusCallBack for a new status, send the order through
 * SendOrderCallBack, start a courier pick through SelectExpressCallBack, or open
 * BusinerOrderDetailActivity. Text typed into the waybill and postage boxes is written straight
 * into the row's OrdersInfo, so callers read those edits from getAdapterData.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garletec.xiaobaicaiproject.BusinerOrderDetailActivity;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.OrdersInfo;

import java.util.List;

/**
 * Each callback must be set before a tap that reaches it, because onClick calls the callbacks
 * without a null check.
 */
public class BusinerOrderConfigAdapter extends PublicAdapter<OrdersInfo> {
    /**
     * Holder of the row being bound. getMyView reassigns it on every call, and the visibility
     * helpers and MyOnclick's field initializer read it, so all three must run inside the same
     * getMyView call.
     */
    private ViewHolder mViewHolder;
    private ChangeStatusCallBack changeStatusCallBack;
    private SendOrderCallBack sendOrderCallBack;

    private SelectExpressCallBack selectCallBack;
    /**
     * Holder of the row whose company area was last tapped in status 21. setExpressName writes
     * into it, so it stays null until the first such tap.
     */
    private ViewHolder selectHolder;
    private int currentType;

    public BusinerOrderConfigAdapter(Context Context) {
        super(Context);
    }

    public void setSelectCallBack(SelectExpressCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setChangeStatusCallBack(ChangeStatusCallBack changeStatusCallBack) {
        this.changeStatusCallBack = changeStatusCallBack;
    }

    public void setSendCallBack(SendOrderCallBack sendOrderCallBack) {
        this.sendOrderCallBack = sendOrderCallBack;
    }

    /**
     * Order of the row bound last. onClick does not use it and looks up its own order by position
     * instead.
     */
    private OrdersInfo info;

    /**
     * Reuses convertView when one is given and finds its views only once, then rewrites the row
     * from the order at position. Listeners are created anew on each bind with that position, so a
     * reused view sends taps for the order it now shows.
     */
    @Override
    public View getMyView(final int position, View convertView, ViewGroup parent) {
        mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.adapter_businer_order_config_item, null);
            mViewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_username);
            mViewHolder.tv_orderNum = (TextView) convertView.findViewById(R.id.adapter_orders_num);
            mViewHolder.tv_orderStatus = (TextView) convertView.findViewById(R.id.adapter_orders_status);
            mViewHolder.iv_src = (ImageView) convertView.findViewById(R.id.adapter_img);
            mViewHolder.tv_goodsName = (TextView) convertView.findViewById(R.id.adapter_goods_name);
            mViewHolder.tv_price = (TextView) convertView.findViewById(R.id.adapter_shopprice);
            mViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            mViewHolder.tv_sale_count = (TextView) convertView.findViewById(R.id.adapter_count);
            mViewHolder.tv_all_count = (TextView) convertView.findViewById(R.id.adapter_orders_count);
            mViewHolder.tv_all_money = (TextView) convertView.findViewById(R.id.adapter_orders_money);
            mViewHolder.tv_show_tips = (TextView) convertView.findViewById(R.id.adapter_tv1);
            mViewHolder.tv_set_no = (TextView) convertView.findViewById(R.id.adapter_tv2);
            mViewHolder.tv_order_receiver = (TextView) convertView.findViewById(R.id.adapter_tv3);
            mViewHolder.tv_end_splite = (TextView) convertView.findViewById(R.id.tv_end_splite);
            mViewHolder.l_show_company = (LinearLayout) convertView.findViewById(R.id.adapter_show_call_send);
            mViewHolder.et_waybill_num = (EditText) convertView.findViewById(R.id.num_input);
            mViewHolder.tv_compay_tips = (TextView) convertView.findViewById(R.id.tv_send_tips);
            mViewHolder.tv_compay_select = (TextView) convertView.findViewById(R.id.tv_send_men_select);
            mViewHolder.et_post_money = (EditText) convertView.findViewById(R.id.adapter_post_input);
            mViewHolder.l_send_company = (LinearLayout) convertView.findViewById(R.id.l_send_select);
            mViewHolder.l_show_sendinfo = (LinearLayout) convertView.findViewById(R.id.adapter_show_send_info);
            mViewHolder.tv_waybill_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            mViewHolder.tv_send_tips = (TextView) convertView.findViewById(R.id.tv_sendmen_tips);
            mViewHolder.tv_send_name = (TextView) convertView.findViewById(R.id.tv_send_men);
            mViewHolder.tv_post_money = (TextView) convertView.findViewById(R.id.tv_post);
            mViewHolder.tv_line_1 = (TextView) convertView.findViewById(R.id.my_like_splite_line_1);
            mViewHolder.tv_line_2 = (TextView) convertView.findViewById(R.id.my_like_splite_line_2);
            mViewHolder.iv_more_tips = (ImageView) convertView.findViewById(R.id.img_more_tips);
            // The tag lets later binds of this view skip the findViewById lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        info = adapterData.get(position);
        // info is set on the holder before any setText below. A text watcher already attached to a
        // reused EditText and fired by those calls then writes into this order, not into the order
        // the view showed before.
        mViewHolder.info = info;
        if (info != null) {
            // Only the last row shows the end separator. The else branch is needed because a
            // reused view may still have it visible.
            if (position == adapterData.size() - 1) {
                mViewHolder.tv_end_splite.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tv_end_splite.setVisibility(View.GONE);
            }
            // Picasso shows the phote_bg placeholder until the goods image has loaded.
            Picasso.with(mContext).load(info.getGoodsImg()).placeholder(R.drawable.phote_bg).into(mViewHolder.iv_src);
            mViewHolder.tv_userName.setText(info.getUserName());
            mViewHolder.tv_orderNum.setText("订单编号：" + info.getOrderNum());
            mViewHolder.tv_goodsName.setText(info.getGoodsName());
            mViewHolder.tv_type.setText("类型：" + info.getGoodsType());
            mViewHolder.tv_price.setText("￥" + info.getShopPrice());
            mViewHolder.tv_sale_count.setText("x" + info.getCount());
            mViewHolder.tv_all_count.setText("共" + info.getTotalCount() + "件商品");
            // For a total price of 25.5 and postage of 5, the line reads "实收款：￥25.5（邮费：￥5）".
            mViewHolder.tv_all_money.setText("实收款：￥" + info.getTotalPrice() + "（邮费：￥" + info.getPostagePrice() + "）");
            // Statuses 0 and 2 are the only ones that show the second button. Statuses 20 and 21
            // show l_show_company with the editable boxes, and -4, 3, 4, 5, 7 and 8 show
            // l_show_sendinfo with read-only delivery texts. onClick reads the same status to
            // decide what a tap does.
            int status = info.getOrdersStatus();
            switch (status) {
                case -5:
                    mViewHolder.tv_orderStatus.setText("取消");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(false, false);
                    // The head_interface_bg color is used for statuses -5, -4, 3, 4, 5 and 8,
                    // where a tap on this label matches no case in onClick. my_t is used for 0, 1,
                    // 2, 7, 20 and 21, where the tap has an action.
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.head_interface_bg));
                    mViewHolder.tv_set_no.setText("取消订单");
                    break;
                case -4:
                    mViewHolder.tv_orderStatus.setText("拒收");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(false, true);
                    mViewHolder.tv_send_tips.setText("配送人：    ");
                    mViewHolder.tv_waybill_num.setText(info.getWayBillNum());
                    mViewHolder.tv_send_name.setText(info.getSendName());
                    mViewHolder.tv_post_money.setText("￥" + info.getSendPrice());
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.head_interface_bg));
                    mViewHolder.tv_set_no.setText("拒收订单");
                    break;
                case 0:
                    mViewHolder.tv_orderStatus.setText("待受理");
                    // In status 0, tapping the first button asks for status -5 and tapping the
                    // second asks for status 1.
                    setTextIsVisbil(true, true);
                    setLinearlIsVisbil(false, false);
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.my_t));
                    mViewHolder.tv_order_receiver.setTextColor(mContext.getResources().getColor(R.color.my_t));
                    mViewHolder.tv_set_no.setText("设为无效");
                    mViewHolder.tv_order_receiver.setText("受理订单");
                    break;
                case 1:
                    mViewHolder.tv_orderStatus.setText("已受理");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(false, false);
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.my_t));
                    mViewHolder.tv_set_no.setText("打包货物");
                    break;
                case 2:
                    mViewHolder.tv_orderStatus.setText("已打包");
                    // In status 2, tapping the first button asks for status 21 and tapping the
                    // second asks for status 20.
                    setTextIsVisbil(true, true);
                    setLinearlIsVisbil(false, false);
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.my_t));
                    mViewHolder.tv_order_receiver.setTextColor(mContext.getResources().getColor(R.color.my_t));
                    mViewHolder.tv_set_no.setText("叫快递");
                    mViewHolder.tv_order_receiver.setText("叫抢单");
                    break;
                case 3:
                    mViewHolder.tv_orderStatus.setText("配送中");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(false, true);
                    mViewHolder.tv_send_tips.setText("配送人：    ");
                    mViewHolder.tv_waybill_num.setText(info.getWayBillNum());
                    mViewHolder.tv_send_name.setText(info.getSendName());
                    mViewHolder.tv_post_money.setText("￥" + info.getSendPrice());
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.head_interface_bg));
                    mViewHolder.tv_set_no.setText("配送员已收货");
                    break;
                case 4:
                    mViewHolder.tv_orderStatus.setText("已到货");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(false, true);
                    mViewHolder.tv_send_tips.setText("配送人：    ");
                    mViewHolder.tv_waybill_num.setText(info.getWayBillNum());
                    mViewHolder.tv_send_name.setText(info.getSendName());
                    mViewHolder.tv_post_money.setText("￥" + info.getSendPrice());
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.head_interface_bg));
                    mViewHolder.tv_set_no.setText("配送员已送达");
                    break;
                case 5:
                    mViewHolder.tv_orderStatus.setText("已确认");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(false, true);
                    mViewHolder.tv_send_tips.setText("配送人：    ");
                    mViewHolder.tv_waybill_num.setText(info.getWayBillNum());
                    mViewHolder.tv_send_name.setText(info.getSendName());
                    mViewHolder.tv_post_money.setText("￥" + info.getSendPrice());
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.head_interface_bg));
                    mViewHolder.tv_set_no.setText("买家已确认收货");
                    break;
                case 7:
                    mViewHolder.tv_orderStatus.setText("待抢中");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(false, true);
                    // Status 7 labels the sender as a company, while the other delivery statuses
                    // label it as a person.
                    mViewHolder.tv_send_tips.setText("配送公司：");
                    mViewHolder.tv_waybill_num.setText(info.getWayBillNum());
                    mViewHolder.tv_send_name.setText(info.getSendName());
                    mViewHolder.tv_post_money.setText("￥" + info.getSendPrice());
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.my_t));
                    mViewHolder.tv_set_no.setText("取消抢单并叫快递");
                    break;
                case 8:
                    mViewHolder.tv_orderStatus.setText("已被抢");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(false, true);
                    mViewHolder.tv_send_tips.setText("配送人：    ");
                    mViewHolder.tv_waybill_num.setText(info.getWayBillNum());
                    mViewHolder.tv_send_name.setText(info.getSendName());
                    mViewHolder.tv_post_money.setText("￥" + info.getSendPrice());
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.head_interface_bg));
                    mViewHolder.tv_set_no.setText("等待配送员确认收货");
                    break;
                case 20:
                    mViewHolder.tv_orderStatus.setText("叫配送");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(true, false);
                    mViewHolder.tv_compay_tips.setText("配送公司：");
                    // Status 20 fixes the company label and hides the more arrow. Taps on the
                    // company area only act in status 21.
                    mViewHolder.tv_compay_select.setText("小白菜自营");
                    mViewHolder.et_waybill_num.setText(info.getWayBillNum());
                    mViewHolder.et_post_money.setText(info.getSendPrice());
                    mViewHolder.iv_more_tips.setVisibility(View.GONE);
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.my_t));
                    mViewHolder.tv_set_no.setText("发布抢单信息");
                    break;
                case 21:
                    mViewHolder.tv_orderStatus.setText("叫快递");
                    setTextIsVisbil(true, false);
                    setLinearlIsVisbil(true, false);
                    mViewHolder.tv_compay_tips.setText("快递公司：");
                        // A blank waybill clears the box, so a reused view does not keep text from
                        // another order.
                        String wayBillNum = info.getWayBillNum();
                        if (!TextUtils.isEmpty(wayBillNum)) {
                            mViewHolder.et_waybill_num.setText(wayBillNum);
                        } else {
                            mViewHolder.et_waybill_num.setText("");
                        }
                        // Default courier when none has been chosen yet
                        String sendCompy = info.getSendName();
                        if (!TextUtils.isEmpty(sendCompy)) {
                            mViewHolder.tv_compay_select.setText(sendCompy);
                        } else {
                            mViewHolder.tv_compay_select.setText("申通快递");
                        }
                        // The postage box is filled from the send price, which is the same field
                        // the postage watcher below writes back to.
                        mViewHolder.et_post_money.setText(info.getSendPrice());
                    mViewHolder.iv_more_tips.setVisibility(View.VISIBLE);
                    mViewHolder.tv_set_no.setTextColor(mContext.getResources().getColor(R.color.my_t));
                    mViewHolder.tv_set_no.setText("发送快递");
                    break;
            }
            // All four listeners are MyOnclick objects, and onClick tells them apart by view id.
            mViewHolder.tv_show_tips.setOnClickListener(new MyOnclick(position));
            mViewHolder.tv_set_no.setOnClickListener(new MyOnclick(position));
            mViewHolder.tv_order_receiver.setOnClickListener(new MyOnclick(position));
            mViewHolder.l_send_company.setOnClickListener(new MyOnclick(position));
            // Copies the trimmed waybill text into the order this row shows now. Blank input is
            // stored as "", never null.
            final ViewHolder holder = mViewHolder;
            // The watchers read the final local holder, not the mViewHolder field, because the
            // field is reassigned each time another row is bound.
            mViewHolder.et_waybill_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // For input "  88 " the order stores "88".
                    String mContent = holder.et_waybill_num.getText().toString().trim();
                    if (!TextUtils.isEmpty(mContent)) {
                        holder.info.setWayBillNum(mContent);
                    } else {
                        holder.info.setWayBillNum("");
                    }
                }
            });
            // Copies the trimmed postage text into the row's order as its send price. Blank input
            // is stored as "".
            mViewHolder.et_post_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = holder.et_post_money.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        holder.info.setSendPrice(content);
                    } else {
                        holder.info.setSendPrice("");
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Click listener for one row. It keeps the position given at bind time and captures the holder
     * being bound.
     */
    private class MyOnclick implements View.OnClickListener {

        private int currentPosition;
        // The row being bound when this listener is made, so its own views are read.
        private ViewHolder holder = mViewHolder;

        public MyOnclick(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public void onClick(View v) {
            // The order is looked up by position when the tap happens, not when the row was bound.
            OrdersInfo info = adapterData.get(currentPosition);
            int status = info.getOrdersStatus();
            switch (v.getId()) {
                // Only status 21 opens the courier pick. selectHolder is saved first so that
                // setExpressName can later write the picked name into this row.
                case R.id.l_send_select:
                    if (status == 21) {
                        selectHolder = holder;
                        selectCallBack.setSelectExpressName(info);
                    }
                    break;
                case R.id.adapter_tv1:
                    Intent intent = new Intent();
                    intent.setClass(mContext, BusinerOrderDetailActivity.class);
                    // The detail screen receives the order id under the key "orderId".
                    intent.putExtra("orderId", info.getOrdesId());
                    mContext.startActivity(intent);
                    break;
                case R.id.adapter_tv2:
                    // Statuses 0, 1 and 2 ask for -5, 2 and 21, and the order is passed unchanged.
                    // The target status is a separate argument, so the callback decides what to
                    // store.
                    switch (status) {
                        case 0:
                            changeStatusCallBack.changeOrderStatus(-5, info);
                            break;
                        case 1:
                            changeStatusCallBack.changeOrderStatus(2, info);
                            break;
                        case 2:
                            changeStatusCallBack.changeOrderStatus(21, info);
                            break;
                        case 7:
                            // Cancel the grab order and switch back to courier delivery
                            info.setWayBillNum("");
                            info.setSendName("");
                            info.setSendPrice("");
                            // Only in this case does the adapter change the order's own status,
                            // setting it to 21 before the callback. Because waybill, sender and
                            // price are now empty, a status-21 bind shows an empty waybill box and
                            // the default courier name.
                            info.setOrdersStatus(21);
                            changeStatusCallBack.changeOrderStatus(21, info);
                            break;
                        case 20:
                            // The sender name is read from the company label at tap time, which in
                            // status 20 is the fixed text set in getMyView. The waybill and price
                            // are already on the order through the text watchers.
                            String sendMen = holder.tv_compay_select.getText().toString();
                            info.setSendName(sendMen);
                            sendOrderCallBack.sendInfo(20, info);
                            break;
                        case 21:
                            // In status 21 the label holds the name from setExpressName, the
                            // order's saved sender name, or the default courier set in getMyView.
                            String sendCompany = holder.tv_compay_select.getText().toString();
                            info.setSendName(sendCompany);
                            sendOrderCallBack.sendInfo(21, info);
                            break;
                        default:
                            break;
                    }

                    break;
                case R.id.adapter_tv3:
                    // The second button is visible only in statuses 0 and 2, which ask for status
                    // 1 and status 20.
                    switch (status) {
                        case 0:
                            changeStatusCallBack.changeOrderStatus(1, info);
                            break;
                        case 2:
                            changeStatusCallBack.changeOrderStatus(20, info);
                            break;
                        default:
                            break;

                    }
                default:
                    break;
            }
        }
    }

    /**
     * flag shows or hides the first button together with its separator line, and flag2 does the
     * same for the second button.
     */
    private void setTextIsVisbil(boolean flag, boolean flag2) {
        if (flag) {
            mViewHolder.tv_set_no.setVisibility(View.VISIBLE);
            mViewHolder.tv_line_1.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tv_set_no.setVisibility(View.GONE);
            mViewHolder.tv_line_1.setVisibility(View.GONE);
        }
        if (flag2) {
            mViewHolder.tv_order_receiver.setVisibility(View.VISIBLE);
            mViewHolder.tv_line_2.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tv_order_receiver.setVisibility(View.GONE);
            mViewHolder.tv_line_2.setVisibility(View.GONE);
        }
    }

    /**
     * writeSendFlag toggles l_show_company, which is turned on for statuses 20 and 21.
     * sendInfoFlag toggles l_show_sendinfo, which is turned on for the read-only delivery
     * statuses.
     */
    private void setLinearlIsVisbil(boolean writeSendFlag, boolean sendInfoFlag) {
        if (writeSendFlag) {
            mViewHolder.l_show_company.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.l_show_company.setVisibility(View.GONE);
        }
        if (sendInfoFlag) {
            mViewHolder.l_show_sendinfo.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.l_show_sendinfo.setVisibility(View.GONE);
        }
    }

    /**
     * View references found once per inflated row and stored in that row's tag.
     */
    private static class ViewHolder {
        TextView tv_userName;
        TextView tv_orderNum;
        TextView tv_orderStatus;
        ImageView iv_src;
        TextView tv_goodsName;
        TextView tv_price;
        TextView tv_type;
        TextView tv_sale_count;
        TextView tv_all_count;
        TextView tv_all_money;

        TextView tv_show_tips;
        TextView tv_set_no;
        TextView tv_order_receiver;
        TextView tv_end_splite;

        LinearLayout l_show_company;
        EditText et_waybill_num;
        TextView tv_compay_tips;
        TextView tv_compay_select;
        EditText et_post_money;

        LinearLayout l_send_company;

        LinearLayout l_show_sendinfo;
        TextView tv_waybill_num;
        TextView tv_send_tips;
        TextView tv_send_name;
        TextView tv_post_money;

        TextView tv_line_1;
        TextView tv_line_2;

        ImageView iv_more_tips;

        /**
         * The order this row shows now, replaced on each bind and read by the text watchers and
         * the sender-name taps.
         */
        OrdersInfo info;
    }

    /**
     * A null name leaves the text unchanged. The name goes to the row whose company area was
     * clicked last.
     */
    public void setExpressName(String name) {
        // This call must come after a status-21 company tap, because selectHolder is null until
        // then.
        if (name != null) {
            selectHolder.tv_compay_select.setText(name);
        }

    }

    /**
     * Receives the target status and the order. Except in the status-7 cancel, the adapter leaves
     * the order's own status unchanged.
     */
    public interface ChangeStatusCallBack {
        void changeOrderStatus(int status, OrdersInfo info);
    }

    /**
     * Receives the order whose company area was tapped in status 21. setExpressName is the
     * adapter's way to show the chosen name in that row.
     */
    public interface SelectExpressCallBack {
        void setSelectExpressName(OrdersInfo info);
    }

    /**
     * Receives status 20 or 21, with the order's send name, waybill and send price already filled
     * from the row.
     */
    public interface SendOrderCallBack {
        void sendInfo(int orderStatus, OrdersInfo info);
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see the edits made by the
     * watchers and taps.
     */
    public List<OrdersInfo> getAdapterData() {
        return adapterData;
    }
}
