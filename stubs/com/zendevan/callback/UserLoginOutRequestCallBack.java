/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.callback;

public interface UserLoginOutRequestCallBack {
    void onResult(boolean success);

    void onFail(int code, String msg);
}
