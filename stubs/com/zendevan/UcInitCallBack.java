/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan;

/** Told the result of init: 200 when the SDK is ready, another code with a message otherwise. */
public abstract class UcInitCallBack {
    public abstract void initResult(int resultCode, String message);

    public abstract void permissionRefused();
}
