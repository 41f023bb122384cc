package com.zendevan.module.administration;

import com.zendevan.library1.network.exception.BaseNetException;

/**
 * The end of one bind or unbind: a message to show on success, or the error.
 */
interface BindCallback {
    void onError(BaseNetException exception);

    void onSuccess(String message);
}
