/*
 * The operations CaptchaManager calls on a captcha backend: setup through init, an id and an
 * activity, delivery of results, reset and dismissal.
 */
package com.zendevan.captcha;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public interface CaptchaProvider {
    void init(Context context);

    void setCaptchaId(String captchaId);

    void setCallback(CaptchaCallback callback);

    void attach(FragmentActivity owner);

    void reset();

    void dismiss();
}
