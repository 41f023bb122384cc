/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls, over the in-memory UcServer. */
package com.zendevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.ILoginStatusFailureCallBack;
import com.zendevan.callback.IThirdNickNameCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.callback.UserLoginOutRequestCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.func.UploadAviatorListener;
import com.zendevan.library1.UcServer;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.sdk.AccountPageActivity;
import com.zendevan.sdk.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The SDK's entry: init, the session this device holds, its pages and its callbacks. Requests on
 * the account fail with 401 when none is signed in; one whose session the server has ended also
 * reports the status failure.
 */
public class UserCenterSDK {
    private static final UserCenterSDK INSTANCE = new UserCenterSDK();
    private static final String[] KEYS = {"Cookie", "syncCodeV4", "fpV4", "ticketV4"};

    private Application application;
    private Activity topActivity;
    private UcServer.Session session;
    private UserInfoChangedCallback userInfoChangedCallback;
    private final List<UserInfoChangedCallback> innerCallbacks = new ArrayList<>();
    private UserAccountCancelCallback accountCallback;
    private ILoginStatusFailureCallBack statusFailureCallBack;
    private AutoLoginCallback autoLoginCallback;
    private ILoginCallBack loginCallBack;
    private UploadAviatorListener avatarListener;

    public static UserCenterSDK getInstance() {
        return INSTANCE;
    }

    /** Whether the login page starts with its agreements accepted: the stand-in page has no check box. */
    public void setSaveUserProtocolStatus(boolean protocol, boolean privacy) {
    }

    /** Answers 200 for a config with a project id and 1001 otherwise; starts signed in with kept credentials the server issued. */
    public void init(Application app, UcDefaultConfig config, UcInitCallBack callBack) {
        if (config.projectId.isEmpty()) {
            callBack.initResult(1001, "app_project_id is empty");
            return;
        }
        UserCenterConfig.set(config);
        if (application != app) {
            app.registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
        application = app;
        session = UcServer.find(null, config.syncCode, config.fp, config.ticket);
        callBack.initResult(200, "ok");
    }

    public Context getContext() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    public void addInnerUserInfoChangedCallback(UserInfoChangedCallback callback) {
        innerCallbacks.add(callback);
    }

    public void removeInnerUserInfoChangedCallback(UserInfoChangedCallback callback) {
        innerCallbacks.remove(callback);
    }

    public void setAccountCallback(UserAccountCancelCallback callback) {
        accountCallback = callback;
    }

    public void setLoginStatusFailureCallBack(ILoginStatusFailureCallBack callBack) {
        statusFailureCallBack = callBack;
    }

    public void setAutoLoginCallback(AutoLoginCallback callback) {
        autoLoginCallback = callback;
    }

    /** Signs in again with kept credentials: only ones the server issued and still holds; the answer has fresh ones. */
    public void autoLogin(Context context, String cookie, String syncCode, String fp, String ticket) {
        UcServer.Session kept = cookie == null || cookie.isEmpty() ? null : UcServer.find(cookie, syncCode, fp, ticket);
        if (kept == null) {
            if (autoLoginCallback != null) {
                autoLoginCallback.autoLoginFailResult(401, "The credentials are not valid");
            }
            return;
        }
        UcServer.end(kept);
        session = UcServer.issue(kept.account);
        if (autoLoginCallback != null) {
            autoLoginCallback.autoLoginResultSuccess(200, session.cookie, session.syncCode, session.fp,
                    session.ticket, UcServer.user(session.account));
        }
    }

    /** Keeps the credentials where DataUtil reads them. */
    public void updateAccountV4(Context context, String fp, String syncCode, String ticket, String cookie) {
        String[] values = {cookie, syncCode, fp, ticket};
        for (int i = 0; i < KEYS.length; i++) {
            DataUtil.setSharePreData(context, KEYS[i], values[i]);
        }
    }

    public void requestUserInfoV4(UserInfoRequestCallBack callBack) {
        UcServer.Account account = signedInAccount();
        if (account == null) {
            callBack.onFail(401, "Not signed in");
        } else {
            callBack.onSuccess(UcServer.user(account));
        }
    }

    public void getThirdNickName(IThirdNickNameCallBack callBack) {
        UcServer.Account account = signedInAccount();
        callBack.onThirdNickNameLoaded(account == null ? null : UcServer.thirdNickName(account));
    }

    /** Ends the session at the server; signOut then forgets it here. */
    public void loginOut(UserLoginOutRequestCallBack callBack) {
        if (signedInAccount() == null) {
            callBack.onFail(401, "Not signed in");
            return;
        }
        UcServer.end(session);
        callBack.onResult(true);
    }

    /** Forgets the session on this device, with its kept credentials. */
    public void signOut() {
        session = null;
        if (application != null) {
            for (String key : KEYS) {
                DataUtil.setSharePreData(application, key, null);
            }
        }
    }

    public void toLoginActivity(Activity activity, boolean option1, boolean option2, ILoginCallBack callBack) {
        loginCallBack = callBack;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void toBindPhoneActivity(Activity activity) {
        openPage(activity, AccountPageActivity.BIND_PHONE);
    }

    public void toBindEmailActivity(Activity activity) {
        openPage(activity, AccountPageActivity.BIND_EMAIL);
    }

    public void toChangeAvatar(Activity activity, String path) {
        openPage(activity, AccountPageActivity.AVATAR);
    }

    public void toModifyNicknameActivity() {
        openPage(null, AccountPageActivity.NICKNAME);
    }

    public void toChangePasswordActivity() {
        openPage(null, AccountPageActivity.PASSWORD);
    }

    public void toCancelAccountActivity() {
        openPage(null, AccountPageActivity.CANCEL);
    }

    public void toAllAccountActivity() {
        openPage(null, AccountPageActivity.ALL_DEVICES);
    }

    // ---- used by the stand-in's own API and pages ----

    /** Opens a stand-in account page from the activity, the top activity or the application. */
    public void openPage(Activity activity, String page) {
        Context from = activity != null ? activity : topActivity != null ? topActivity : application;
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, AccountPageActivity.class).putExtra(AccountPageActivity.PAGE, page);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public void startSession(UcServer.Session value) {
        session = value;
    }

    /** The signed-in account, or null; a session the server has ended is a status failure. */
    public UcServer.Account signedInAccount() {
        if (session == null) {
            return null;
        }
        if (!UcServer.isLive(session)) {
            session = null;
            if (statusFailureCallBack != null) {
                statusFailureCallBack.onStatusFailure(401, "The session has ended");
            }
            return null;
        }
        return session.account;
    }

    public ILoginCallBack loginCallBack() {
        return loginCallBack;
    }

    public UserAccountCancelCallback accountCallback() {
        return accountCallback;
    }

    /** Takes the listener waiting for the avatar page, if any. */
    public UploadAviatorListener takeAvatarListener() {
        UploadAviatorListener listener = avatarListener;
        avatarListener = null;
        return listener;
    }

    public void setAvatarListener(UploadAviatorListener listener) {
        avatarListener = listener;
    }

    public void notifyUserInfoChanged(Consumer<UserInfoChangedCallback> change) {
        if (userInfoChangedCallback != null) {
            change.accept(userInfoChangedCallback);
        }
        for (UserInfoChangedCallback callback : new ArrayList<>(innerCallbacks)) {
            change.accept(callback);
        }
    }

    private final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
