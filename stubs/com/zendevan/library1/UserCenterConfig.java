/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1;

import com.zendevan.config.UcDefaultConfig;
import com.zendevan.library1.model.UcLoginType;

import java.util.ArrayList;
import java.util.List;

/** The config the SDK was initialised with. */
public final class UserCenterConfig {
    private static UcDefaultConfig config = new UcDefaultConfig();

    private UserCenterConfig() {}

    public static void set(UcDefaultConfig value) {
        config = value;
    }

    /** The log-in types configured, in their order. */
    public static List<UcLoginType> getLoginType() {
        return new ArrayList<>(config.loginTypes);
    }

    /** The WeChat app id configured ("" when none). */
    public static String getWeChatId() {
        return config.weChatId == null ? "" : config.weChatId;
    }

    public static String getSignKey() {
        return config.signKey;
    }
}
