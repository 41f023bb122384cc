/*
 * Used for the QQ and WX rows: binds an account through the platform's authorization flow and
 * unbinds it through ThirdAccountBindPresenter. startBinding stores the caller's callback and
 * starts authorization; on success the auth result goes to the presenter, which reports back
 * through the ThirdAccountBindView methods, and those forward to the stored callback. The
 * in-progress flag is set from outside by the admin page and only read here. On the host's destroy
 * it releases the activity, the login interface's callback and the stored callback, so later
 * results are dropped.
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
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.library1.network.exception.RequestException;
import com.zendevan.library1.thirdpart.IThirdPartAuthCallback;
import com.zendevan.library1.thirdpart.ThirdPartLoginInterface;
import com.zendevan.library1.util.UcLog;
import com.zendevan.ui.ResourceUtils;

/**
 * 第三方账号操作类
 */
class ThirdAccountBinder implements AccountBinder, LifecycleObserver, ThirdAccountBindView {

    /**
     * Only one callback is held: each startBinding or unbindAccount replaces it, and every later
     * result, from authorization or the presenter, goes to whichever was stored last.
     */
    private BindCallback callback;
    private final AccountType accountType;
    private Activity activity;
    private boolean inProgress = false;
    ThirdAccountBindPresenter presenter;
    /**
     * Returned by accountType.login; needed to pass activity results into the running
     * authorization and to detach it on destroy.
     */
    private ThirdPartLoginInterface loginInterface;

    private final IThirdPartAuthCallback authCallback = new IThirdPartAuthCallback() {
        @Override
        public void onAuthSuccess(String param, String code) {
            if (accountType != null) {
                // 授权凭证不写入日志
                UcLog.d("ThirdAccountBinder", accountType.getName() + "授权：onAuthSuccess，result->[act:" + (param == null ? null : "***") + ", code" + (code == null ? null : "***") + "]");
            }
            // Without a presenter the auth result cannot be sent, so it is reported as an auth
            // failure with the same code onFailed uses.
            if (presenter != null) {
                presenter.requestBind(param, code);
            } else {
                if (callback != null) {
                    callback.onError(new CustomResponseException(10006L, "授权失败"));
                }
            }
        }

        @Override
        public void onCancel() {
            if (accountType != null) {
                UcLog.d("ThirdAccountBinder", accountType.getName() + "授权：onCancel");
            }
            if (callback != null) {
                callback.onError(new CustomResponseException(10005L, "授权取消"));
            }
        }

        @Override
        public void onFailed(int errorCode, boolean custom) {
            if (accountType != null) {
                UcLog.d("ThirdAccountBinder", accountType.getName() + "授权：onFailed");
            }
            if (callback != null) {
                callback.onError(new CustomResponseException(10006L, "授权失败"));
            }
        }

        @Override
        public void onStart() {
            if (accountType != null) {
                UcLog.d("ThirdAccountBinder", accountType.getName() + "授权：onStart");
            }
        }
    };

    @Override
    public UcLoginType getLoginType() {
        return accountType == null ? null : accountType.getLoginType();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (loginInterface != null) {
            loginInterface.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setInProgress(boolean value) {
        inProgress = value;
    }

    @Override
    public String getResultText() {
        return ResourceUtils.getString(R.string.uc_admin_page_item_unbind);
    }

    @Override
    public String getAccountName() {
        return accountType == null ? "" : accountType.getName();
    }

    @Override
    public void unbindAccount(BindCallback bindCallback) {
        this.callback = bindCallback;
        if (presenter != null) {
            // The account type's key is sent as the unbind type; results come back through
            // onUnbindSuccess or onError.
            presenter.unbind(accountType.getKey());
        }
    }

    @Override
    public void startBinding(BindCallback callback) {
        UcLog.d("ThirdAccountBinder", getAccountName() + "授权：" + " startAuth");
        // A missing account type fails at once with a RequestException and leaves the stored
        // callback unchanged.
        if (accountType == null) {
            if (callback != null) {
                callback.onError(new RequestException());
            }
            return;
        }
        this.callback = callback;
        // Replaces any earlier login interface; only the latest one receives activity results.
        loginInterface = accountType.login(activity, authCallback);
    }

    ThirdAccountBinder(FragmentActivity activity, AccountType accountType) {
        this.accountType = accountType;
        // The presenter is attached with this binder as its view, so its results arrive at
        // onBindSuccess, onUnbindSuccess and onError below.
        presenter = new ThirdAccountBindPresenter();
        presenter.onAttach(this);
        this.activity = activity;
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        activity = null;
        if (loginInterface != null) {
            loginInterface.removeCallBack();
        }
        loginInterface = null;
        this.callback = null;
    }

    @Override
    public void onBindSuccess() {
        if (callback != null) {
            callback.onSuccess(ResourceUtils.getString(R.string.bind_success));
        }
    }

    @Override
    public void onUnbindSuccess() {
        if (callback != null) {
            callback.onSuccess(ResourceUtils.getString(R.string.unbind_success));
        }
    }

    @Override
    public void onError(BaseNetException exception) {
        if (callback != null) {
            callback.onError(exception);
        }
    }
}
