/*
 * Lets a user set a new password by typing it twice, with a show/hide toggle and a clear control
 * on each field. Submit checks that both fields are non-empty and equal, then sends a GET carrying
 * both URL-encoded values and the inherited userId. On success it removes any stored password and
 * closes this screen. When the launch extra "change_pwd_key" is 0 or missing, it also closes the
 * login screen held in LoginActivity.loginInstance.
 */
package com.garletec.xiaobaicaiproject;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.config.DialogConfig;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.config.UrlConfig;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgShowPwd;
    private ImageView imgShowPwdAgin;
    private LinearLayout lClean;
    private LinearLayout lCleanAgin;
    private EditText pwdInput;
    private EditText pwdInputAgin;
    /**
     * Toggle state for each field's show/hide control; both start false, so the first tap on a
     * control switches its field to visible text.
     */
    private boolean isShowPwd;
    private boolean isShowPwdAgin;
    private String pwd;
    private String pwdAgin;

    /**
     * Tags given to MyEditClick so one watcher class can tell the two password inputs apart.
     */
    private final int PWD_ID = 1;
    private final int PWD_AGIN_ID = 2;

    /**
     * Launch extra read in initView; 0, which is also the default when the extra is absent, means
     * the login screen is closed after a successful change.
     */
    private int fromTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; the header views, userId and load-dialog fields
        // used below are inherited from BaseActivity.
        setContentView(R.layout.activity_change_pwd);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        headTitle.setText(R.string.change_pwd_title);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.head_back));
        headSearch.setOnClickListener(this);

        pwdInput = (EditText) findViewById(R.id.change_pwdinput);
        pwdInputAgin = (EditText) findViewById(R.id.change_pwdinput_agin);
        lClean = (LinearLayout) findViewById(R.id.l_clean);
        lCleanAgin = (LinearLayout) findViewById(R.id.l_clean_argin);
        LinearLayout lShowPwd = (LinearLayout) findViewById(R.id.l_showpwd);
        imgShowPwd = (ImageView) findViewById(R.id.img_showpwd);
        LinearLayout lShowPwdAgin = (LinearLayout) findViewById(R.id.l_showpwd_argin);
        imgShowPwdAgin = (ImageView) findViewById(R.id.img_showpwd_argin);
        Button submit = (Button) findViewById(R.id.change_pwd_submit);
        lCleanAgin.setOnClickListener(this);
        lClean.setOnClickListener(this);
        lShowPwd.setOnClickListener(this);
        lShowPwdAgin.setOnClickListener(this);
        submit.setOnClickListener(this);

        pwdInput.addTextChangedListener(new MyEditClick(PWD_ID));
        pwdInputAgin.addTextChangedListener(new MyEditClick(PWD_AGIN_ID));
        fromTypeId = getIntent().getIntExtra("change_pwd_key", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_search:
                finish();
                break;
            case R.id.l_showpwd:
                // Reveal sets the visible-password input type plus a transformation that only
                // hides line breaks; hide restores text class with the password variation and the
                // dot mask. postInvalidate then requests a redraw of the field.
                if (!isShowPwd) {
                    pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPwd = true;
                    imgShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pw_show));
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPwd = false;
                    imgShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pw_miss));
                }
                pwdInput.postInvalidate();
                break;
            case R.id.l_clean:
                // The clear control acts only on non-blank text; text made of spaces trims to
                // empty and is kept.
                pwd = pwdInput.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd)){
                    pwdInput.setText("");
                    lClean.setVisibility(View.GONE);
                }
                break;
            case R.id.l_showpwd_argin:
                // Same toggle as the first field, keeping its own flag and icon so the two fields
                // switch independently.
                if (!isShowPwdAgin) {
                    pwdInputAgin.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdInputAgin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPwdAgin = true;
                    imgShowPwdAgin.setImageDrawable(getResources().getDrawable(R.drawable.pw_show));
                } else {
                    pwdInputAgin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdInputAgin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPwdAgin = false;
                    imgShowPwdAgin.setImageDrawable(getResources().getDrawable(R.drawable.pw_miss));
                }
                pwdInputAgin.postInvalidate();
                break;
            case R.id.l_clean_argin:
                pwdAgin = pwdInputAgin.getText().toString().trim();
                if (!TextUtils.isEmpty(pwdAgin)){
                    pwdInputAgin.setText("");
                    lCleanAgin.setVisibility(View.GONE);
                }
                break;
            case R.id.change_pwd_submit:
                // Checks run in order: first field empty, second empty, then an exact comparison
                // after trimming, so "abc " and "abc" count as equal.
                pwd = pwdInput.getText().toString().trim();
                pwdAgin = pwdInputAgin.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)){
                    Toast.makeText(this,R.string.pwd_not_empty,Toast.LENGTH_LONG).show();
                    break;
                }
                if (TextUtils.isEmpty(pwdAgin)){
                    Toast.makeText(this,R.string.pwd_agin_not_empty,Toast.LENGTH_LONG).show();
                    break;
                }
                if (!TextUtils.equals(pwd,pwdAgin)){
                    Toast.makeText(this,R.string.pwd_not_equals_pwd_agin,Toast.LENGTH_LONG).show();
                    break;
                }
                submit();
                break;
        }
    }

    /**
     * Both values are URL-encoded so a password such as "a&b=c" travels as "a%26b%3Dc", a single
     * query value; on the encoding exception the raw text is used.
     */
    private void submit(){
        DialogConfig.showLoadDialog(this,loadDialog,loadImgPro,loadTipsTv, R.string.dialog_submit);
        String encodedPwd;
        String encodedPwdAgin;
        try {
            encodedPwd = URLEncoder.encode(pwd, "UTF-8");
            encodedPwdAgin = URLEncoder.encode(pwdAgin, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedPwd = pwd;
            encodedPwdAgin = pwdAgin;
        }
        String url = UrlConfig.CHANGE_PWD_PATH + "?password=" + encodedPwd + "&newpassword=" + encodedPwdAgin + "&userId=" + userId;
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Utils.toastTips(ChangePwdActivity.this, R.string.internet_error);
                // Both the failure and the response paths close the dialog shown above with
                // dismissLoginDialog.
                DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)){
                    GsonUtils.changePwd(response, new GsonUtils.changePwdCallBack() {
                        @Override
                        public void setData(int success, int code, int isSuccess) {
                            // isSuccess 1 clears the stored password, toasts and finishes this
                            // screen; any other value only shows a failure toast, keeping both
                            // inputs for another try.
                            if (isSuccess == 1){
                                savePwd(pwdAgin);
                                Utils.toastTips(ChangePwdActivity.this, R.string.changepwd_success);
                                finish();
                                // The login screen is closed only when this screen was launched
                                // with key 0 and a login instance is recorded; the null check
                                // covers the case where none is held.
                                if (fromTypeId == 0 && LoginActivity.loginInstance != null){
                                    LoginActivity.loginInstance.finish();
                                }
                            }else {
                                Utils.toastTips(ChangePwdActivity.this, R.string.changepwd_fail);
                            }
                        }
                    });
                }else{
                    Utils.toastTips(ChangePwdActivity.this, R.string.internet_error);
                }
                // Runs on every response, empty or not, so the dialog never stays up after a
                // reply.
                DialogConfig.dismissLoginDialog(loadDialog, loadImgPro);
            }
        });
    }

    // The password is not kept on the device: a copy stored by an earlier version is removed.
    private void savePwd(String pwd){
        SharedPreferencesConfig.removePreference(registerPreferences, "register_pwd");
    }

    /**
     * Only afterTextChanged does work, switching the matching clear control between VISIBLE and
     * GONE; it also keeps pwd and pwdAgin current as the user types.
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
            if (currentId == PWD_ID) {
                pwd = pwdInput.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd)) {
                    lClean.setVisibility(View.VISIBLE);
                } else {
                    lClean.setVisibility(View.GONE);
                }
            }else if (currentId == PWD_AGIN_ID){
                pwdAgin = pwdInputAgin.getText().toString().trim();
                if (!TextUtils.isEmpty(pwdAgin)) {
                    lCleanAgin.setVisibility(View.VISIBLE);
                } else {
                    lCleanAgin.setVisibility(View.GONE);
                }
            }
        }
    }
}
