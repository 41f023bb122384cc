/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan;

import com.zendevan.library1.model.User;

/** The answer to UserCenterSDK.autoLogin. */
public interface AutoLoginCallback {
    void autoLoginFailResult(int code, String message);

    void autoLoginResultSuccess(int code, String cookie, String syncCodeV4, String fpV4, String ticketV4, User user);
}
