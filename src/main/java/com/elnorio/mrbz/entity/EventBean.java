package com.elnorio.mrbz.entity;

/**
 * 事件消息定义
 */

public class EventBean {

    /**
     * 登录成功信息
     */
    public static class LoginBean {
    }

    /**
     * 退出登录成功信息
     */
    public static class OutLogin {
    }


    /**
     * 支付成功
     */
    public static class PaySuccessBean {
    }

    //通知壁纸刷新
    public static class WallpaperRefresh {
    }

}
