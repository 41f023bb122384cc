package com.zendevan.module.administration;

import com.zendevan.callback.IThirdNickNameCallBack;

/**
 * Receives the nicknames of the third-party accounts bound to the signed-in account (null when
 * they could not be had); the sign-in SDK's getThirdNickName takes it as its callback type.
 */
public interface ThirdNickNameCallback extends IThirdNickNameCallBack {
}
