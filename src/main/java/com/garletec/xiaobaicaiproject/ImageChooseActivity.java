/*
 * Grid screen for picking up to a given number of images from a list passed in the intent, then
 * handing the picks to a new WriteCommentActivity. A tap toggles the item's isSelected flag and
 * keeps selectedImgs, keyed by imageId, in step with it, while the finish button label shows the
 * picked count over the limit. Finishing closes the current WriteCommentActivity and
 * ImageBucketChooseActivity through their static instances, so the flow ends on one new comment
 * screen that holds the picks.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.garletec.xiaobaicaiproject.selectmanypicture.adapter.ImageGridAdapter;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Image selection screen.
 */
public class ImageChooseActivity extends BaseActivity implements View.OnClickListener {

    private ImageGridAdapter mAdapter;

    private List<ImageItem> mDataList = new ArrayList<ImageItem>();

    private GridView mGridView;

    private String mBucketName;

    private Button mFinishBtn;

    /**
     * Number of images that may be picked; 8 when the caller passes no can_add_image_size.
     */
    private int availableSize;

    /**
     * Picked items keyed by imageId, so each id counts once; the map's size drives both the label
     * and the limit check.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.selectmanypic_act_image_choose);
        super.onCreate(savedInstanceState);

        // Unchecked cast of the serializable extra; a missing list becomes an empty one, so the
        // adapter and the clicks still work.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (mDataList == null)
            mDataList = new ArrayList<ImageItem>();

        // Falls back to the select_pic_please string when no bucket name is passed.
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName))
            mBucketName = getResources().getString(R.string.select_pic_please);

        availableSize = getIntent().getIntExtra("can_add_image_size", 8);

        initView();
    }

    private void initView() {
        headTitle.setText(R.string.select_pic_title);

        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);


        mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new ImageGridAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);

        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        mFinishBtn.setOnClickListener(this);
        mFinishBtn.setText("\u5b8c\u6210(" + selectedImgs.size() + "/" + availableSize + ")");

        mAdapter.notifyDataSetChanged();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter was built on mDataList, so changing isSelected here shows up in the
                // grid after notifyDataSetChanged.
                ImageItem item = mDataList.get(position);
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                } else {
                    // At the limit a further pick only shows a toast and returns, leaving the
                    // flag, map and label unchanged. For example, with availableSize 8 and 8
                    // picked, a ninth tap is refused, while deselecting still works.
                    if (selectedImgs.size() >= availableSize) {
                        Toast.makeText(ImageChooseActivity.this, "\u6700\u591a\u9009\u62e9" + availableSize + "\u5f20\u56fe\u7247", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.isSelected = true;
                    selectedImgs.put(item.imageId, item);
                }
                mFinishBtn.setText("\u5b8c\u6210(" + selectedImgs.size() + "/" + availableSize + ")");
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_search:
                finish();
                break;

            case R.id.finish_btn:
                // The old comment screen is closed before the new one is started with the picks.
                WriteCommentActivity.commentInstance.finish();

                Intent intent = new Intent(this, WriteCommentActivity.class);
                // The list is built from the HashMap's values, so its order does not follow the
                // order of the taps.
                intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
                startActivity(intent);
                // Closing the bucket chooser and then this screen leaves the new comment screen on
                // top.
                ImageBucketChooseActivity.imageInstance.finish();
                finish();
                break;

        }
    }
}
