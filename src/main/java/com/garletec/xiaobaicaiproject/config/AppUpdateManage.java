/*
 * Checks a remote endpoint for a newer app build and, when one exists, offers it in a dialog and
 * passes the download to a background service. updateSoft starts an asynchronous fetch, and its
 * callback parses the reply through GsonUtils. It then compares the parsed version code with the
 * installed one and shows either the update dialog or, for type 1, a toast. The parsed AppInfo is
 * kept in mInfo, which the confirm button reads later when it builds the download task.
 */
package com.garletec.xiaobaicaiproject.config;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.entity.AppInfo;
import com.garletec.xiaobaicaiproject.entity.Task;
import com.garletec.xiaobaicaiproject.service.DownloadApkService;
import com.garletec.xiaobaicaiproject.utis.GsonUtils;
import com.garletec.xiaobaicaiproject.utis.OkHttpManager;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.IOException;

public class AppUpdateManage {
    /**
     * Set in setData before showUpdateDialog runs and read by downloadApk, so it holds a value
     * whenever the dialog's confirm button can be pressed.
     */
    private AppInfo mInfo;
    private Context context;

    public AppUpdateManage(Context context){
        this.context=context;
    }

    public void updateSoft(final int type){
        getAppInfo(type);
    }

    private void getAppInfo(final int type) {
        String url=UrlConfig.APP_UPDATE_PATH;
        OkHttpManager.getAsString(url, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Only type 1 tells the user about a network failure; any other type fails
                // silently.
                if (type == 1) {
                    Utils.toastTips(context, R.string.internet_error);
                }
            }
            @Override
            public void onResponse(String str) {
                // A null or empty body is dropped, with no dialog and no toast, even for type 1.
                if (!TextUtils.isEmpty(str)) {
                    GsonUtils.updateApp(str, new GsonUtils.UpdareAppCallBack() {
                        @Override
                        public void setData(int status, int code, final AppInfo info) {
                            // A null info also ends the check with no feedback for any type.
                            if (info != null) {
                                mInfo=info;
                                int versionCode = getVersionCode(context); // 获取当前版本
                                int newVersionCode = info.getVersionCode(); //获取最新版本
                                // The comparison is strict, so installed 3 against server 5 shows
                                // the dialog, while 5 against 5 goes to the else branch.
                                // getVersionCode returns 0 when its lookup fails, so any positive
                                // server code then counts as newer.
                                if (versionCode < newVersionCode) {
                                    showUpdateDialog(info);
                                }else{
                                    if(type==1) {
                                        Utils.toastTips(context, R.string.update_is_new);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取版本号
     * @return 版本号
     */
    public  int getVersionCode(Context context) {
        // Looks up the hard-coded package name; if the lookup throws, the result stays 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo("com.garletec.xiaobaicaiproject", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     * @return 当前应用的版本名称
     */
    public String getVersionName(Context context) {
        // Uses the same lookup as getVersionCode and returns null when the package is not found.
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.garletec.xiaobaicaiproject", 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void showUpdateDialog(final AppInfo info) {
        DialogConfig.updateAppDialog(context, new DialogConfig.UpdateAppCallBack() {
            @Override
            public void getView(final Dialog dialog, TextView versionNameTv, TextView versionSizeTv, LinearLayout showUpdaCont, TextView updaContTv, TextView confirmTv, TextView cancelTv) {
                versionNameTv.setText("最新版本:" + info.getVersionName());
                versionSizeTv.setText("新版本大小:" + info.getAppSize());
                String updateContent = info.getUpdateContent();
                // When the text is null or empty, the release-notes block is hidden, so the dialog
                // never shows an empty section.
                if (!TextUtils.isEmpty(updateContent)) {
                    showUpdaCont.setVisibility(View.VISIBLE);
                    updaContTv.setText(updateContent);
                } else {
                    showUpdaCont.setVisibility(View.GONE);
                }
                // updateAppDialog makes the dialog non-cancelable, so these two listeners are the
                // only way to close it, and each must call dismiss.
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        downloadApk(info.getUpdateUrl());
                    }
                });
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The URL and version name are taken from mInfo, not from the parameter. The Task travels to
     * DownloadApkService as the "task" extra, so that key must match the one the service reads.
     */
    private void downloadApk(String updaUrl) {
        Intent myIntent = new Intent(context, DownloadApkService.class);
        Task task = new Task();
        task.setName(context.getResources().getString(R.string.app_name));
        task.setLoadUrl(mInfo.getUpdateUrl());
        task.setVersionName(mInfo.getVersionName());
        myIntent.putExtra("task", task);
        context.startService(myIntent);
    }
}
