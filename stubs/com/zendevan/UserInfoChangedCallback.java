/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan;

/** Told when a page of the SDK has changed the signed-in account. */
public interface UserInfoChangedCallback {
    void onAvatarChanged();

    void onEmailChanged(String newEmail);

    void onNicknameChanged(String newNickname);

    void onPasswordChanged();

    void onPhoneChanged(String newPhone);
}
