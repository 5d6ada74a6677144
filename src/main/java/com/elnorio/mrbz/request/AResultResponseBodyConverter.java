/*
 * Converts every Retrofit response body into an XResult. It reads the body as a string, parses it
 * with org.json, and copies known keys using opt* getters, so missing keys become "" or false. A
 * body that is not valid JSON leaves an empty object, which gives success false and empty strings.
 * The body is always closed in finally, even if reading it throws.
 */
package com.elnorio.mrbz.request;

import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.utils.LogUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class AResultResponseBodyConverter implements Converter<ResponseBody, XResult> {

    @Override
    public XResult convert(ResponseBody responseBody) throws IOException {

        XResult result;
        try {
            String res = responseBody.string();
            LogUtils.d("AResultResponseBodyConverter", "response = " + res);
            JSONObject resObj = new JSONObject();
            try {
                resObj = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = new XResult();
            result.errorCode = resObj.optString("errorCode");
            result.errorMsg = resObj.optString("errorMsg");
            result.errorStack = resObj.optString("errorStack");
            result.returnCode = resObj.optString("returnCode");
            result.success = resObj.optBoolean("success");
            result.timeOut = resObj.optBoolean("timeOut");
            // optString returns a nested object or array as its JSON text, which callers such as
            // ApiHelper.loadBaseInfo parse again.
            result.result = resObj.optString("result");
        } finally {
            responseBody.close();
        }
        return result;
    }

}
