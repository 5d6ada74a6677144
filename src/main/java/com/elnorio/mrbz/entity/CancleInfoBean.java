package com.elnorio.mrbz.entity;

/**
 * State of the account-cancel application; status "AUDITING" while pending.
 */
public class CancleInfoBean {
    public String status;
    public String applyTime;

    public String getStatus() {
        return status;
    }

    public String getApplyTime() {
        return applyTime;
    }
}
