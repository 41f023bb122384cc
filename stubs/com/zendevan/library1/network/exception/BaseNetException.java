/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.network.exception;

/** A failed request, with its code. */
public abstract class BaseNetException extends Exception {
    private final long code;

    protected BaseNetException(long code, String message) {
        super(message);
        this.code = code;
    }

    public long getCode() {
        return code;
    }

    public static boolean equalCode(BaseNetException exception, long code) {
        return exception != null && exception.code == code;
    }
}
