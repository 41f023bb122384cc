/*
 * Keeps one process-wide captcha provider and its verify configuration. loadConfig merges a passed
 * cloud config with the one cached under "loginConfigV3". parseConfig fills defaults and picks the
 * provider type, and createCaptcha builds and initializes it. One of these must run before
 * startCaptcha, which otherwise reports onFailed. startCaptcha routes to dispatchCaptcha, which
 * attaches the activity and sets the callback on a YiDun provider and gives other providers an
 * empty, unsuccessful result. getCaptcha tracks the last session id and resets the provider when
 * it changes.
 */
package com.zendevan.captcha;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.VerifyConfig;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.UcLog;

public class CaptchaManager {
    private CaptchaProvider captcha;
    private String captchaId;
    private VerifyConfig verifyConfig;
    private static volatile CaptchaManager instance;

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static CaptchaManager getInstance() {
        if (instance == null) {
            synchronized (CaptchaManager.class) {
                if (instance == null) {
                    instance = new CaptchaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the current provider, which is null before createCaptcha runs. A different id,
     * compared null-safely by TextUtils.equals, is stored and triggers reset. A repeated id
     * changes nothing.
     */
    public CaptchaProvider getCaptcha(String captchaId) {
        if (!TextUtils.equals(this.captchaId, captchaId)) {
            this.captchaId = captchaId;
            if (captcha != null) {
                captcha.reset();
            }
        }
        return captcha;
    }

    private CaptchaManager() {
    }

    public void dispatchCaptcha(FragmentActivity owner, CaptchaParams param, CaptchaCallback callback) {
        // A null param maps to the empty id, so it still counts as an id change when the previous
        // id was non-empty.
        CaptchaProvider captcha = getCaptcha(param == null ? "" : param.getSessionId());
        // Only the YiDun provider shows a check. NullCaptcha or a null provider answers the
        // callback at once with an empty token and false.
        if(captcha instanceof YiDunCaptcha) {
            captcha.attach(owner);
            captcha.setCallback(callback);
        }else if(callback != null){
            callback.onCaptchaResult("", false);
        }
    }

    public void loadConfig(Context context, LoginCloudConfigEntity configuration, boolean reset) {
        VerifyConfig old = null;
        // The cached config is read first because the reset branch and the id fallback below both
        // need it.
        String configNew = DataUtil.getString(context, "loginConfigV3");
        if (!TextUtils.isEmpty(configNew)) {
            LoginCloudConfigEntity configEntity = JsonUtils.toObj(configNew, LoginCloudConfigEntity.class);
            if (configEntity != null) {
                old = configEntity.neConfig;
            }
        }
        // A non-null configuration always wins. A null configuration with reset false keeps the
        // current verifyConfig. Only a null configuration with reset true falls back to the cached
        // one, and only if it parsed. Example: loadConfig(ctx, null, true) with a cached neConfig
        // gives verifyConfig = cached.
        if ((configuration != null || !reset)) {
            if (configuration != null) {
                verifyConfig = configuration.neConfig;
            }
        } else {
            if (old != null) {
                verifyConfig = old;
            }
        }
        // When the check is on but the chosen config has no id, the cached id is borrowed.
        if (verifyConfig != null && verifyConfig.isYiDunOpen() && TextUtils.isEmpty(verifyConfig.captchaId) && old != null) {
            verifyConfig.captchaId = old.captchaId;
        }
        parseConfig(context, verifyConfig);
    }

    public void parseConfig(Context context, VerifyConfig config) {
        UcLog.d("parseConfig start:" + (config != null ? config.toString() : ""));
        if (config == null) {
            verifyConfig = new VerifyConfig();
        } else {
            verifyConfig = config;
            // The defaults are written into the passed object itself, so the caller's config is
            // changed too.
            if (config.isYiDunOpen() && TextUtils.isEmpty(verifyConfig.captchaId)) {
                verifyConfig.captchaId = "YOUR_CAPTCHA_ID";
                verifyConfig.captchaType = "smart";
            }
        }
        // Index 0 selects YiDun and index 1 selects NullCaptcha.
        int captchaIndex = verifyConfig.isYiDunOpen() ? 0 : 1;
        createCaptcha(context, captchaIndex, verifyConfig.captchaId, verifyConfig.isSmart());
    }

    public void createCaptcha(Context context, int captchaIndex, String captchaId, boolean smart) {
        UcLog.d("int start: [captchaIndex:" + captchaIndex + ", sessionId:" + captchaId + ", smartMode:" + smart +"]");
        // A null context also forces NullCaptcha, even when YiDun is enabled.
        if (context == null || captchaIndex == 1) {
            captcha = new NullCaptcha();
        } else {
            captcha = new YiDunCaptcha();
            captcha.setCaptchaId(captchaId);
            ((YiDunCaptcha)captcha).setSmartMode(smart);
        }
        // For YiDun, init prepares the configuration builder that setCallback needs later.
        captcha.init(context);
    }

    public void startCaptcha(FragmentActivity owner, CaptchaParams captchaParams, CaptchaCallback captchaCallback) {
        // Null params become CaptchaParams.getDefault(), so the code check below never reads
        // through null.
        if (captchaParams == null) {
            captchaParams = CaptchaParams.getDefault();
        }
        if(ContextUtils.checkContext(owner) && captcha != null) {
            // For a YiDun provider, codes 304 and 305 fail at once without showing a check. Other
            // providers ignore the code.
            if(captcha instanceof YiDunCaptcha && isCaptchaErrorCode(captchaParams.code)) {
                if (captchaCallback != null) {
                    captchaCallback.onFailed();
                }
            }else {
                dispatchCaptcha(owner, captchaParams, captchaCallback);
            }
        }else {
            if(captchaCallback != null) {
                captchaCallback.onFailed();
            }
        }
    }

    public void dismissCaptcha(String sessionId) {
        // Goes through getCaptcha, so a new session id also resets the provider before dismiss.
        CaptchaProvider captcha = getCaptcha(sessionId);
        if (captcha != null) {
            captcha.dismiss();
        }
    }

    /**
     * Returns "" when the check is off or no config is loaded. Otherwise it returns the configured
     * id, which may itself be null.
     */
    public String getCaptchaId(boolean isYiDunOpen) {
        String captchaId = "";
        if (!isYiDunOpen) {
            return captchaId;
        }
        if (null != verifyConfig) {
            captchaId = verifyConfig.captchaId;
        }
        return captchaId;
    }

    private boolean isCaptchaErrorCode(int errorCode) {
        return errorCode == 304
                || errorCode == 305;
    }
}
