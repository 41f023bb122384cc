/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.network.request;

import com.zendevan.library1.network.callback.JsonCallback;

import java.util.concurrent.Callable;

/** A request to the sign-in server (here the in-memory UcServer): execute answers the callback. */
public class UserCenterRequest<T> {
    private final Callable<T> answer;

    public UserCenterRequest(Callable<T> answer) {
        this.answer = answer;
    }

    public void execute(JsonCallback<T> callback) {
        T response;
        try {
            response = answer.call();
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onResponse(response);
    }
}
