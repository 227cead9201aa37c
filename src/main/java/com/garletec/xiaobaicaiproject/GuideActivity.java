/*
 * Entry screen that chooses between the first-run guide and StartActivity, using a flag stored
 * under isnot_first_run in the isnot_first preferences. On first run it shows three guide images
 * in a ViewPager with one indicator dot per image. It highlights the dot of the selected page and
 * shows the start button only on the last page, and that button leads to StartActivity. Otherwise
 * it opens StartActivity at once and finishes. This class only reads the flag and never sets it.
 */
package com.garletec.xiaobaicaiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garletec.xiaobaicaiproject.adapter.GuidePagerAdapter;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;

/**
 * Guide pages shown on the first run of the app.
 */
public class GuideActivity extends Activity {

    private ViewPager startViewPager;
    private ImageView imageView, imageViews[];
    private Button startButton;
    private int[] arrayImages;
    // Index of the currently selected page
    private int currIndex = 0;
    // Holds the page indicator dots
    private LinearLayout mPageIndectior;

    /**
     * Left and right margin of each indicator dot, passed as a raw number to the layout params.
     */
    private static final int PAGE_SPACE = 12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag counts as false, so a fresh install shows the guide.
        boolean isNotFirstRun = SharedPreferencesConfig
                .getBoolean(SharedPreferencesConfig.getSharedPreferences(this, "isnot_first"),
                        "isnot_first_run", false);
        if (!isNotFirstRun) {
            setContentView(R.layout.activity_guide);

            startViewPager = (ViewPager) findViewById(R.id.start_viewpager);
            startButton = (Button) findViewById(R.id.start_begin);
            mPageIndectior = (LinearLayout) findViewById(R.id.page_indectior);

            arrayImages = new int[]{R.drawable.guide1, R.drawable.guide2,
                    R.drawable.guide3};

            // One dot per guide image, kept in the same order as arrayImages so dot i matches page
            // i.
            imageViews = new ImageView[arrayImages.length];

            for (int i = 0; i < arrayImages.length; i++) {
                imageView = new ImageView(this);

                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        R.dimen.round_img_size, R.dimen.round_img_size));

                // Each dot sizes itself to its content, with PAGE_SPACE on both sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = PAGE_SPACE;
                params.rightMargin = PAGE_SPACE;
                imageView.setLayoutParams(params);

                imageViews[i] = imageView;

                if (i == 0) {
                    // The first dot starts selected
                    imageViews[i].setBackgroundResource(R.drawable.round_pressed);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.round_normal);
                }


                mPageIndectior.addView(imageView);
            }
            startViewPager.setAdapter(new GuidePagerAdapter(arrayImages, this));
            startViewPager.setCurrentItem(0);
            startViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int position) {
                    // With 3 images the button appears only at position 2 and hides again when the
                    // user swipes back.
                    if (position == arrayImages.length - 1) {
                        startButton.setVisibility(View.VISIBLE);
                    } else {
                        startButton.setVisibility(View.GONE);
                    }

                    // The modulo keeps the index inside the dot array; for positions 0 to 2 it
                    // equals the position.
                    int selectItems = position % arrayImages.length;
                    // Highlight the dot of the selected page
                    for (int i = 0; i < imageViews.length; i++) {
                        // Example: position 1 marks dot 1 as pressed and resets dots 0 and 2 to
                        // normal.
                        imageViews[selectItems].setBackgroundResource(R.drawable.round_pressed);
                        if (selectItems != i) {
                            imageViews[i].setBackgroundResource(R.drawable.round_normal);
                        }
                    }
                    currIndex = selectItems;
                }

                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }
            });

            // Leave the guide
            startButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(GuideActivity.this,
                            StartActivity.class);
                    startActivity(intent);
                    // Finishing takes the guide off the back stack, so pressing back in
                    // StartActivity does not return here.
                    finish();
                }
            });
        } else {
            Intent intent = new Intent(GuideActivity.this,
                    StartActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key keeps the user on this screen; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
