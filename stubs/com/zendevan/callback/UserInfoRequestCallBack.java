/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.callback;

import com.zendevan.library1.model.User;

public interface UserInfoRequestCallBack {
    void onSuccess(User user);

    void onFail(int code, String msg);
}
