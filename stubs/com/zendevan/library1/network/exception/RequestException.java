/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.network.exception;

public class RequestException extends BaseNetException {
    public RequestException() {
        super(10004L, "The request could not be made");
    }
}
