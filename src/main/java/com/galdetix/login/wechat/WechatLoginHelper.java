package com.galdetix.login.wechat;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;

/**
 * Carries WeChat's answer to a login request (which WeChat sends to WXEntryActivity) to the login
 * that asked for it. One login waits at a time; a newer one replaces it.
 */
public final class WechatLoginHelper {
    private static Login waiting;

    /** A login waiting for WeChat's answer; param is handed back with the code. */
    private static final class Login implements ThirdPartLoginInterface {
        private final String param;
        private IThirdPartAuthCallback callback;

        Login(String param, IThirdPartAuthCallback callback) {
            this.param = param;
            this.callback = callback;
        }

        @Override
        public void handleActivityResult(int requestCode, int resultCode, Intent data) {
            // WeChat answers through WXEntryActivity, not through activity results.
        }

        @Override
        public void removeCallBack() {
            callback = null;
            if (waiting == this) {
                waiting = null;
            }
        }
    }

    private WechatLoginHelper() {
    }

    /** Asks WeChat for authorisation through api; the answer goes to callback. */
    public static ThirdPartLoginInterface login(IWXAPI api, String param, IThirdPartAuthCallback callback) {
        Login login = new Login(param, callback);
        waiting = login;
        callback.onStart();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        if (!api.sendReq(req)) {
            login.removeCallBack();
            callback.onFailed(BaseResp.ErrCode.ERR_SENT_FAILED, false);
        }
        return login;
    }

    /** Lets the WeChat API read an intent WeChat sent; it calls handler's onReq or onResp. */
    public static void handleIntent(Intent intent, IWXAPIEventHandler handler, IWXAPI api) {
        api.handleIntent(intent, handler);
    }

    /** Hands an authorisation answer to the waiting login: its code, a cancel, or a failure. */
    public static void handleResponse(BaseResp resp) {
        Login login = waiting;
        if (!(resp instanceof SendAuth.Resp) || login == null) {
            return;
        }
        waiting = null;
        IThirdPartAuthCallback callback = login.callback;
        if (callback == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onAuthSuccess(login.param, ((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFailed(resp.errCode, false);
        }
    }
}
