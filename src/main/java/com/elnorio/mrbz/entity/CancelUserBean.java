/*
 * Holds the apply time and mobile number; getters return the fields unchanged, null when absent.
 */
package com.elnorio.mrbz.entity;

/**
 * Answer to an account-cancel application.
 */
public class CancelUserBean {
    public String applyTime;
    public String mobile;

    public String getApplyTime() {
        return applyTime;
    }

    public String getMobile() {
        return mobile;
    }
}
