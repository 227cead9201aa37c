/*
 * Pages through the selected images full screen and lets the user delete the one showing. The list
 * comes from the EXTRA_IMAGE_LIST extra and the start page from EXTRA_CURRENT_IMG_POSITION. A page
 * listener keeps currentPosition in step with the pager. A delete removes the item both here and
 * from WriteCommentActivity's static list, then rebuilds the adapter, or finishes once nothing is
 * left.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garletec.xiaobaicaiproject.selectmanypicture.utils.ImageItem;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.IntentConstants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看已选图片，可删除当前图片
 */
public class ImageZoomActivity extends Activity implements View.OnClickListener {

    private ViewPager mViewPager;

    /**
     * Replaced in onCreate by the intent's list, or by an empty list when the extra is missing.
     */
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();

    /**
     * Index of the page on screen, updated by onPageSelected and clamped after a delete.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectmanypic_act_zoom);

        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
        if (mDataList == null)
            mDataList = new ArrayList<ImageItem>();
        // Defaults to the first page.
        currentPosition = getIntent().getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0);

        Button exitBtn = (Button) findViewById(R.id.photo_bt_exit);
        Button delBtn = (Button) findViewById(R.id.photo_bt_del);
        exitBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        showPages();
    }

    private void showPages() {
        // A fresh adapter is set instead of calling notifyDataSetChanged. PagerAdapter's default
        // getItemPosition returns POSITION_UNCHANGED, so pages already built would not be rebuilt
        // after a removal.
        mViewPager.setAdapter(new ZoomPagerAdapter());
        // Example: with 3 images, deleting index 2 leaves 2, so currentPosition is clamped to 1
        // before this jump.
        mViewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_bt_exit:
                finish();
                break;

            case R.id.photo_bt_del:
                // 写评论界面在onResume里只刷新它的静态集合，所以删除要落到那个集合上；
                // 传过来的集合若是一份拷贝，两边按同一位置各删一次
                mDataList.remove(currentPosition);
                // The reference check skips a second removal when both names point to the same
                // list. The size check skips it when the static list has no item at this index.
                if (mDataList != WriteCommentActivity.mDataList
                        && currentPosition < WriteCommentActivity.mDataList.size()) {
                    WriteCommentActivity.mDataList.remove(currentPosition);
                }
                // With no images left, the screen closes instead of showing an empty pager.
                if (mDataList.isEmpty()) {
                    finish();
                    break;
                }
                if (currentPosition >= mDataList.size()) {
                    currentPosition = mDataList.size() - 1;
                }
                showPages();
                break;
        }
    }

    private class ZoomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageZoomActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Loads from the local file path; fit() waits for the view's measured size, and
            // centerInside shows the whole image without cropping.
            Picasso.with(ImageZoomActivity.this).load(new File(mDataList.get(position).sourcePath))
                    .fit().centerInside().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
