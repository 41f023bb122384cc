/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.callback;

import com.zendevan.library1.model.ThirdNickName;

/** The answer to UserCenterSDK.getThirdNickName: the third-party accounts bound, or null when none is signed in. */
public interface IThirdNickNameCallBack {
    void onThirdNickNameLoaded(ThirdNickName nickname);
}
