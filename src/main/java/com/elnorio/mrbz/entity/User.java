/*
 * Loads and stores the signed-in user as JSON in AppPreference; every getInstance call parses a
 * new object, so a change persists only after save.
 */
package com.elnorio.mrbz.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elnorio.mrbz.utils.AppPreference;

public class User {
    public String accountId;
    public String token;

    private User() {
    }

    //获取用户对象
    public static User getInstance() {
        String userJSON = AppPreference.getInstance().getUser();
        User user = new User();
        if (TextUtils.isEmpty(userJSON))
            return user;
        user = JSON.parseObject(userJSON, User.class);
        // Never returns null: empty JSON, or JSON that parses to null, gives a blank User, for
        // which hasLogin is false.
        return null == user ? new User() : user;
    }

    //非空
    public boolean hasLogin() {
        return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(token);
    }

    public void save(String userJSON) {
        AppPreference.getInstance().setUser(userJSON);
    }

    public void save(User user) {
        String userJSON = JSON.toJSONString(user);
        save(userJSON);
    }
}
