/*
 * Base Retrofit callback that reduces every outcome to two hooks: onLoadSuccess for a body whose
 * isSuccess() is true, and onLoadError with a message otherwise. A null body, a failed result, an
 * exception while handling the result, and a network failure all end in onLoadError. Before the
 * error hook runs, error codes containing "9990" reset the account, and codes containing "9991"
 * clear the user, restart at LoginActivity in a fresh task and post a logout event.
 */
package com.elnorio.mrbz.utils;

import android.content.Intent;
import android.util.Log;

import com.elnorio.mrbz.XApplication;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class XCallback<T extends XResult> implements Callback<T> {

    private static final String TAG = XCallback.class.getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            T result = response.body();
            // Retrofit gives a null body for non-2xx responses, so HTTP errors land here with the
            // generic message.
            if (result == null) {
                //数据为空
                onLoadError("服务器异常");
                return;
            }
            //是否成功
            if (result.isSuccess()) {
                //执行成功,处理结果
                onLoadSuccess(call, result);
            } else {
                // contains rather than equals is used, and this branch is tested first, so a code
                // containing both "9990" and "9991" takes the account-reset path.
                if(result.errorCode != null && result.errorCode.contains("9990")) {
                    ApiHelper.resetAccount();
                    onLoadError("account is expired...");
                }
                else if(result.errorCode != null && result.errorCode.contains("9991")) {
                    ApiHelper.cleanUser();
                    Intent intent = new Intent(XApplication.getInstance(), LoginActivity.class);
                    // The intent is started from the application context, not an activity, which
                    // requires NEW_TASK; CLEAR_TASK drops the existing back stack, so the user
                    // cannot navigate back.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    XApplication.getInstance().startActivity(intent);
                    EventBus.getDefault().post(new EventBean.OutLogin());
                    onLoadError("token is expired...");
                }
                else {
                    //执行错误,回调响应body中的错误信息
                    onLoadError(result.errorMsg);
                }
            }
        } catch (Exception e) {
            //处理结果时出现异常
            e.printStackTrace();
            // The try also wraps onLoadSuccess, so an exception thrown by a subclass's success
            // handler is reported through onLoadError as well.
            Log.e(TAG, "onResponse: " + e.getMessage());
            onLoadError("服务器异常");
        }
    }

    /**
     * t.getMessage() can be null, so onLoadError implementations must accept a null message.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        //网络连接失败 : 无网络、连接超时、其他问题
        onLoadError(t.getMessage());
    }

    public abstract void onLoadSuccess(Call<T> call, T data);

    public abstract void onLoadError(String errorMsg);
}
