/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls, over the in-memory UcServer. */
package com.zendevan.func;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UcServer;
import com.zendevan.sdk.AccountPageActivity;

/**
 * Log-in and account calls without the SDK's login page. Codes: 401 not signed in, 1002 a phone
 * that is not 11 digits, 1003 a wrong SMS code, 1004 a wrong account or password, 1005 no WeChat
 * code. loginByPwd accepts only the account and password named by the system properties
 * usercenter.standin.account and usercenter.standin.password.
 */
public final class UserCenterSDKApi {
    private static final UserCenterSDKApi INSTANCE = new UserCenterSDKApi();

    public static UserCenterSDKApi get() {
        return INSTANCE;
    }

    public void sendCodeForPhoneLogin(FragmentActivity activity, String phone, SmsCaptchaListener listener) {
        if (UcServer.sendCode(phone) == null) {
            listener.onSendFail(1002, "Not a valid phone number: " + phone);
        } else {
            listener.onSendCodeSuccess();
        }
    }

    public void loginByPhone(String phone, String verifyCode, LoginListener listener) {
        if (!UcServer.useCode(phone, verifyCode)) {
            listener.onLoginFailed(1003, "Wrong verification code");
            return;
        }
        signIn(UcServer.accountByPhone(phone), listener);
    }

    public void loginByPwd(FragmentActivity activity, String account, String password, LoginListener listener) {
        String expected = System.getProperty("usercenter.standin.account");
        if (expected == null || !expected.equals(account)
                || !password.equals(System.getProperty("usercenter.standin.password"))) {
            listener.onLoginFailed(1004, "Wrong account or password");
            return;
        }
        signIn(UcServer.accountByName(account), listener);
    }

    public void loginByWx(Activity activity, String code, LoginListener listener) {
        if (code == null || code.isEmpty()) {
            listener.onLoginFailed(1005, "No WeChat authorisation code");
            return;
        }
        signIn(UcServer.accountByWx(code), listener);
    }

    private void signIn(UcServer.Account account, LoginListener listener) {
        UcServer.Session session = UcServer.issue(account);
        UserCenterSDK.getInstance().startSession(session);
        listener.onLoginSuccess(session.cookie, session.fp, session.syncCode, session.ticket, UcServer.user(account), 200);
    }

    /** Sends a code to the signed-in account's phone, for cancelAccountByPhone. */
    public void sendLogOffCodeForSdk(FragmentActivity activity, SmsCaptchaListener listener) {
        UcServer.Account account = UserCenterSDK.getInstance().signedInAccount();
        if (account == null) {
            listener.onSendFail(401, "Not signed in");
        } else {
            sendCodeForPhoneLogin(activity, account.phone, listener);
        }
    }

    /** Closes the signed-in account with the last code sent to its phone, and signs out. */
    public void cancelAccountByPhone(FragmentActivity activity, String scope, String verifyCode, CancelAccountListener listener) {
        UcServer.Account account = UserCenterSDK.getInstance().signedInAccount();
        if (account == null) {
            listener.onCancelAccountFailed(401, "Not signed in");
            return;
        }
        if (!UcServer.useCode(account.phone, verifyCode)) {
            listener.onCancelAccountFailed(1003, "Wrong verification code");
            return;
        }
        UcServer.delete(account);
        UserCenterSDK.getInstance().signOut();
        listener.cancelAccountSuccess();
    }

    /** Opens the avatar page; the listener hears the new avatar's address. */
    public void toModifyAviatorApi(String path, UploadAviatorListener listener) {
        UserCenterSDK.getInstance().setAvatarListener(listener);
        UserCenterSDK.getInstance().openPage(null, AccountPageActivity.AVATAR);
    }

    public void toModifyNicknameApi() {
        UserCenterSDK.getInstance().openPage(null, AccountPageActivity.NICKNAME);
    }

    public void toBindPhoneApi() {
        UserCenterSDK.getInstance().openPage(null, AccountPageActivity.BIND_PHONE);
    }
}
