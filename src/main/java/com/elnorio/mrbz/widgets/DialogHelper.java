/*
 * Static builders for three dialogs shown over an Activity: two share sheets that use the same
 * dialog_share layout with different share back ends, and a version upgrade prompt. Each method
 * inflates its layout, wires the buttons, shows the dialog and only then sizes its window, with
 * the new values written back through setAttributes. Every dialog sets
 * setCanceledOnTouchOutside(false), so a tap outside does not close it. Each button handler calls
 * dismiss before it starts any share call.
 */
package com.elnorio.mrbz.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.XVersion;
import com.elnorio.mrbz.share.WechatShareManager;
import com.elnorio.mrbz.utils.BaseUiListener;
import com.elnorio.mrbz.utils.ShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class DialogHelper {

    /**
     * 分享弹框(WechatShareManager方式)
     * @param activity 当前activity
     * @param manager  分享对象
     */
    public static void showShareDialog(final Activity activity, final WechatShareManager manager) {
        // The layout is inflated without a parent, so its root layout params from XML are not
        // applied; the window size is set explicitly after show() instead.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        TextView tvWechatFriends = inflate.findViewById(R.id.tv_wechat_friends);
        TextView tvWechatMoments = inflate.findViewById(R.id.tv_wechat_moments);
        TextView tvQqFriends = inflate.findViewById(R.id.tv_qq_friends);
        TextView tvQqSpace = inflate.findViewById(R.id.tv_qq_space);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);

        //创建对话框
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(inflate);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景
        tvWechatFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // In this variant only the WeChat friends button shares, passing the text through
                // getShareContentText with scene value 1; the moments and QQ buttons only dismiss.
                manager.shareByWechat(manager.getShareContentText("你喜欢的样子，我都有~超清美图点击下载！"), 1);
            }
        });
        tvWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvQqFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvQqSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window takes the full screen width in pixels with BOTTOM gravity, so the sheet spans
        // the bottom edge; for example, on a 1080-pixel-wide screen params.width becomes 1080.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.gravity = Gravity.BOTTOM;
        // This blocks only outside taps; the Back key can still cancel the dialog because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 分享弹框(ShareUtil方式)
     * @param activity 当前activity
     * @param shareUtil 分享对象
     * @param bitmap 图片
     */
    public static void showShareDialog(final Activity activity, final ShareUtil shareUtil, final Bitmap bitmap) {

        // Uses the same layout as the first variant, but here each of the four targets starts a
        // real share through ShareUtil.
        View inflate = View.inflate(activity, R.layout.dialog_share, null);
        TextView tvWechatFriends = inflate.findViewById(R.id.tv_wechat_friends);
        TextView tvWechatMoments = inflate.findViewById(R.id.tv_wechat_moments);
        TextView tvQqFriends = inflate.findViewById(R.id.tv_qq_friends);
        TextView tvQqSpace = inflate.findViewById(R.id.tv_qq_space);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);

        //创建对话框
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(inflate);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景
        tvWechatFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The WeChat SDK scene constants choose the target: WXSceneSession sends to a chat
                // and WXSceneTimeline to moments, with the same bitmap in both cases.
                shareUtil.sharePicture2WX(bitmap, SendMessageToWX.Req.WXSceneSession);
            }
        });
        tvWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareUtil.sharePicture2WX(bitmap, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        tvQqFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The QQ share sends a fixed link, title and summary, with a BaseUiListener to
                // receive the result; the bitmap is not used on this path.
                shareUtil.shareToQQ(activity,"https://apps.apple.com/cn/app/id1398617857",
                        "每日壁纸-每天开屏好心情！","你喜欢的样子，我都有~超清美图点击下载！",
                        new BaseUiListener());
            }
        });
        tvQqSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // shareToQzone gets the same link and texts as the QQ share plus an empty string
                // as its third argument.
                shareUtil.shareToQzone(activity, "https://apps.apple.com/cn/app/id1398617857",
                        "", "每日壁纸-每天开屏好心情！",
                        "你喜欢的样子，我都有~超清美图点击下载！",
                        new BaseUiListener());
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Builds an upgrade prompt whose buttons depend on version.forceUp: when it is true only
     * tv_force_upgrade is visible, and when it is false only cancel and upgrade are visible. All
     * three buttons only dismiss the dialog.
     */
    public static void showUpgradeDialog(Activity activity, XVersion version)
    {
        String formatText = activity.getString(R.string.format_version);

        View inflate = View.inflate(activity, R.layout.dialog_upgrade, null);
        TextView tvVersion = inflate.findViewById(R.id.tv_version);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        TextView tvUpgrade = inflate.findViewById(R.id.tv_upgrade);
        TextView tvForceUpgrade = inflate.findViewById(R.id.tv_force_upgrade);

        tvForceUpgrade.setVisibility(version.forceUp ? View.VISIBLE : View.GONE);

        tvCancel.setVisibility(version.forceUp ? View.GONE : View.VISIBLE);
        tvUpgrade.setVisibility(version.forceUp ? View.GONE : View.VISIBLE);

        // String.format fills the pattern from the format_version resource with version.version.
        tvVersion.setText(String.format(formatText, version.version));

        //创建对话框
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(inflate);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvForceUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizes the window to 85% of screen width and 50% of screen height, truncated to int; for
        // example, a 1080x2340 screen gives 918x1170.
        params.width = (int) (width * 0.85);
        params.height = (int) (height * 0.5);
        // When forceUp is true the only visible button also just dismisses, so the prompt closes
        // like the optional one, and Back still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
    }
}
