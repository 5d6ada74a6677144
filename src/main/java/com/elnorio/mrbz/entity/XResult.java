/*
 * Wraps a server reply: success and error fields, plus result holding JSON text that callers
 * convert on demand.
 */
package com.elnorio.mrbz.entity;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class XResult {
    private Gson gson = new Gson();
    public boolean success;
    public String returnCode;
    public String result;
    public String errorMsg;
    public String errorStack;
    public String errorCode;
    public boolean timeOut;

    public boolean isSuccess() {
        return success;
    }

    //result json 转对象
    public <T> T convertObj(Class<T> tClass) {
        return JSON.parseObject(result, tClass);
    }

    //result json array 转 List
    public <T> List<T> convertList(Type type) {
        return gson.fromJson(result, type);
    }
}
