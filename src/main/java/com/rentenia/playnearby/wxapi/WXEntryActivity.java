/*
 * Receives WeChat SDK callbacks. Each incoming intent, from onCreate or onNewIntent, goes to
 * WechatLoginHelper.handleIntent with this activity as handler, and the SDK then calls onReq or
 * onResp. Requests just close the activity; responses are logged, forwarded to the helper and then
 * close it.
 */
package com.rentenia.playnearby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galdetix.login.wechat.WechatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        Intent intent = getIntent();
        if (intent != null && wxApi != null) {
            WechatLoginHelper.handleIntent(intent, this, wxApi);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles an intent delivered to a reused instance, using the wxApi created in onCreate.
        super.onNewIntent(intent);
        if (intent != null && wxApi != null) {
            WechatLoginHelper.handleIntent(intent, this, wxApi);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Assumes every response is an authorization response; any other type would throw
        // ClassCastException here.
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        Log.d("PlayNearby", resp.errStr + "---" + resp.authResult + "errCode:" + resp.errCode);
        WechatLoginHelper.handleResponse(baseResp);
        finish();
    }
}
