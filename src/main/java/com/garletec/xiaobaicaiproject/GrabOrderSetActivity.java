/*
 * Settings screen with two toggles that store, in registerPreferences, whether new grab orders
 * play a sound (voice_tips_key) and post a notification (push_tips_key); GrabOrderActivity reads
 * the same keys. Each toggle is first set from the stored value, false when absent, and only then
 * gets its listener, so this initial sync writes nothing back.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;

public class GrabOrderSetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_graborder_set);
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        headTitle.setText(R.string.setting_title);

        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);

        ToggleButton btn1 = (ToggleButton) findViewById(R.id.set_but1);
        ToggleButton btn2 = (ToggleButton) findViewById(R.id.set_but2);

        // btn1 mirrors the stored voice flag, and btn2 below mirrors the push flag the same way.
        boolean voiceFlag = SharedPreferencesConfig.getBoolean(registerPreferences, "voice_tips_key", false);
        if (voiceFlag) {
            btn1.setChecked(true);
        } else {
            btn1.setChecked(false);
        }

        boolean pushFlag = SharedPreferencesConfig.getBoolean(registerPreferences, "push_tips_key", false);
        if (pushFlag) {
            btn2.setChecked(true);
        } else {
            btn2.setChecked(false);
        }

        // Each change is written at once, so GrabOrderActivity sees the new value the next time it
        // checks the flags after a refresh.
        btn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesConfig.putBoolean(registerPreferences, "voice_tips_key", true);
                } else {
                    SharedPreferencesConfig.putBoolean(registerPreferences, "voice_tips_key", false);
                }
            }
        });
        btn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesConfig.putBoolean(registerPreferences, "push_tips_key", true);
                } else {
                    SharedPreferencesConfig.putBoolean(registerPreferences, "push_tips_key", false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header back button is handled.
        switch (v.getId()) {
            case R.id.head_search:
                finish();
                break;
        }
    }
}
