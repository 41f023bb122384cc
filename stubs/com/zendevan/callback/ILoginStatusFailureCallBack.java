/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.callback;

/** Told when the server no longer accepts the session this device holds. */
public interface ILoginStatusFailureCallBack {
    void onStatusFailure(int code, String msg);
}
