/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.config;

import com.zendevan.library1.model.UcLoginType;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings given to UserCenterSDK.init. The stand-in uses the project id, the sign key, the
 * kept credentials, the login types and the WeChat app id; the keys, channel and the look and
 * behaviour switches only matter to the real service, so they are taken and not kept.
 */
public class UcDefaultConfig {
    public String projectId = "";
    public String signKey = "";
    public String syncCode = "";
    public String fp = "";
    public String ticket = "";
    public String weChatId = "";
    public List<UcLoginType> loginTypes = new ArrayList<>();

    public static class UiOption {
        public UiOption setButtonTextColor(int color) {
            return this;
        }

        public UiOption setNeedLoginBackIcon(boolean need) {
            return this;
        }

        public UiOption setTitleAlignLeft(boolean left) {
            return this;
        }
    }

    public UcDefaultConfig setUserCenterInfo(String projectId, String aesKey, String aesLv, String signKey) {
        this.projectId = projectId == null ? "" : projectId;
        this.signKey = signKey == null ? "" : signKey;
        return this;
    }

    /** The credentials kept from an earlier log-in, to start signed in. */
    public UcDefaultConfig setUserInfoV4(String cookie, String syncCode, String fp, String ticket) {
        this.syncCode = syncCode;
        this.fp = fp;
        this.ticket = ticket;
        return this;
    }

    public UcDefaultConfig setUiOptions(UiOption options) {
        return this;
    }

    public UcDefaultConfig setAppChannel(String channel) {
        return this;
    }

    public UcDefaultConfig setLogEnable(boolean enable) {
        return this;
    }

    public UcDefaultConfig setFastVerifyEnable(boolean enable) {
        return this;
    }

    public UcDefaultConfig setNeedRequestPermission(boolean need) {
        return this;
    }

    public UcDefaultConfig setLoginType(List<UcLoginType> types) {
        loginTypes = new ArrayList<>(types);
        return this;
    }

    public UcDefaultConfig setWeChatId(String weChatId) {
        this.weChatId = weChatId;
        return this;
    }

    public UcDefaultConfig setAutoRequest(boolean autoRequest) {
        return this;
    }
}
