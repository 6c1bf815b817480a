/*
 * Receives WeChat payment results. The activity creates an IWXAPI and passes it each intent it
 * gets, both at creation and through onNewIntent, and the SDK calls onResp with the outcome. For
 * responses of type 5, the pay type stored in AppPrefs decides how the result is reported: a
 * toast, a "vipBuy" broadcast, or an "h5activityvipbuystatus" broadcast. That broadcast's code
 * extra is 1 for success, 3 for failure and 2 for cancel. The activity finishes after each of the
 * three handled result codes.
 */
package com.rallarex.okrmanagement.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallarex.okrandroid.tool.ToastManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppPrefs;
import app.util.LogUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses the two-argument factory, which leaves signature checking at the SDK's
        // default.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent, and handling that intent again
        // lets a result delivered to an instance that is already running reach onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    /**
     * Requests coming from WeChat are ignored here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.logMessage("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // Only type 5 responses are handled; any other type leaves the activity open.
        if(resp.getType() == 5){
            switch (resp.errCode) {
                case 0:
                    LogUtils.logMessage("MicroMsg.SDKSample.WXPayEntryActivity", "支付成功");
                    // Pay type 0 or any unlisted value shows a toast, 1 broadcasts "vipBuy", 2
                    // does nothing visible, and 103 broadcasts the status action with code 1.
                    if (AppPrefs.getUserPayType() == 0) {
                        ToastManager.shortShow("支付成功");
                    } else if (AppPrefs.getUserPayType() == 1) {
                        Intent intent = new Intent();
                        intent.setAction("vipBuy");
                        sendBroadcast(intent);
                    } else if (AppPrefs.getUserPayType() == 2) {

                    }else if(AppPrefs.getUserPayType() == 103){
                        Intent intent = new Intent();
                        intent.putExtra("code",1);
                        intent.setAction("h5activityvipbuystatus");
                        sendBroadcast(intent);
                    }else{
                        ToastManager.shortShow("支付成功");
                    }
                    finish();
                    break;
                // Result -1 sends status code 3 to h5activityvipbuystatus receivers when the pay
                // type is 103. It always shows a failure toast and resets the stored pay type to
                // 0.
                case -1:
                    LogUtils.logMessage("MicroMsg.SDKSample.WXPayEntryActivity", "支付失败");

                    if (AppPrefs.getUserPayType() == 103) {
                        Intent intent = new Intent();
                        intent.putExtra("code",3);
                        intent.setAction("h5activityvipbuystatus");
                        sendBroadcast(intent);
                    } else if (AppPrefs.getUserPayType() == 0) {

                    }
                    ToastManager.shortShow("支付失败");
                    AppPrefs.setUserPayType(0);
                    finish();
                    break;
                // Result -2 follows the failure path but sends status code 2 and shows a cancel
                // toast instead.
                case -2:
                    LogUtils.logMessage("MicroMsg.SDKSample.WXPayEntryActivity", "请求失败");

                    if (AppPrefs.getUserPayType() == 103) {
                        Intent intent = new Intent();
                        intent.putExtra("code",2);
                        intent.setAction("h5activityvipbuystatus");
                        sendBroadcast(intent);
                    } else if (AppPrefs.getUserPayType() == 0) {

                    }
                    ToastManager.shortShow("支付取消");
                    AppPrefs.setUserPayType(0);
                    finish();
                    break;
            }
        }
    }
}
