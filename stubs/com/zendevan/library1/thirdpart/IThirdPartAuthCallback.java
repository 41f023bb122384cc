/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.thirdpart;

/** Told how a third-party authorisation (WeChat, QQ) went; on success its param and code go to the bind request. */
public interface IThirdPartAuthCallback {
    void onStart();

    void onAuthSuccess(String param, String code);

    void onCancel();

    void onFailed(int errorCode, boolean custom);
}
