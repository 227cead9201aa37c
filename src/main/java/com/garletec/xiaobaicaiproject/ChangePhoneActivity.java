/*
 * Runs a two-step phone-number change on one screen. The user first proves the current number with
 * a verification code, and the same inputs are then reused to enter and confirm a new number.
 * currentType holds the step (FIRST, then SECOND) and picks both the request endpoints and the
 * dialog-dismiss call; it only moves forward, in changeTextView, after the server accepts the old
 * number. A code request starts CodeTimerService, and mCodeHandler updates the button from its
 * messages; a failed request or a passed first step cancels the timer and posts END_RUNNING. On
 * final success the new number is written to the registration preferences and the screen closes.
 */
package com.garletec.xiaobaicaiproject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.service.CodeTimer;
import com.garletec.xiaobaicaiproject.service.CodeTimerService;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private LinearLayout codeClean;
    private LinearLayout phoneClean;
    private Button sign;
    private Button getCode;

    /**
     * Last trimmed text read from each input; the text watchers rewrite these on every edit and
     * the click handlers reread them, so submit and savePhone use the value from the latest read.
     */
    private String phone;
    private String code;

    /**
     * Tags passed to MyEditClick so one watcher class can tell which input it is attached to.
     */
    private final int PHONE_ID = 1;
    private final int CODE_ID = 2;

    /**
     * Intent for CodeTimerService; null until the first code request, which is why onDestroy and
     * the callbacks test it before stopping the service.
     */
    private Intent mIntent;

    /**
     * Step values for currentType; the field starts at 0, so a new screen always begins in FIRST,
     * checking the current number.
     */
    private final int FIRST = 0;
    private final int SECOND = 1;
    private int currentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; headTitle, imgSearch, headSearch, userId and
        // the load-dialog fields used later are inherited from BaseActivity.
        setContentView(R.layout.activity_forget_pwd);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        headTitle.setText(R.string.change_phone_title);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.getpwd_phoneinput);
        codeInput = (EditText) findViewById(R.id.getpwd_passwordinput);
        codeClean = (LinearLayout) findViewById(R.id.l_code_clean);
        phoneClean = (LinearLayout) findViewById(R.id.l_phone_clean);
        sign = (Button) findViewById(R.id.getpwd_submit);
        getCode = (Button) findViewById(R.id.getpwd_getcode);
        // Hands mCodeHandler to CodeTimerService through a static call before any service start;
        // that handler is what changes the code button's text, colour and enabled state.
        CodeTimerService.setHandler(mCodeHandler);
        getCode.setOnClickListener(this);
        sign.setOnClickListener(this);
        codeClean.setOnClickListener(this);
        phoneClean.setOnClickListener(this);

        // Each input gets its own watcher, told apart by PHONE_ID or CODE_ID, so its clear control
        // is shown only while it holds non-blank text.
        phoneInput.addTextChangedListener(new MyEditClick(PHONE_ID));
        codeInput.addTextChangedListener(new MyEditClick(CODE_ID));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_search:
                finish();
                break;
            case R.id.l_phone_clean:
                // The clear control only acts on non-blank text; input made only of spaces trims
                // to empty and is left untouched.
                phone = phoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)){
                    phoneInput.setText("");
                    phoneClean.setVisibility(View.GONE);
                }
                break;
            case R.id.l_code_clean:
                code = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(code)){
                    codeInput.setText("");
                    codeClean.setVisibility(View.GONE);
                }
                break;
            case R.id.getpwd_getcode:
                // Checks run in order: empty, then format through Utils.isPhone; either failure
                // shows a toast and sends nothing, leaving the button enabled.
                phone = phoneInput.getText().toString().trim();
                if ( TextUtils.isEmpty(phone) ){
                    Toast.makeText(this,R.string.phone_not_empty,Toast.LENGTH_LONG).show();
                    break;
                }
                if ( !Utils.isPhone(phone) ){
                    Toast.makeText(this,R.string.phone_format_error,Toast.LENGTH_LONG).show();
                    break;
                }
                String url;
                // Step FIRST asks for a code for the current number, SECOND for the new one; phone
                // is appended unencoded after passing Utils.isPhone.
                if (currentType == FIRST){
                    url = UrlConfig.CHANGE_PHONE_FOR_CODE_PATH + "?userId=" + userId + "&userPhone=" + phone;
                }else{
                    url = UrlConfig.CHANGE_PHONE_FOR_CODE_NEW_PATH + "?userId=" + userId + "&userPhone=" + phone;
                }
                // The countdown service starts and the button is disabled before the request goes
                // out; in this class only an END_RUNNING message re-enables it.
                mIntent = new Intent(this,CodeTimerService.class);
                startService(mIntent);
                getCode.setEnabled(false);
                getCode(url);
                break;
            case R.id.getpwd_submit:
                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(this,R.string.phone_not_empty,Toast.LENGTH_LONG).show();
                    break;
                }
                if (!Utils.isPhone(phone)){
                    Toast.makeText(this,R.string.phone_format_error,Toast.LENGTH_LONG).show();
                    break;
                }
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(this,R.string.code_not_empty,Toast.LENGTH_LONG).show();
                    break;
                }
                // The code is URL-encoded so characters such as a space or '&' cannot break the
                // query, e.g. "12 34" becomes "12+34"; on the encoding exception the raw text is
                // used.
                String encodedCode;
                try {
                    encodedCode = URLEncoder.encode(code, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedCode = code;
                }
                if (currentType == FIRST){
                    url = UrlConfig.CHANGE_PHONE_PATH + "?userId=" + userId + "&userPhone=" + phone + "&userCaptcha=" + encodedCode;
                }else{
                    url = UrlConfig.CHANGE_PHONE_NEW_PATH + "?userId=" + userId + "&userPhone=" + phone + "&userCaptcha=" + encodedCode;
                }
                submit(url);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mIntent stays null if no code was ever requested, in which case there is no service to
        // stop.
        if (mIntent != null){
            stopService(mIntent);
        }
    }

    private void submit(String url){
        // Shows the loading dialog and sends the GET; FIRST closes it with dismissLoadDialog,
        // SECOND with dismissLoginDialog, on both failure and response.
        DialogConfig.showLoadDialog(this,loadDialog,loadImgPro,loadTipsTv, R.string.dialog_submit);
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Utils.toastTips(ChangePhoneActivity.this, R.string.internet_error);
                if (currentType == FIRST) {
                    DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
                }else{
                    DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)){
                    if (currentType == FIRST){
                        // Old-number step: isSuccess 1 ends the countdown, resets the button label
                        // through the handler, stops the service and switches the screen to the
                        // new-number step; any other value only shows an error toast and stays on
                        // FIRST.
                        GsonUtils.changePhoneOld(response, new GsonUtils.changeNikeNameCallBack() {
                            @Override
                            public void setData(int success, int code, int isSuccess) {
                                if (isSuccess == 1){
                                    CodeTimerService.cancelTimer();
                                    mCodeHandler.obtainMessage(CodeTimer.END_RUNNING, "获取验证码").sendToTarget();
                                    if (mIntent != null){
                                        stopService(mIntent);
                                    }
                                    changeTextView();
                                }else{
                                    Utils.toastTips(ChangePhoneActivity.this, R.string.info_error);
                                }
                            }
                        });
                    }else{
                        // New-number step: success stores the phone field, the new number
                        // validated in onClick, then closes the screen; failure keeps the inputs
                        // for another try.
                        GsonUtils.changePhoneNew(response, new GsonUtils.changeNikeNameCallBack() {
                            @Override
                            public void setData(int success, int code, int isSuccess) {
                                if (isSuccess == 1){
                                    savePhone();
                                    Utils.toastTips(ChangePhoneActivity.this, R.string.change_success);
                                    finish();
                                }else{
                                    Utils.toastTips(ChangePhoneActivity.this, R.string.change_fail);
                                }
                            }
                        });
                    }
                }else{
                    Utils.toastTips(ChangePhoneActivity.this, R.string.internet_error);
                }
                // Runs on every response, empty or not, so the dialog is dismissed however the
                // reply was judged.
                if (currentType == FIRST) {
                    DialogConfig.dismissLoadDialog(loadDialog, loadImgPro);
                }else{
                    DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
                }
            }
        });
    }

    /**
     * Overwrites the stored registration number under "register_phone" with the newly accepted
     * one.
     */
    private void savePhone(){
        SharedPreferencesConfig.putString(registerPreferences, "register_phone", phone);
    }

    /**
     * Switches to step SECOND: relabels the submit button, clears both inputs and hides their
     * clear controls, and sets the hint for the new number, so the same click paths now use the
     * new-number endpoints.
     */
    private void changeTextView(){
        sign.setText(R.string.change_phone);
        phoneInput.setText("");
        phoneInput.setHint(R.string.new_phoneinput_tips);
        codeInput.setText("");
        phoneClean.setVisibility(View.GONE);
        codeClean.setVisibility(View.GONE);
        currentType = SECOND;
    }

    /**
     * On network failure it undoes what onClick started: timer, button label and state, and
     * service. A reply whose captcha is non-empty is filled straight into the code input; an empty
     * reply shows a network error but leaves the countdown running.
     */
    private void getCode(String url){
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Utils.toastTips(ChangePhoneActivity.this, R.string.internet_error);
                CodeTimerService.cancelTimer();
                mCodeHandler.obtainMessage(CodeTimer.END_RUNNING, "获取验证码").sendToTarget();
                if (mIntent != null){
                    stopService(mIntent);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)){
                    GsonUtils.changePhoneGetCode(response,new GsonUtils.ChangePhoneForCodeCallBack() {
                        @Override
                        public void setData(int success, int code, final String captcha) {
                            if (!TextUtils.isEmpty(captcha)){
                                codeInput.setText(captcha);
                            }
                        }
                    });
                }else{
                    Utils.toastTips(ChangePhoneActivity.this, R.string.internet_error);
                }
            }
        });
    }

    /**
     * Tick messages show msg.obj as the button text in the highlight colour; END_RUNNING
     * re-enables the button, restores its normal colour and uses msg.obj as its label, so both
     * kinds need a non-null obj.
     */
    Handler mCodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 1001: countdown tick from the code timer
            if (msg.what == 1001) {
                getCode.setTextColor(getResources().getColor(R.color.submit_price));
                getCode.setText(msg.obj.toString());
            }else if (msg.what == CodeTimer.END_RUNNING){
                getCode.setEnabled(true);
                getCode.setTextColor(getResources().getColor(R.color.my_text_color));
                getCode.setText(msg.obj.toString());
            }

        }
    };

    /**
     * Only afterTextChanged does work here, switching the matching clear control between VISIBLE
     * and GONE; typing only " " leaves it GONE because the text is trimmed first.
     */
    private class MyEditClick implements TextWatcher {
        private int currentId ;
        public MyEditClick(int currentId){
            this.currentId = currentId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (currentId == PHONE_ID) {
                phone = phoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    phoneClean.setVisibility(View.VISIBLE);
                } else {
                    phoneClean.setVisibility(View.GONE);
                }
            }else if (currentId == CODE_ID){
                code = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    codeClean.setVisibility(View.VISIBLE);
                } else {
                    codeClean.setVisibility(View.GONE);
                }
            }
        }
    }
}
