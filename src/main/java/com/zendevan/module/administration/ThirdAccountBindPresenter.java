/*
 * Sends third-party bind and unbind requests and reports each outcome to its attached
 * ThirdAccountBindView. Both requests first check the network and that a request object could be
 * built, failing early through handleError. Bind also shows a loading dialog on the top activity,
 * which the success and handleError paths dismiss before reporting. Results are dropped when no
 * view is attached.
 */
package com.zendevan.module.administration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.BindModel;
import com.zendevan.library1.model.CommonV4Response;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.library1.network.exception.NotNetworkException;
import com.zendevan.library1.network.exception.RequestException;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.ui.DialogUtils;
import com.zendevan.ui.ResourceUtils;
import com.zendevan.ui.base.BaseMvpPresenter;

import java.lang.ref.WeakReference;

/**
 * 绑定管理
 */
class ThirdAccountBindPresenter extends BaseMvpPresenter<ThirdAccountBindView> {

    /**
     * Weak so the presenter does not keep the dialog or its activity alive; null when no dialog is
     * tracked.
     */
    private WeakReference<Dialog> loadingDialog = null;


    /**
     * 解绑
     */
    void unbind(String type) {
        // Unlike requestBind, unbind shows no loading dialog.
        requestUnbind(type);
    }

    private void onUnbindSuccess() {
        dismissLoading();
        if (getMvpView() != null) {
            getMvpView().onUnbindSuccess();
        }
    }

    /**
     * 请求解绑接口
     */
    private void requestUnbind(String type) {
        Context context = UserCenterSDK.getInstance().getContext();
        if (!NetworkUtils.isNetworkConnected(context)) {
            handleError(new NotNetworkException());
            return;
        }
        // The request factory may return null, which is reported as a RequestException without
        // contacting the server.
        UserCenterRequest request = UserCenter2345Manager.getInstance().unbindThirdAccountV4(type);
        if (request == null) {
            handleError(new RequestException());
            return;
        }
        request.execute(new JsonCallback<CommonV4Response<String>>() {
            @Override
            public void onResponse(CommonV4Response<String> response) {
                super.onResponse(response);
                // A null body and a transport error both become the same failure carrying the
                // unbind_fail string; a non-success body passes the server's own code and message
                // through.
                if (response == null) {
                    handleError(new CustomResponseException(10007L, ResourceUtils.getString(R.string.unbind_fail)));
                    return;
                }

                if (response.isSuccess()) {
                    onUnbindSuccess();
                } else {
                    handleError(new CustomResponseException(response.code, response.message));
                }
            }

            @Override
            public void onError(Exception e) {
                handleError(new CustomResponseException(10007L, ResourceUtils.getString(R.string.unbind_fail)));
            }
        });
    }


    /**
     * 第三方绑定请求接口
     */
    void requestBind(String param, String code) {

        Context context = UserCenterSDK.getInstance().getContext();
        if (!NetworkUtils.isNetworkConnected(context)) {
            handleError(new NotNetworkException());
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().bindThirdAccountV4(param, code);
        if (request == null) {
            handleError(new RequestException());
            return;
        }
        // Loading is shown only after the network and request checks pass, so the early failures
        // have no dialog to dismiss.
        showLoading(ResourceUtils.getString(R.string.bind_loading));

        request.execute(new JsonCallback<CommonV4Response<BindModel>>() {
            @Override
            public void onResponse(CommonV4Response<BindModel> response) {
                super.onResponse(response);
                if (response == null) {
                    onBindFailed();
                    return;
                }

                if (response.isSuccess()) {
                    onBindSuccess();
                } else {
                    handleError(new CustomResponseException(response.code, response.message));
                }
            }

            @Override
            public void onError(Exception e) {
                onBindFailed();
            }

            // Forwards the server's code and message as an error; a null response is not reported
            // from here.
            @Override
            public void onResultFailed(CommonV4Response<BindModel> response) {
                super.onResultFailed(response);
                if (response != null) {
                    handleError(new CustomResponseException(response.code, response.message));
                }
            }
        });
    }

    private void onBindSuccess() {
        dismissLoading();
        if (getMvpView() != null) {
            getMvpView().onBindSuccess();
        }
    }

    /**
     * Used for a null response body or a transport error, carrying the bind_fail string.
     */
    private void onBindFailed() {
        handleError(new CustomResponseException(10008L, ResourceUtils.getString(R.string.bind_fail)));
    }

    /**
     * Dismisses the loading dialog before passing the error on, and only if a view is still
     * attached.
     */
    private void handleError(BaseNetException exception) {
        dismissLoading();
        if (getMvpView() != null) {
            getMvpView().onError(exception);
        }
    }

    /**
     * 显示loading框，该loading框处于未关闭的状态
     */
    public void showLoading(String text) {
        // Does nothing when there is no usable top activity, so requestBind then proceeds without
        // a dialog.
        Activity activity = UserCenterSDK.getInstance().getTopActivity();
        if (ContextUtils.checkContext(activity)) {
            Dialog loadingDialog = DialogUtils.createLoadingDialog(activity, text);
            // A previously tracked dialog is dismissed before the new one is recorded, so at most
            // one loading dialog is tracked at a time.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                // 将当前的正在显示的加载框移除
                dismissLoading();
                this.loadingDialog = new WeakReference<Dialog>(loadingDialog);
                loadingDialog.show();
            }
        }
    }

    /**
     * 隐藏当前的loading框
     */
    public void dismissLoading() {
        // If the dialog has already been collected, the stale reference stays and just yields null
        // on later calls.
        if (loadingDialog != null) {
            Dialog dialog = loadingDialog.get();
            if (dialog != null) {
                DialogUtils.dismissDialog(dialog);
                loadingDialog = null;
            }
        }
    }

}
