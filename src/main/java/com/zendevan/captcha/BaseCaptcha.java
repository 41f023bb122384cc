/*
 * Ties a captcha provider to an activity's lifecycle. attach registers the object as an observer,
 * and the activity's ON_DESTROY event then runs release, which each subclass implements to free
 * its resources.
 */
package com.zendevan.captcha;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class BaseCaptcha implements CaptchaProvider, LifecycleObserver {

    private void registerLifecycle(FragmentActivity owner) {
        // With a null owner nothing is registered, so release does not run automatically on
        // destroy.
        if (owner == null) return;
        try {
            owner.getLifecycle().addObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attach(FragmentActivity owner) {
        registerLifecycle(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    public abstract void release();
}
