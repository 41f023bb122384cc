package com.zendevan.module.administration;

import com.zendevan.library1.model.ThirdNickName;

/**
 * Receives the nicknames of the third-party accounts bound to the signed-in account (null when
 * they could not be had).
 */
public interface ThirdNickNameCallback {
    void onThirdNickNameLoaded(ThirdNickName nickname);
}
