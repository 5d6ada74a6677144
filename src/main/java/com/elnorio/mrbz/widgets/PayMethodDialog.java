/*
 * Dialog anchored to the bottom of the screen and spanning its full width. The type field decides
 * which channel buttons are visible. Tapping a channel dismisses the dialog and hands the listener
 * the channel string together with the product stored at construction. The cancel button only
 * dismisses.
 */
package com.elnorio.mrbz.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.ProductBean;

/**
 * Bottom sheet to pick the pay channel for a product. type: 0 Alipay only, 1 WeChat only, 3 both.
 */
public class PayMethodDialog extends Dialog {
    /**
     * Only 1 and 0 hide a button. Any other value, not just 3, shows both; for example, 2 behaves
     * like 3.
     */
    private int type;
    private ProductBean productBean;
    private IPayListener payListener;

    public PayMethodDialog(Context context, int type, ProductBean productBean, IPayListener payListener) {
        super(context, R.style.CustomProgressDialog);
        this.type = type;
        this.productBean = productBean;
        this.payListener = payListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_method);
        // Window placement is set in onCreate, after setContentView, which runs when the dialog is
        // first shown. The result is a sheet at the bottom, full width, as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View alipay = findViewById(R.id.tv_alipay);
        View wechat = findViewById(R.id.tv_wechat);
        // type 1 hides this button and type 0 hides the other. So with 0, alipay is VISIBLE and
        // wechat is GONE.
        alipay.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        wechat.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "ALIPAY" and "WECHAT_PAY" are the exact strings the listener receives as
                // payType.
                pay("ALIPAY");
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay("WECHAT_PAY");
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shared by both channel buttons. It dismisses first and then reports, passing the product
     * given to the constructor along unchanged.
     */
    private void pay(String payType) {
        dismiss();
        payListener.pay(payType, productBean);
    }

    public interface IPayListener {
        void pay(String payType, ProductBean item);
    }
}
