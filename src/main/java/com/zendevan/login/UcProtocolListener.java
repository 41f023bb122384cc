/*
 * Records one pending login request (which kind, plus its arguments) and replays it through a
 * UcLoginHandler when dispatchLogin runs. A prepare method stores the request kind in type and
 * copies its inputs into the shared fields. dispatchLogin then switches on type and forwards those
 * fields to the matching handler method. Both setLoginHandler and a prepare call must come before
 * dispatchLogin, or the dispatch does nothing. Each prepare call overwrites type and only its own
 * fields, so values from an earlier request stay in the fields that call leaves alone.
 */
package com.zendevan.login;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.library1.util.UcLog;

public abstract class UcProtocolListener {
    /**
     * The value 0 means no request has been prepared, and dispatchLogin matches no case for it.
     * The values 1 to 6 are set by the prepare methods in the order they are declared.
     */
    private int type = 0;
    private Context context;
    /**
     * The default of 200 reaches the handler only through type 1, and only if prepareLogin has not
     * replaced it.
     */
    private int requestCode = 200;
    private UcLoginHandler ucLoginHandler;
    private String account;
    private String phoneNumber;
    private String verifyCode;
    private String openId;
    private String password;
    public abstract void onProtocolAgreed();
    public abstract void onLoginResult(String code, String errorMsg);

    void prepareLogin(Context context, int requestCode) {
        this.type = 1;
        this.context = context;
        this.requestCode = requestCode;
    }

    void prepareCodeLogin(Context context, String phoneNumber, String verifyCode) {
        this.type = 2;
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
    }

    void prepareQqLogin(Context context){
        this.context = context;
        this.type = 3;
    }

    void prepareWechatLogin(Context context){
        this.type = 4;
        this.context = context;
    }

    /**
     * No context is stored here, but case 5 reads only account and password, so a stale context
     * does no harm.
     */
    void prepareAccountLogin(String account, String password){
        this.type = 5;
        this.account = account;
        this.password = password;
    }

    /**
     * The third-party data is packed into the existing fields: openid goes to account, unionid to
     * openId, nickName to phoneNumber and headUrl to verifyCode. Case 6 passes them back out in
     * that same order.
     */
    void prepareThirdPartyLogin( Context context, String openid, String unionid, String nickName, String headUrl) {
        this.account = openid;
        this.openId = unionid;
        this.type = 6;
        this.context = context;
        this.phoneNumber = nickName;
        this.verifyCode = headUrl;
    }

    /**
     * Returns silently when no handler is set. The handler is read at call time, so it can be set
     * after prepare but must be set before dispatch.
     */
    public void dispatchLogin(){
        if(ucLoginHandler == null){
            return;
        }
        switch (type) {
            case 1:
                ucLoginHandler.login(context, requestCode);
                break;
            case 2:
                ucLoginHandler.loginByCode(context, phoneNumber, verifyCode);
                break;
            case 3:
                // The instanceof check is false both for a null context and for a non-Activity
                // context, so both are logged instead of being dispatched.
                if (context instanceof Activity) {
                    ucLoginHandler.loginByQq((Activity)context);
                } else {
                    UcLog.e("UCProtocolListener", "login by qq context is null or can not cast to activity");
                }
                break;
            case 4:
                if (context instanceof Activity) {
                    ucLoginHandler.loginByWechat((Activity)context);
                } else {
                    UcLog.e("UCProtocolListener", "login by wechat context is null or can not cast to activity");
                }
                break;
            case 5:
                ucLoginHandler.loginByAccount(account, password);
                break;
            case 6:
                // Requires a FragmentActivity rather than a plain Activity, and a failed check is
                // dropped without the log that the QQ and WeChat cases write.
                if (context instanceof FragmentActivity) {
                    ucLoginHandler.loginByThirdParty((FragmentActivity)context, account, openId, phoneNumber, verifyCode);
                }
                break;

        }
    }

    /**
     * Passing null here makes every later dispatchLogin a no-op.
     */
    void setLoginHandler(UcLoginHandler loginHandler) {
        this.ucLoginHandler = loginHandler;
    }
}
