/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.network.callback;

/** Receives the answer of a UserCenterRequest. */
public abstract class JsonCallback<T> {
    public void onResponse(T response) {
    }

    public void onError(Exception e) {
    }

    public void onResultFailed(T response) {
    }
}
