/*
 * Shows all of a comment's images in a grid from the "data" string list passed in the intent.
 * Tapping an image opens ShowCommentBigPicActivity, passing the same list, a position starting at
 * 1, and the evaluation time. sInstance holds the most recently created instance.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garletec.xiaobaicaiproject.adapter.CommentGridAllPicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部图片展示界面
 */
public class ShowCommentAllPicActivity extends BaseActivity implements
		View.OnClickListener {

	public static ShowCommentAllPicActivity sInstance;

	private ArrayList<String> images = new ArrayList<String>();
	private String evaluationTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_allpic);
		super.onCreate(savedInstanceState);
		sInstance = this;
		initView();
	}

	private void initView() {
		headTitle.setText(R.string.all_big_pic_title);
		imgSearch.setImageDrawable(getResources().getDrawable(
				R.drawable.head_back));
		headSearch.setOnClickListener(this);

		GridView mGridView = (GridView) findViewById(R.id.gridview_all);
		Intent intent = getIntent();
		List<String> lImages = intent.getStringArrayListExtra("data");
		evaluationTime = intent.getStringExtra("evaluationtime");
		// The images are copied into this activity's own list, and that list is what the grid
		// shows and what is forwarded on tap.
		images.addAll(lImages);

		CommentGridAllPicAdapter mAdapter = new CommentGridAllPicAdapter(this);
		mAdapter.setData(images);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShowCommentAllPicActivity.this,
						ShowCommentBigPicActivity.class);
				intent.putStringArrayListExtra("data", images);
				// The viewer expects a position starting at 1, so the grid's zero-based index is
				// shifted. For example, the third cell sends 3.
				intent.putExtra("position", position + 1);
				// The evaluation time is sent under the "username" key, because that is the key
				// the viewer reads for its caption.
				intent.putExtra("username", evaluationTime);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the header back button is registered with this listener, so any click closes the
		// screen.
		finish();
	}
}
