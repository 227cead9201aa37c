/*
 * Shows one merchant notification's time and content. onCreate sets the layout, then initView
 * reads the "messageId" extra (0 if absent), finds the two text views and calls getData, which
 * shows the loading dialog and requests the detail by msgId. The parsed createTime and msgContent
 * are written to the views, and the dialog is closed on both failure and response.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;

import java.io.IOException;

/**
 * 商家通知详情界面
 *
 */
public class BusinerMessageDetailActivity extends BaseActivity implements View.OnClickListener {
    private int messageId;
    private TextView timeTv, contentTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_businer_message_detail);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        headTitle.setText(R.string.businer_message_detail_title);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);
        // Sent by the list screen from the item's goods id; 0 when the extra is missing, and that
        // 0 is still used in the request.
        messageId = getIntent().getIntExtra("messageId", 0);

        timeTv = (TextView) findViewById(R.id.tv_time);
        contentTv = (TextView) findViewById(R.id.tv_content);

        getData();
    }

    private void getData() {
        DialogConfig.showLoadDialog(this, loadDialog, loadImgPro,
                loadTipsTv, R.string.dialog_loading);
        // A messageId of 5 gives BUSINER_MESSAGE_DETAIL_PATH followed by "?msgId=5".
        String url = UrlConfig.BUSINER_MESSAGE_DETAIL_PATH + "?msgId=" + messageId;
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Failure only closes the dialog, so the text views keep the text they already
                // had.
                DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
            }

            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    GsonUtils.getBusinerMessageDetail(s, new GsonUtils.MessageDetailCallBack() {
                        @Override
                        public void setData(int success, int code, String createTime, String msgContent) {
                            // Each field is set only when non-empty, so a missing value leaves
                            // that view's existing text.
                            if (!TextUtils.isEmpty(createTime))
                                timeTv.setText(createTime);
                            if (!TextUtils.isEmpty(msgContent))
                                contentTv.setText(msgContent);
                        }
                    });
                }
                // The dialog is closed after any response, even one with an empty body.
                DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This header button carries the back image set in initView; clicking it finishes the
            // screen.
            case R.id.head_search:
                finish();
                break;
            default:
                break;
        }
    }
}
