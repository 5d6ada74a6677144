/*
 * Holds the account fields; each getter returns its public field unchanged, so a value the answer
 * lacks stays null, or false for vipAccount.
 */
package com.elnorio.mrbz.entity;

/**
 * Account info from getAccountInfo (fastjson fills the public fields).
 */
public class AccountInfoBean {
    public String nickname;
    public String mobile;
    public String headImg;
    public String type;
    public boolean vipAccount;
    /**
     * Kept as the server's string; no date parsing happens here.
     */
    public String vipExpireTime;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getType() {
        return type;
    }

    public boolean isVipAccount() {
        return vipAccount;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }
}
