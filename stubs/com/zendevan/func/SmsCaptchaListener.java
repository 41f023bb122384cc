/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.func;

public interface SmsCaptchaListener {
    void onSendCodeSuccess();

    void onSendFail(int code, String msg);
}
