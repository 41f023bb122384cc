/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.network.exception;

public class CustomResponseException extends BaseNetException {
    public CustomResponseException(long code, String message) {
        super(code, message);
    }
}
