/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.func;

import com.zendevan.library1.model.User;

public interface LoginListener {
    void onLoginSuccess(String cookie, String fp, String sync, String ticket, User user, int code);

    void onLoginFailed(int code, String msg);
}
