/*
 * Receives WeChat payment results through the SDK's event handler. onCreate builds the API object
 * and passes it the launching intent, and onNewIntent repeats that for intents delivered to an
 * already running instance. onResp turns the result code into an EventBus success event or a toast
 * and finishes the activity in every branch. Requests arriving through onReq are ignored.
 */
package com.elnorio.mrbz.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.utils.ToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    private int querynum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // one.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Codes 0 and -2 are the SDK's success and user-cancel results; any other code is treated
        // as a failure.
        switch (baseResp.errCode) {
            case 0://支付成功
                // Only subscribers registered on the default bus when this is posted receive it.
                EventBus.getDefault().post(new EventBean.PaySuccessBean());
                finish();
                break;
            case -2:
                ToastHelper.showToast("支付取消");
                finish();
                break;
            default:
                ToastHelper.showToast("支付失败");
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
