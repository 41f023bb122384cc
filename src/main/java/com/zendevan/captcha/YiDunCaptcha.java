/*
 * Adapts the NetEase YiDun captcha SDK to the provider contract. init creates a reusable
 * configuration builder, and attach records the activity and registers for its lifecycle.
 * setCallback stores the callback, builds a configuration from the builder, id and smart-mode
 * flag, and starts validation on the SDK's shared Captcha instance. An anonymous listener turns
 * SDK events into callback calls: a non-empty validate token becomes a success, anything else a
 * validation failure, and load errors become onFailed. When the activity is destroyed, release
 * destroys the shared instance and drops the stored references.
 */
package com.zendevan.captcha;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;

/**
 * Wraps the shared YiDun Captcha instance. The order is init, then attach, then setCallback,
 * which builds the configuration and shows the check.
 */
public class YiDunCaptcha extends BaseCaptcha {
    /**
     * Set by attach and passed to build as the context. release clears it.
     */
    private FragmentActivity owner;
    /**
     * Stays null until init runs.
     */
    private CaptchaConfiguration.Builder configBuilder;
    /**
     * The listener reads this field when an event arrives, so a later setCallback redirects
     * results. After release, events reach no callback.
     */
    private CaptchaCallback callback;
    private CaptchaListener listener;
    private String captchaId;
    /**
     * Defaults to true. CaptchaManager overwrites it from the config's smart flag.
     */
    private boolean smartMode = true;

    @Override
    public void release() {
        // Captcha.getInstance() is shared SDK-wide, so this tears down the single instance, not a
        // per-object copy.
        Captcha.getInstance().destroy();
        listener = null;
        callback = null;
        owner = null;
    }

    @Override
    public void init(Context context) {
        configBuilder = new CaptchaConfiguration.Builder()
                .touchOutsideDisappear(false)
                .debug(UcLog.isLoggable());
    }

    @Override
    public void attach(FragmentActivity owner) {
        super.attach(owner);
        // The owner is stored even when null; setCallback then checks it with
        // ContextUtils.checkContext.
        this.owner = owner;
    }

    @Override
    public void setCallback(final CaptchaCallback callback) {
        this.callback = callback;
        // If init has not run or the owner is no longer usable, the call fails at once through
        // onFailed and nothing is shown.
        if (configBuilder == null || !ContextUtils.checkContext(owner)) {
            if (this.callback != null) {
                this.callback.onFailed();
            }
            return;
        }

        if (configBuilder == null) {
            return;
        }
        listener = new CaptchaListener() {
            @Override
            public void onReady() {
                // 验证码控件准备完成回调
                UcLog.d("YiDunCaptcha", "onReady");
            }

            @Override
            public void onValidate(String result, String validate, String msg) {
                //验证回调
                UcLog.d("YiDunCaptcha", "onValidate, result:" + result + " validate:" + validate + " msg" + msg);
                // Only the validate token decides the outcome. Example: result "true" with an
                // empty validate still ends in onValidateFailed.
                if (!TextUtils.isEmpty(validate) && YiDunCaptcha.this.callback != null) {
                    YiDunCaptcha.this.callback.onCaptchaResult(validate, true);
                } else {
                    if (YiDunCaptcha.this.callback != null) {
                        YiDunCaptcha.this.callback.onValidateFailed();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                //验证错误回调
                UcLog.d("YiDunCaptcha", "onError, code:" + code + " msg:" + msg);
                // Records a load-failure statistics event before the callback runs.
                UcLoginStatisticsUtils.sendLoginPageEvent("ydyzm", "ydyzmtc", "loadfail");
                if (YiDunCaptcha.this.callback != null) {
                    YiDunCaptcha.this.callback.onFailed();
                }
            }

            @Override
            public void onClose(Captcha.CloseType closeType) {
                //验证关闭回调
                UcLog.d("YiDunCaptcha", "onClose, closeType:" + closeType);
                // Only a user close destroys the shared instance. No close type calls the
                // callback, so a user dismissal produces no result.
                if (closeType != null && closeType == Captcha.CloseType.USER_CLOSE) {
                    Captcha.getInstance().destroy();
                }
            }
        };

        // smartMode selects the no-sense mode. The builder from init is reused, so every call
        // rebuilds with the current id and listener.
        CaptchaConfiguration configuration = configBuilder
                .mode(smartMode ? CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE : CaptchaConfiguration.ModeType.MODE_CAPTCHA)
                .listener(listener)
                .captchaId(captchaId)
                .failedMaxRetryCount(3)
                .build(owner);
        // The shared instance is reconfigured on each call, and validate runs only when init
        // returns non-null.
        final Captcha captcha = Captcha.getInstance().init(configuration);
        if (captcha != null) {
            // 显示验证码
            captcha.validate();
        }
    }

    /**
     * Read only when setCallback builds the configuration, so it must be set before that.
     */
    public void setSmartMode(boolean smartMode) {
        this.smartMode = smartMode;
    }

    @Override
    public void setCaptchaId(String captchaId) {
        // Like smartMode, it is read only at setCallback time.
        this.captchaId = captchaId;
    }

    @Override
    public void reset() {
    }

    @Override
    public void dismiss() {
    }
}
