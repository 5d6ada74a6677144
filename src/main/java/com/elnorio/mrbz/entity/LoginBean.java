/*
 * Holds a login's account id and token; getters return them unchanged.
 */
package com.elnorio.mrbz.entity;

public class LoginBean {
    public String accountId;
    public String token;

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }
}
