package com.elnorio.mrbz.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.PayTypeBean;
import com.elnorio.mrbz.entity.ProductBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Wraps a bottom-anchored membership dialog. Construction starts getProductList at once, and its
 * async callback stores the product with id 4 in foreverProduct. The buy handler checks
 * foreverProduct first, so a tap before the response arrives, or after a failed load, only shows a
 * toast. Otherwise getPayType fetches the payment channels and, if any exist, this dialog
 * dismisses itself and opens a PayMethodDialog. Both requests send an AES-encrypted authorization
 * header and a body whose encrypted form is the single JSON field vs.
 */
public class VipInfoDialog {
    /**
     * The underlying Dialog; show() and dismiss() below simply delegate to it.
     */
    public Dialog mDialog;
    /**
     * Null until the product-list callback finds id 4. It is the only thing the buy button checks.
     */
    private ProductBean foreverProduct;
    /**
     * Passed unchanged to the PayMethodDialog opened after a successful channel lookup.
     */
    PayMethodDialog.IPayListener listener;

    public VipInfoDialog(final Context context, PayMethodDialog.IPayListener listener) {
        mDialog = new Dialog(context, R.style.CustomProgressDialog);
        this.listener = listener;
        View inflate = View.inflate(context, R.layout.dialog_vip_info, null);
        mDialog.setContentView(inflate);

        inflate.findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (foreverProduct != null) {
                    getPayType();
                } else {
                    Toast.makeText(context, "会员列表为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        inflate.findViewById(R.id.iv_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(d);
        // Full width, content height and BOTTOM gravity make the dialog a sheet along the bottom
        // edge of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        // The request starts inside the constructor, before show() is called, so the product may
        // already be loaded when the dialog appears.
        getProductList();
    }

    private void getProductList() {
        // The header value is the baseParamsAes JSON string encrypted with HEADER_KEY and sent as
        // the authorization argument.
        String beforeHeader = ApiHelper.baseParamsAes().toString();
        String authorization = AESUtil.encrypt(beforeHeader, ApiHelper.HEADER_KEY);

        JsonObject body = new JsonObject();
        // Appending "" turns a null result from getString into the text "null" instead of passing
        // null to addProperty.
        body.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");
        // This timestamp is epoch milliseconds as a string, while getPayType sends a formatted
        // date; each request keeps its own format.
        body.addProperty("timestamp", System.currentTimeMillis() + "");

        // The plain body is encrypted with BODY_KEY and wrapped as {"vs": ...}, so the request
        // carries only that one field.
        String vs = AESUtil.encrypt(body.toString(), ApiHelper.BODY_KEY);
        JsonObject encryptJson = new JsonObject();
        encryptJson.addProperty("vs", vs);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryptJson.toString());
        ApiManager.getInstance().create(AuthApi.class).getProductList(requestBody, "WALLPAPER", authorization)
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                        if (xResult.success) {
                            Log.e("asd", "onLoadSuccess: " + xResult.result);
                            List<ProductBean> products = xResult.convertList(new TypeToken<ArrayList<ProductBean>>() {
                            }.getType());
                            if (products != null && products.size() > 0) {
                                for (int i = 0; i < products.size(); i++) {
                                    ProductBean bean = products.get(i);
                                    // Products are selected by id 4, and the loop does not break,
                                    // so the last match wins. For example, ids 1, 2 and 4 set
                                    // foreverProduct to the third product. If no product has id 4,
                                    // foreverProduct keeps its earlier value.
                                    if (bean.getId() == 4) {
                                        foreverProduct = bean;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadError(String msg) {
                        Log.e("Asd", "onLoadError: " + msg);
                        // A failed load only shows a toast; foreverProduct stays null, so a later
                        // buy tap shows the empty-list toast.
                        Toast.makeText(mDialog.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getPayType() {
        String beforeHeader = ApiHelper.baseParamsAes().toString();
        String authorization = AESUtil.encrypt(beforeHeader, ApiHelper.HEADER_KEY);

        JsonObject body = new JsonObject();
        body.addProperty("accountId", SPUtils.getInstance().getString("ACCOUNT_ID") + "");

        // Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        body.addProperty("timestamp", sdf.format(new Date(System.currentTimeMillis())));

        String vs = AESUtil.encrypt(body.toString(), ApiHelper.BODY_KEY);
        JsonObject encryptJson = new JsonObject();
        encryptJson.addProperty("vs", vs);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryptJson.toString());
        // payChannel also sends the stored USER_TOKEN, which is turned into a string with "" in
        // the same way.
        ApiManager.getInstance().create(AuthApi.class).payChannel(requestBody, "WALLPAPER", authorization,
                SPUtils.getInstance().getString("USER_TOKEN") + "")
                .enqueue(new XCallback<XResult>() {
                    @Override
                    public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                        if (xResult.success) {
                            Log.e("Asd", "onLoadSuccess: " + xResult.result);
                            List<PayTypeBean> payTypes = xResult.convertList(new TypeToken<ArrayList<PayTypeBean>>() {
                            }.getType());
                            // Maps the channel list to a type code: one ALIPAY channel gives 0,
                            // one other channel gives 1, exactly two channels give 3, and three or
                            // more leave 0. For example, a list holding only WECHAT, or any single
                            // channel not named ALIPAY, gives 1.
                            int type = 0;
                            if (payTypes != null && payTypes.size() > 0) {
                                if (payTypes.size() == 1) {
                                    if (payTypes.get(0).getType().equals("ALIPAY")) {
                                        type = 0;
                                    } else {
                                        type = 1;
                                    }
                                } else if (payTypes.size() == 2) {
                                    type = 3;
                                }
                            }

                            // A non-empty list closes this dialog and opens PayMethodDialog with
                            // that code and the stored product; a null or empty list only shows a
                            // toast.
                            if (payTypes != null && payTypes.size() > 0) {
                                dismiss();
                                PayMethodDialog payMethodDialog = new PayMethodDialog(mDialog.getContext(), type, foreverProduct, listener);
                                payMethodDialog.show();
                            } else {
                                Toast.makeText(mDialog.getContext(), "暂无支付渠道", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mDialog.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoadError(String msg) {
                    }
                });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }


}
