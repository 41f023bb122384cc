/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.model;

/** A server answer: code 200 is success. */
public class CommonV4Response<T> {
    public long code;
    public String message;
    public T data;

    public CommonV4Response(long code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
