/*
 * Sends text or an image to WeChat through an IWXAPI instance, and shares links to QQ or Qzone
 * through Tencent. regToWX must run on the same ShareUtil object before any WeChat share, because
 * send uses the api field it sets. The QQ and Qzone calls create a Tencent instance on each call
 * and report back through the given IUiListener.
 */
package com.elnorio.mrbz.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares to WeChat (call regToWX first) and to QQ / Qzone.
 */
public class ShareUtil {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String SHARE_TEXT = "你喜欢的样子，我都有~超清美图点击下载！";

    private IWXAPI api;

    public void regToWX(Context context) {
        // The true argument asks the SDK to check the app signature. registerApp must follow
        // before requests are sent.
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    /**
     * Shares the app's invitation text to a WeChat chat.
     */
    public void shareToWXSceneSession() {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(SHARE_TEXT));
        // The same text serves as both content and description.
        msg.description = SHARE_TEXT;
        send("text", msg, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * scene 0: WeChat chat, 1: Moments.
     */
    public void sharePicture2WX(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 150 px wide with the aspect ratio kept: a 1080x1920 image gives 150 *
        // 1920 / 1080 = 266 px high. Math.max keeps the height at least 1 for very wide images,
        // where the integer division would give 0.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, Math.max(1, 150 * bitmap.getHeight() / bitmap.getWidth()), true);
        msg.setThumbImage(thumb);
        send("img", msg, scene);
    }

    private void send(String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A type prefix plus the current millisecond marks each request, so replies to different
        // shares can be told apart.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // The api field is null until regToWX has run.
        api.sendReq(req);
    }

    public void shareToQQ(Activity activity, String url, String title, String summary, IUiListener listener) {
        Bundle params = new Bundle();
        // The keys are the SDK's share parameters: the link to open, its title and summary. Qzone
        // also takes an image URL.
        params.putString("targetUrl", url);
        params.putString("title", title);
        params.putString("summary", summary);
        Tencent.createInstance(QQ_APP_ID, activity).shareToQQ(activity, params, listener);
    }

    public void shareToQzone(Activity activity, String url, String imageUrl, String title, String summary, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        params.putString("title", title);
        params.putString("summary", summary);
        Tencent.createInstance(QQ_APP_ID, activity).shareToQzone(activity, params, listener);
    }
}
