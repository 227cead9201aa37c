/*
 * Lists the device's image folders, read from the MediaStore, showing each folder's newest picture
 * as its cover, its name and its image count. getImageBuckets runs once in onCreate and fills
 * mDataList, which the list adapter shows and the item click reads back. A click opens
 * ImageChooseActivity with a copy of that folder's images, the folder name, and how many more
 * images may still be added. The static imageInstance lets ImageChooseActivity close this screen
 * after a selection, and the header back button finishes it.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.adapter.PublicAdapter;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.CustomConstants;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.ImageBucket;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.ImageItem;
import com.garletec.xiaobaicaiproject.selectmanypicture.utils.IntentConstants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择相册：列出手机里的图片文件夹，点击进入ImageChooseActivity
 */
public class ImageBucketChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ImageChooseActivity选完图片后用它关闭本界面
     */
    public static ImageBucketChooseActivity imageInstance;

    /**
     * Folders in the order getImageBuckets returns them; list positions index into it directly
     * because the adapter holds this same list.
     */
    private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();

    /**
     * How many images the caller still allows, passed on unchanged to ImageChooseActivity.
     * Defaults to CustomConstants.MAX_IMAGE_SIZE when the caller gives none.
     */
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate. The inherited header views headTitle,
        // imgSearch and headSearch are used only after it returns, and ShowShopMapActivity follows
        // the same order.
        setContentView(R.layout.selectmanypic_act_image_bucket_choose);
        super.onCreate(savedInstanceState);
        // Overwritten by every new instance; ImageChooseActivity reads it to finish this screen.
        imageInstance = this;

        availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
                CustomConstants.MAX_IMAGE_SIZE);
        // The MediaStore query runs synchronously in onCreate, so the list is built only after all
        // image rows are read.
        mDataList = getImageBuckets();

        initView();
    }

    private void initView() {
        headTitle.setText(R.string.select_gallery_title);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.listview);
        BucketAdapter adapter = new BucketAdapter(this);
        adapter.setData(mDataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ImageBucket bucket = mDataList.get(position);
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                // Passes a fresh ArrayList copy of the folder's images as a Serializable extra, so
                // the receiver gets its own list.
                intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, new ArrayList<ImageItem>(bucket.imageList));
                intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, bucket.bucketName);
                intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, availableSize);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询媒体库中的图片，按所在文件夹分组，新图片在前
     */
    private List<ImageBucket> getImageBuckets() {
        // LinkedHashMap keeps folders in first-seen order. Rows arrive newest first, so folders
        // end up ordered by their newest image, and each folder's list also stays newest first.
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        // This column order fixes the indices 0 to 3 read in the loop below.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query may return null; the screen then shows an empty list.
        if (cursor == null) {
            return new ArrayList<ImageBucket>();
        }
        while (cursor.moveToNext()) {
            // Rows are grouped by BUCKET_ID, not by display name, so two folders with the same
            // name stay separate.
            String bucketId = cursor.getString(2);
            ImageBucket bucket = buckets.get(bucketId);
            if (bucket == null) {
                bucket = new ImageBucket();
                // The folder name is taken from the folder's first, and therefore newest, row.
                bucket.bucketName = cursor.getString(3);
                bucket.imageList = new ArrayList<ImageItem>();
                buckets.put(bucketId, bucket);
            }
            ImageItem item = new ImageItem();
            item.imageId = cursor.getString(0);
            item.sourcePath = cursor.getString(1);
            bucket.imageList.add(item);
            bucket.count++;
        }
        cursor.close();
        // Returns a new list over the map's values in insertion order.
        return new ArrayList<ImageBucket>(buckets.values());
    }

    @Override
    public void onClick(View view) {
        // Only the header button that shows the back arrow is handled.
        switch (view.getId()) {
            case R.id.head_search:
                finish();
                break;
        }
    }

    /**
     * 相册列表：封面、名称、图片数
     */
    private static class BucketAdapter extends PublicAdapter<ImageBucket> {

        public BucketAdapter(Context context) {
            super(context);
        }

        @Override
        public View getMyView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once and reused; the holder cached in its tag spares
            // findViewById on every bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selectmanypic_item_bucket_list, null);
                holder.cover = (ImageView) convertView.findViewById(R.id.cover);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageBucket bucket = adapterData.get(position);
            holder.title.setText(bucket.bucketName);
            // The count is followed by a fixed unit suffix character.
            holder.count.setText(bucket.count + "\u5f20");
            // get(0) never fails for folders built by getImageBuckets, which creates a folder only
            // together with its first image; that image is the newest and serves as the cover.
            // fit() waits for the cover's measured size, and centerCrop fills it.
            Picasso.with(mContext).load(new File(bucket.imageList.get(0).sourcePath))
                    .placeholder(R.drawable.phote_bg).fit().centerCrop().into(holder.cover);
            return convertView;
        }

        /**
         * Caches a row's three child views in the row's tag.
         */
        private static class ViewHolder {
            ImageView cover;
            TextView title;
            TextView count;
        }
    }
}
