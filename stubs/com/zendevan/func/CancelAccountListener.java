/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.func;

public interface CancelAccountListener {
    void cancelAccountSuccess();

    void onCancelAccountFailed(int code, String msg);
}
