/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.callback;

import com.zendevan.library1.model.User;

/** What the login page reports: a log-in, and clicks on its agreement links. */
public abstract class ILoginCallBack {
    public abstract void onLoginSuccessV4(String cookie, String fp, String syncCode, String ticket, User user, int code);

    public abstract void onOperatorProtocolClick(String showName, String showUrl);

    public abstract void onPrivacyClick(String showName);

    public abstract void onPromotionCommitmentLetterClick(String showName);

    public abstract void onProtocolClick(String userProtocolTitle);

    public abstract void toFinishHostActivity();
}
