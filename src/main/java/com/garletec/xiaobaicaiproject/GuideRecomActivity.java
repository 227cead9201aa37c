/*
 * Four-page vertical tutorial inside UpDownSlideScrollView. Each page is inflated from its own
 * layout and wrapped in a new LinearLayout that fills the parent. The first three pages have a
 * next arrow, and tapping it jumps to the following page. Whenever the page listener reports a
 * page, that page's arrow replays the tutorail_bottom animation, and the header back button closes
 * the screen.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garletec.xiaobaicaiproject.utis.UpDownSlideScrollView;

public class GuideRecomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same MATCH_PARENT params are reused for all four page wrappers.
     */
    private LinearLayout.LayoutParams param;
    /**
     * Reassigned for each page; after initView it holds only the last wrapper.
     */
    private LinearLayout mLinearLayout;

    private Animation animationBottom;

    private UpDownSlideScrollView viewPager;

    private ImageView t1_next, t2_next, t3_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_recom);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        headTitle.setText(R.string.guide_recom_title);

        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);

        viewPager = (UpDownSlideScrollView) findViewById(R.id.viewpaper);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View view1 = LayoutInflater.from(this).inflate(R.layout.activity_guide_recom_view_1, null);
        t1_next = (ImageView) view1.findViewById(R.id.t1_next);
        // A new wrapper per page, since each one is added to viewPager as its own child.
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.addView(view1, param);
        viewPager.addView(mLinearLayout);

        View view2 = LayoutInflater.from(this).inflate(R.layout.activity_guide_recom_view_2, null);
        t2_next = (ImageView) view2.findViewById(R.id.t2_next);
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.addView(view2, param);
        viewPager.addView(mLinearLayout);

        View view3 = LayoutInflater.from(this).inflate(R.layout.activity_guide_recom_view_3, null);
        t3_next = (ImageView) view3.findViewById(R.id.t3_next);
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.addView(view3, param);
        viewPager.addView(mLinearLayout);

        // The fourth page has no arrow, so it gets no click listener and anim has no case for
        // index 3.
        View view4 = LayoutInflater.from(this).inflate(R.layout.activity_guide_recom_view_4, null);
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.addView(view4, param);
        viewPager.addView(mLinearLayout);

        // One Animation instance is shared by all three arrows; anim starts it on the arrow that
        // belongs to the page.
        animationBottom = AnimationUtils.loadAnimation(this, R.anim.tutorail_bottom);

        // The page listener is only set further down, so the arrow on page 0 is animated here
        // directly.
        anim(0);
        t1_next.setOnClickListener(this);
        t2_next.setOnClickListener(this);
        t3_next.setOnClickListener(this);

        viewPager.setPageListener(new UpDownSlideScrollView.PageListener() {

            @Override
            public void page(int page) {
                anim(page);
            }
        });
    }

    // Animates the "next" arrow of the given page
    private void anim(int pager) {

        // Pages 3 and above fall through to default and animate nothing.
        switch (pager) {
            case 0:
                t1_next.startAnimation(animationBottom);
                break;
            case 1:
                t2_next.startAnimation(animationBottom);
                break;
            case 2:
                t3_next.startAnimation(animationBottom);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_search:
                finish();
                break;
            case R.id.t1_next:
                // Each arrow moves to the page after its own: arrow 1 goes to index 1, arrow 2 to
                // index 2, and arrow 3 to index 3, the last page.
                viewPager.setCurrentItem(1);
                break;
            case R.id.t2_next:
                viewPager.setCurrentItem(2);
                break;
            case R.id.t3_next:
                viewPager.setCurrentItem(3);
                break;
        }
    }
}
