/*
 * Builds the app's dialogs and a photo-picker popup from layout resources and hands their views to
 * caller callbacks, which fill in text and attach listeners. Each dialog factory gets a centered
 * window from getDialog, sets its content layout, looks up the views and calls the callback's
 * getView once. The loading dialog is built in separate steps: createLoadDialog only creates it,
 * showLoadDialog shows it and starts a spinning animation, and dismissLoadDialog or
 * dismissLoginDialog closes it and stops the spin.
 */
package com.garletec.xiaobaicaiproject.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.utis.CircleImageView;

public class DialogConfig {
    /**
     * The width is 0.8 times the screen width in pixels, cast down to an int. A 1080 px display
     * gives 864 px and a 720 px display gives 576 px; the height wraps the content.
     */
    private static Dialog getDialog(Context context,int theme){
        Dialog dialog=new Dialog(context,theme);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout((int)(0.8*context.getResources().getDisplayMetrics().widthPixels),ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 创建自定义对话框
     * @param context
     */
    public static void createSelfDialog(Context context,DialogCallBack callBack) {
        Dialog dialog=getDialog(context, R.style.half_transparent_dialog);
        // Neither the back key nor an outside tap can close this dialog, so the callback has to
        // make the cancel or confirm view call dismiss.
        dialog.setCancelable(false);
        dialog.show();
        // findViewById only finds views of the layout set here, so every lookup must come after
        // this call.
        dialog.getWindow().setContentView(R.layout.dialog_exit);
        TextView mTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView mCancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        TextView mConfirm = (TextView) dialog.findViewById(R.id.dialog_confirm);
        callBack.getView(dialog,mTitle,mCancel,mConfirm);
    }

    public interface DialogCallBack{
        public void getView(Dialog dialog,TextView title,TextView cancel,TextView confirm);
    }

    /**
     * 选择性别
     * @param context
     * @param callBack
     */
    public  static void selectSexDialog(Context context,ChangeSexCallBack callBack) {
         // This dialog keeps the default cancelable behaviour, so back or an outside tap closes it
         // with neither choice made; the dialogs below behave the same way.
         Dialog dialog = getDialog(context, R.style.half_transparent_dialog);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_select_sex);
        TextView women = (TextView) dialog.findViewById(R.id.dialog_woman);
        TextView men = (TextView) dialog.findViewById(R.id.dialog_man);
        callBack.getView(dialog,women,men);
    }
    public interface ChangeSexCallBack{
        public void getView(Dialog dialog,TextView women,TextView men);
    }

    public static void grabOrderPhoneDialog(Context context,GrabPhoneCallBack callBack) {
        Dialog dialog=getDialog(context,R.style.half_transparent_dialog);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_show_graborder_phone);
        CircleImageView imgView=(CircleImageView)dialog.findViewById(R.id.img_grab_face);
        TextView tipsTv=(TextView)dialog.findViewById(R.id.tv_tips);
        TextView nameTv=(TextView)dialog.findViewById(R.id.tv_name);
        TextView phoneTv=(TextView)dialog.findViewById(R.id.tv_phone);
        RelativeLayout phoneRel=(RelativeLayout)dialog.findViewById(R.id.re_phone);
       callBack.getView(dialog,imgView,tipsTv,nameTv,phoneTv,phoneRel);
    }
    public interface GrabPhoneCallBack{
        public void getView(Dialog dialog,CircleImageView img,TextView tipsTv,TextView nameTv,TextView phoneTv,RelativeLayout mRelativeLayout);
    }

