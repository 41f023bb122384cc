/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan;

/** Told when the account was closed from the SDK's cancel-account page. */
public interface UserAccountCancelCallback {
    void onAccountCancel();
}
