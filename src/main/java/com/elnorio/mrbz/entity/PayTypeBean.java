package com.elnorio.mrbz.entity;

/**
 * A pay channel: type "ALIPAY" or "WECHAT_PAY".
 */
public class PayTypeBean {
    public String type;

    public String getType() {
        return type;
    }
}