    public static void erWeiMaDialog(Context context, ErWeiMaCallBack callBack) {
        Dialog dialog=getDialog(context,R.style.half_transparent_dialog);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_erweima_pic);
        ImageView img=(ImageView)dialog.findViewById(R.id.img_erweima);
        LinearLayout linearAll=(LinearLayout) dialog.findViewById(R.id.erweima_linear);
       callBack.getView(dialog,img,linearAll);
    }
    public interface ErWeiMaCallBack{
        public void getView(Dialog dialog,ImageView erWeiMaImg,LinearLayout linearAll);
    }

    public static void selectLocationAreaDialog(Context context,SelectAreaCallBack callBack) {
        Dialog dialog=getDialog(context,R.style.half_transparent_dialog);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_goods_location_listview);
        ListView listView=(ListView) dialog.findViewById(R.id.location_area_listview);
       callBack.getView(dialog,listView);
    }
    public interface SelectAreaCallBack{
        public void getView(Dialog dialog,ListView listView);
    }

        /*--------------------------------------圆点loading-------------------------------------*/

    public static void createLoadDialog(Context context,LoadDialogCallBack callBack) {
        // The dialog is created but not shown. The callback receives it so the caller can pass it,
        // with the image and text views, to showLoadDialog and then to one of the dismiss methods.
        Dialog dialog=getDialog(context,R.style.transparent_dialog);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        RelativeLayout showLoadDialog=(RelativeLayout)dialog.findViewById(R.id.show_load_dialog);
        ImageView loadImg=(ImageView) dialog.findViewById(R.id.img_load);
        TextView loadTips =(TextView)dialog.findViewById(R.id.tv_load_tips);
        callBack.getView(dialog,showLoadDialog,loadImg,loadTips);
    }
    public interface LoadDialogCallBack{
        public void getView(Dialog dialog,RelativeLayout showLoadDialog,ImageView load,TextView loadTips);
    }

    /*--------------------------版本更新-----------------------------*/
    public static void updateAppDialog(Context context,UpdateAppCallBack callBack) {
        Dialog dialog=getDialog(context,R.style.half_transparent_dialog);
        // The callback's confirm and cancel views are the only way out of this dialog.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_update_app);
        TextView versionNameTv=(TextView)dialog.findViewById(R.id.dialog_versionname);
        TextView versionSizeTv=(TextView)dialog.findViewById(R.id.dialog_versionsize);
        TextView updateContTv=(TextView)dialog.findViewById(R.id.dialog_update_content);
        LinearLayout showUpdateContTv=(LinearLayout) dialog.findViewById(R.id.dialog_show_update_content);
        TextView mCancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        TextView mConfirm = (TextView) dialog.findViewById(R.id.dialog_confirm);
        // The confirm view is passed before cancel, matching the order in UpdateAppCallBack,
        // although the lookups above run the other way. Swapping the two arguments would swap the
        // buttons' roles.
        callBack.getView(dialog,versionNameTv,versionSizeTv,showUpdateContTv,updateContTv,mConfirm,mCancel);
    }
    public interface UpdateAppCallBack{
        public void getView(Dialog dialog,TextView versionNameTv,TextView versionSizeTv,LinearLayout showUpdateContTips,TextView updateContTv,TextView confirm,TextView cancel);
    }

    public static void showLoadDialog(Context context,Dialog dialog,ImageView loadImg,TextView tipsTv,int loadTips){
        dialog.show();
        // The cast needs the rotating resource to be a rotate animation, or it throws
        // ClassCastException. The linear interpolator keeps the spin at constant speed, and
        // loadTips is a string resource id passed to setText(int).
        RotateAnimation refreshingAnimation= (RotateAnimation) AnimationUtils.loadAnimation(context,R.anim.rotating);
        LinearInterpolator lir=new LinearInterpolator();
        refreshingAnimation.setInterpolator(lir);
        loadImg.startAnimation(refreshingAnimation);
        tipsTv.setText(loadTips);
    }
    public static void dismissLoadDialog(final Dialog dialog,final ImageView loadImg){
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread. The dialog stays up for 1000 ms after the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog closes and its animation is cleared inside the same delayed task, so
                // the spinner keeps turning until the dialog goes away.
                dialog.dismiss();
                loadImg.clearAnimation();
            }
        }, 1000);
    }

    /*-------------------------选择照片的pop--------------------------------------*/
    public static void getPicPopWindow(Context context,int popContentTips,PopPicCallBack callBack){
        View view=LayoutInflater.from(context).inflate(R.layout.popwindow_select_photo, null);
        TextView popTips=(TextView) view.findViewById(R.id.pop_tips);
        Button popCarmar = (Button) view.findViewById(R.id.pop_carmar);
        Button popGallery = (Button) view.findViewById(R.id.pop_gallery);
        Button popCancel = (Button) view.findViewById(R.id.pop_cancel);
        // Because the popup fills the whole window, its root view acts as the dimmed backdrop
        // around the buttons.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        popTips.setText(popContentTips);
        popWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(0x80000000);
        popWindow.setBackgroundDrawable(dw);
        // A tap on the root view outside the buttons closes the popup; the buttons get only the
        // listeners the callback sets.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // The popup is built here but not displayed; the callback must show it, for example with
        // showAtLocation, and set the button actions.
        callBack.getView(popWindow,popCarmar,popGallery,popCancel);
    }

    /**
     * Unlike dismissLoadDialog, this closes the dialog at once, with no delay and no Handler.
     */
    public static void  dismissLoginDialog(Dialog dialog,ImageView loadImg){
        dialog.dismiss();
        loadImg.clearAnimation();
    }

    public interface PopPicCallBack{
        public void getView(PopupWindow popWindow,Button carmarBtn,Button galleryBtn,Button cancelBtn);
    }

}
