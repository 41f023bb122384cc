/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.model;

/** The third-party accounts bound to the signed-in account: a null nickname is one not bound. */
public class ThirdNickName {
    public static class Info {
        public String nickname;

        public Info(String nickname) {
            this.nickname = nickname;
        }
    }

    public Info qq;
    public Info weixin;

    public ThirdNickName(String qqNickname, String weixinNickname) {
        qq = new Info(qqNickname);
        weixin = new Info(weixinNickname);
    }

    public boolean isValid() {
        return qq != null && weixin != null;
    }

    public boolean qqBind() {
        return qq != null && qq.nickname != null;
    }

    public boolean wxBind() {
        return weixin != null && weixin.nickname != null;
    }

    @Override
    public String toString() {
        return "qq=" + (qqBind() ? qq.nickname : null) + ", weixin=" + (wxBind() ? weixin.nickname : null);
    }
}
