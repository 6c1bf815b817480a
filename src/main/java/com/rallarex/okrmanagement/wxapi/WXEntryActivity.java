/*
 * Receives WeChat SDK callbacks for the login flow. On creation it builds an IWXAPI and hands it
 * the launching intent, and the SDK then calls onReq or onResp on this activity. A successful auth
 * response stores its code through AppPrefs, and every onResp path ends by finishing the activity.
 */
package com.rallarex.okrmanagement.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppPrefs;
import app.util.LogUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The third argument, false, turns off the SDK's signature check for this API instance.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.checkEmpty("WXEntryActivity","onReq" + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.checkEmpty("WXEntryActivity","onResp:------>");
        LogUtils.checkEmpty("WXEntryActivity","error_code:---->"+resp.errCode);
        int type=resp.getType();// 获取微信返回类型
        // Responses of type 2 close the activity at once and leave the stored login code as it
        // was.
        if (type==2){
            finish();
            return;
        }
        LogUtils.checkEmpty("WXEntryActivity","onResp:type------>"+type);
        // The stored code is cleared first, so a code remains stored only after an ERR_OK
        // response.
        AppPrefs.setWxLoginCode("");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On success the response is read as SendAuth.Resp, whose code field holds the
                // authorization code returned by WeChat.
                String code = ((SendAuth.Resp) resp).code;
                AppPrefs.setWxLoginCode(code);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

}
