package com.elnorio.mrbz.entity;

public class QueryPayOrderBean {

    /**
     * resultCode "SUCCESS", "FAIL" or still pending.
     */
    public static class ResultBean {
        public String resultCode;

        public String getResultCode() {
            return resultCode;
        }
    }
}
