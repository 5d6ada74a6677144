/*
 * Creates one WeChat API handle registered under ShareUtil.WX_APP_ID and sends text messages
 * through it. The context passed on the first getInstance call sets up the handle through its
 * application context, and later contexts are ignored.
 */
package com.elnorio.mrbz.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorio.mrbz.utils.ShareUtil;

/**
 * Text sharing to WeChat. shareType 0: chat, 1: Moments.
 */
public class WechatShareManager {

    private static WechatShareManager instance;
    private final IWXAPI api;

    private WechatShareManager(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareUtil.WX_APP_ID, true);
        api.registerApp(ShareUtil.WX_APP_ID);
    }

    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) instance = new WechatShareManager(context);
        return instance;
    }

    public String getShareContentText(String content) {
        return content;
    }

    public void shareByWechat(String content, int shareType) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(content));
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request its own transaction tag.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        // Any shareType other than 1 goes to a chat session, so 0 and 2 behave alike.
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
