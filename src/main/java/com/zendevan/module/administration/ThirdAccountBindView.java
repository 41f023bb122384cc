package com.zendevan.module.administration;

import com.zendevan.library1.network.exception.BaseNetException;

/**
 * What ThirdAccountBindPresenter reports its bind and unbind requests to.
 */
interface ThirdAccountBindView {
    void onBindSuccess();

    void onUnbindSuccess();

    void onError(BaseNetException exception);
}
