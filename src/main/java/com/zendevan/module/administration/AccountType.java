package com.zendevan.module.administration;

import android.app.Activity;

import com.galdetix.login.wechat.WechatLoginHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;

/**
 * The account types of the account page: the SDK's own (phone, email, password), bound on the SDK's
 * pages, and the third-party ones (QQ, WeChat), bound with an authorisation from that platform.
 */
enum AccountType {
    PHONE(UcLoginType.PHONE, "phone", "phone") {
        @Override
        void openBindPage(Activity activity) {
            UserCenterSDK.getInstance().toBindPhoneActivity(activity);
        }
    },
    EMAIL(UcLoginType.EMAIL, "email", "email") {
        @Override
        void openBindPage(Activity activity) {
            UserCenterSDK.getInstance().toBindEmailActivity(activity);
        }
    },
    QQ(UcLoginType.QQ, "QQ", "qq"),
    WX(UcLoginType.WX, "WeChat", "weixin") {
        /** Asks WeChat, with the configured app id, to authorise; its answer reaches WXEntryActivity. */
        @Override
        ThirdPartLoginInterface login(Activity activity, IThirdPartAuthCallback callback) {
            String appId = UserCenterConfig.getWeChatId();
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
            api.registerApp(appId);
            return WechatLoginHelper.login(api, getKey(), callback);
        }
    },
    PASSWORD(UcLoginType.PASSWORD, "password", "password") {
        @Override
        void openBindPage(Activity activity) {
            UserCenterSDK.getInstance().toChangePasswordActivity();
        }
    };

    private final UcLoginType loginType;
    private final String name;
    private final String key;

    AccountType(UcLoginType loginType, String name, String key) {
        this.loginType = loginType;
        this.name = name;
        this.key = key;
    }

    UcLoginType getLoginType() {
        return loginType;
    }

    String getName() {
        return name;
    }

    /** The platform's name in bind and unbind requests. */
    String getKey() {
        return key;
    }

    /** Opens the SDK's page that binds (or changes) this account; third-party accounts have none. */
    void openBindPage(Activity activity) {
    }

    /** Starts an authorisation with the platform; this app holds no QQ SDK, so QQ's fails at once. */
    ThirdPartLoginInterface login(Activity activity, IThirdPartAuthCallback callback) {
        callback.onFailed(-1, true);
        return null;
    }
}
