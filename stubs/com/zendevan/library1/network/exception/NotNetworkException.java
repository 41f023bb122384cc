/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.network.exception;

public class NotNetworkException extends BaseNetException {
    public NotNetworkException() {
        super(10003L, "No network connection");
    }
}
