/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.func;

/** Told when the avatar page has set a new avatar (its address) or failed. */
public interface UploadAviatorListener {
    void onSuccess(String data, String msg);

    void onFail(int code, String msg);
}
