/*
 * Binder used by the admin page for the phone, email and password rows. It never reports itself in
 * progress, so every click on its row calls startBinding, which opens the account type's own bind
 * page. Unbinding, in-progress updates and activity results are no-ops here. It observes the host
 * activity's lifecycle only to drop its activity reference on destroy.
 */
package com.zendevan.module.administration;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.ui.ResourceUtils;

/**
 * 自家账号处理类
 */
class SelfAccountBinder implements AccountBinder, LifecycleObserver {
    private Activity activity;

    private AccountType accountType;

    /**
     * Runs on the host's ON_DESTROY so the binder stops referencing a destroyed activity; a
     * startBinding after this passes null to openBindPage.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        activity = null;
    }

    SelfAccountBinder(FragmentActivity activity, AccountType accountType) {
        this.accountType = accountType;
        this.activity = activity;
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }

        UserCenterSDK.getInstance().setUserInfoChangedCallback(new UserInfoChangedCallback() {
            @Override
            public void onAvatarChanged() {
            }

            @Override
            public void onNicknameChanged(String nickname) {
            }

            @Override
            public void onPasswordChanged() {
            }

            @Override
            public void onEmailChanged(String email) {
            }

            @Override
            public void onPhoneChanged(String phone) {
            }
        });
    }

    @Override
    public UcLoginType getLoginType() {
        return accountType == null ? null : accountType.getLoginType();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    /**
     * Always false, so AdminPageActivity never routes these rows to unbindAccount, and
     * setInProgress cannot change that.
     */
    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public void setInProgress(boolean value) {

    }

    @Override
    public String getResultText() {
        // The password row gets its own result text; every other type gets the
        // uc_admin_page_item_unbind text.
        if (accountType != null && UcLoginType.PASSWORD.equals(accountType.getLoginType())) {
            return ResourceUtils.getString(R.string.uc_admin_page_item_bind_password_result);
        }
        return ResourceUtils.getString(R.string.uc_admin_page_item_unbind);
    }

    @Override
    public String getAccountName() {
        return accountType == null ? "" : accountType.getName();
    }

    @Override
    public void unbindAccount(BindCallback callback) {

    }

    @Override
    public void startBinding(BindCallback callback) {
        if (accountType != null) {
            accountType.openBindPage(activity);
        }
    }
}
