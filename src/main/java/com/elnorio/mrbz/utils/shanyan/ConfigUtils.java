/*
 * Builds two screen layouts for the one-key phone-number login authorization page.
 * getDialogUiConfig describes a dimmed dialog, and getCJSConfig describes a full-screen page with
 * a custom "other login" view. Both load their drawables from resources on every call. Both link
 * the same two bundled asset pages as agreement and privacy policy, and start with the privacy box
 * unchecked and visible. Only the full-screen variant wires in a view of its own. Tapping that
 * view opens LoginActivity and then closes the authorization page.
 */
package com.elnorio.mrbz.utils.shanyan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ConfigUtils {

    /**
     * Dialog variant; the screen behind it is dimmed to 0.6, and the logo, number, slogan and
     * button are stacked by fixed vertical offsets: 25, 74, 104 and 140.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static ShanYanUIConfig getDialogUiConfig(final Context context) {
        TextView textView = new TextView(context);
        textView.setText("其他方式登录");
        textView.setTextColor(0xff3a404c);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AbScreenUtils.dp2px(context,230),0,0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);
        // 设置授权界面图片
        Drawable bg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_dialog_bg);
        // 设置导航栏返回按钮
        Drawable navReturnImgPath = context.getResources().getDrawable(R.drawable.login_top);
        // 设置logo图片
        Drawable logo = context.getResources().getDrawable(R.mipmap.ic_launcher);
        // 设置登录按钮
        Drawable loginbg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        // 设置隐私条款未选中按钮
        Drawable uncheck = context.getResources().getDrawable(R.drawable.shanyan_demo_uncheck_image);
        // 设置隐私条款选中按钮
        Drawable checked = context.getResources().getDrawable(R.drawable.shanyan_demo_check_image);
        // The dialog's width follows the device, being the screen width from AbScreenUtils less
        // 66, while its height stays 400 on every device.
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(context, true) - 66, 400, 0, 0, false)

                .setAuthBGImgPath(bg)
                .setDialogDimAmount(0.6f)

                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnImgPath(navReturnImgPath)
                .setNavReturnBtnWidth(25)
                .setNavReturnBtnHeight(25)
                .setNavReturnBtnOffsetRightX(15)
                .setLogoImgPath(logo)
                .setLogoWidth(108)
                .setLogoHeight(45)
                .setLogoOffsetY(25)
                .setLogoHidden(false)
                .setNumberColor(0xff397bf9)
                .setNumFieldOffsetY(74)
                .setNumberSize(18)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(loginbg)
                .setLogBtnOffsetY(140)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(250)
                .setLogBtnHeight(40)
                .setAppPrivacyOne("用户协议", "file:///android_asset/network_sy.html")
                .setAppPrivacyTwo("隐私政策", "file:///android_asset/privacy_sy.html")
                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                .setPrivacyOffsetBottomY(20)//隐私协议底部偏移量20
                .setUncheckedImgPath(uncheck)
                .setCheckedImgPath(checked)
                .setPrivacyState(false)
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.sy_uncheck))
                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.sy_check))
                .setCheckBoxHidden(false)
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(104)
                .setSloganTextSize(9)
                .build();
    }

    /**
     * Full-screen variant with the status bar hidden and no dimming; the logo, number and login
     * button are stacked at fixed vertical offsets 100, 230 and 310.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static ShanYanUIConfig getCJSConfig(final Context context) {

        Drawable loginbg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        Drawable bg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        Drawable back = context.getResources().getDrawable(R.drawable.sy_back);
        Drawable icon = context.getResources().getDrawable(R.drawable.sy_icon);
        // The layout is inflated without a parent, so its layout params are set by hand: centred
        // horizontally, bottom-aligned and lifted by a bottom margin derived from 200.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.sy_other_login,null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0,0,AbScreenUtils.dp2px(context,200));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(layoutParams);
        // sy_other_login must contain tv_other_login, otherwise findViewById returns null and
        // setting the listener throws.
        TextView textView = view.findViewById(R.id.tv_other_login);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured context starts the activity without FLAG_ACTIVITY_NEW_TASK, so it
                // needs to be an activity context; otherwise this start can fail. LoginActivity is
                // launched before the authorization page is finished.
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        // The login button's width is the screen width less 100, so it scales with the device
        // while its height stays 45.
        return new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setFullScreen(true)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavReturnBtnWidth(25)
                .setNavReturnBtnHeight(25)
                .setAuthBGImgPath(bg)
                .setDialogDimAmount(0f)
                .setNavReturnImgPath(back)
                .setFullScreen(true)
                .setStatusBarHidden(true)
                .setLogoImgPath(icon)
                .setLogoWidth(110)
                .setLogoHeight(110)
                .setLogoOffsetY(100)
                .setLogoHidden(false)
                .setNumberColor(Color.parseColor("#333333"))
                .setNumFieldOffsetY(230)
                .setNumberSize(22)
                .setNumFieldHeight(50)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(loginbg)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setLogBtnOffsetY(310)
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true) - 100)
                .setAppPrivacyOne("用户协议", "file:///android_asset/network_sy.html")
                .setAppPrivacyTwo("隐私政策", "file:///android_asset/privacy_sy.html")
                .setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#60C4FC"))
                .setPrivacyText("同意", "授权 \n 登陆注册代表您已同意", "&", "", "")
                .setPrivacyOffsetBottomY(30)//隐私协议底部偏移量
                .setPrivacyTextSize(10)
                .setPrivacyOffsetX(26)
                .setPrivacyGravityHorizontalCenter(true)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))
                .setPrivacyState(false)
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.sy_uncheck))
                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.sy_check))
                .setCheckBoxHidden(false)
                .addCustomView(view,true,false,null)
                .build();
    }

}
