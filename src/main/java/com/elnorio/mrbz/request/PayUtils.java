/*
 * Creates a payment order and then submits it for payment, handing the server's payment info to a
 * registered listener. createOrder posts the product id and the stored account id. When the server
 * returns a non-empty order id, it calls paySubmit with the channel chosen from its type argument.
 * paySubmit posts that order with the channel and passes a non-empty result to PayInterfaces. Both
 * requests carry an AES-encrypted header built from ApiHelper base params and the stored user
 * token, so setPayInterfaces has to be called before a submit reply arrives.
 */
package com.elnorio.mrbz.request;

import com.elnorio.mrbz.entity.ProductBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class PayUtils {

    /**
     * Created on the first getInstance call and returned on every later call; the listener lives
     * on this single instance, so a later setPayInterfaces replaces the earlier one.
     */
    private static PayUtils instance;
    private PayInterfaces payInterfaces;

    public static PayUtils getInstance() {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }


    public void setPayInterfaces(PayInterfaces payInterfaces) {
        this.payInterfaces = payInterfaces;
    }


    /**
     * type picks the channel for the later submit: only the exact text ALIPAY selects Alipay, and
     * any other value, null included, selects WeChat Pay.
     */
    public void createOrder(String type, ProductBean bean) {

        String header = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(),
                ApiHelper.HEADER_KEY);

        JsonObject baseParam = new JsonObject();
        baseParam.addProperty("productId", bean.getProductId() + "");
        // Appending an empty string turns a missing stored value into the text null instead of
        // leaving the property null.
        baseParam.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        baseParam.addProperty("timestamp", System.currentTimeMillis() + "");
        String paramsEnToUtf8 = AESUtil.encrypt(baseParam.toString(), ApiHelper.BODY_KEY);
        JsonObject params = new JsonObject();
        params.addProperty("vs", paramsEnToUtf8);

        ApiManager.getInstance().create(AuthApi.class)
                .payCreate(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), baseParam.toString()),
                        "WALLPAPER",
                        header,
                        SPUtils.getInstance().getString("USER_TOKEN") + "")
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult object) {

                        // The result is stored as ORDER_ID before the empty check, so an empty or
                        // missing result still overwrites the previous id.
                        SPUtils.getInstance().put("ORDER_ID", object.result + "");
                        if (!TextUtils.isEmpty(object.result)) {
                            if ("ALIPAY".equals(type)) {
                                paySubmit(object.result, "ALIPAY");
                            } else {
                                paySubmit(object.result, "WECHAT_PAY");
                            }
                        }

                    }

                    @Override
                    public void onLoadError(String errmsg) {
                        ToastHelper.showToast(errmsg);

                    }
                });
    }

    /**
     * orderNo is the id returned by createOrder and is sent as both orderId and orderNo; type is
     * ALIPAY or WECHAT_PAY as chosen there.
     */
    private void paySubmit(String orderNo, String type) {
        String header = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(),
                ApiHelper.HEADER_KEY);

        JsonObject baseParam = new JsonObject();
        baseParam.addProperty("orderId", orderNo);
        baseParam.addProperty("orderNo", orderNo);
        baseParam.addProperty("payChannel", type);
        baseParam.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        baseParam.addProperty("timestamp", System.currentTimeMillis() + "");
        String paramsEnToUtf8 = AESUtil.encrypt(baseParam.toString(), ApiHelper.BODY_KEY);
        JsonObject params = new JsonObject();
        params.addProperty("vs", paramsEnToUtf8);


        ApiManager.getInstance().create(AuthApi.class)
                .paySubmitOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), baseParam.toString()),
                        "WALLPAPER",
                        header,
                        SPUtils.getInstance().getString("USER_TOKEN") + "").enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult object) {
                if (!TextUtils.isEmpty(object.result)) {
                    // Passes on the submit result, true for WeChat Pay and false for Alipay; the
                    // receiver has to be set through setPayInterfaces before this callback runs.
                    payInterfaces.payType("WECHAT_PAY".equals(type), object.result);
                } else {
                    // An empty result ends the flow here with a fixed message and no listener
                    // call.
                    ToastHelper.showToast("提交订单异常");
                }

            }

            @Override
            public void onLoadError(String errmsg) {
                ToastHelper.showToast(errmsg);

            }
        });
    }


    /**
     * Receives the submit result: isWechatPay is true only when the submitted channel was
     * WECHAT_PAY, and payInfo is the server's non-empty result text.
     */
    public interface PayInterfaces {
        void payType(boolean isWechatPay, String payInfo);
    }
}
