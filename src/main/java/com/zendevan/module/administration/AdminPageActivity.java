/*
 * Shows the account admin screen: the user's avatar and nickname, plus one row per account binder
 * (phone, email, QQ and WX when configured as login types, then password). onViewInitialized
 * builds the binders and inflates a row for each, storing the binder as the row's tag.
 * performDataRequest then fetches user info and third-party nicknames, and every later row text
 * update goes through updateAccountText, which finds the row by its binder's login type. A click
 * either unbinds or starts binding, depending on the binder's in-progress flag. A user-info change
 * listener is registered in bindEvent and removed in onDestroy, and activity results are passed to
 * the QQ binder.
 */
package com.zendevan.module.administration;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendevan.R;
import com.zendevan.StringMaskUtils;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.ThirdNickName;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.util.UcLog;
import com.zendevan.image.AvatarLoader;
import com.zendevan.ui.DensityUtils;
import com.zendevan.ui.DialogUtils;
import com.zendevan.ui.ResourceUtils;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号首页
 */
public class AdminPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds one AdminPageItemView per binder, in list order; updateAccountText scans its children
     * and returns early while it is still null.
     */
    LinearLayout accountContainer;

    private ImageView avatarView;
    private TextView nicknameView;
    /**
     * The QQ row's binder, kept only so onActivityResult can hand results to it; cleared in
     * onDestroy.
     */
    private AccountBinder qqBinder;
    /**
     * Row order on screen follows this list: phone, email, QQ, WX, password, with QQ and WX added
     * only when their login type is configured.
     */
    private final List<AccountBinder> binders = new ArrayList<>();
    /**
     * Kept so the same instance can be removed from the SDK in onDestroy.
     */
    private UserInfoChangedCallback userInfoCallback;

    @Override
    protected void onViewInitialized() {
        TitleBarView titleBarView = findViewById(R.id.title_bar);
        titleBarView.setTitle(getResources().getString(R.string.uc_admin_page));
        titleBarView.setBtnRightVisibility(View.GONE);
        titleBarView.getBtnLeft().setOnClickListener(this::onBackClick);

        nicknameView = findViewById(R.id.tv_admin_page_nick_name);
        avatarView = findViewById(R.id.iv_admin_page_user_photo);

        List<UcLoginType> loginTypes = UserCenterConfig.getLoginType();

        // 不走presenter回调
        binders.add(new SelfAccountBinder(this, AccountType.PHONE));
        binders.add(new SelfAccountBinder(this, AccountType.EMAIL));

        if (loginTypes.contains(UcLoginType.QQ)) { // 配置了qq登录
            binders.add(new ThirdAccountBinder(this, AccountType.QQ));
        }

        if (loginTypes.contains(UcLoginType.WX)) { // 配置了微信登录
            binders.add(new ThirdAccountBinder(this, AccountType.WX));
        }

        binders.add(new SelfAccountBinder(this, AccountType.PASSWORD));

        LayoutInflater inflater = LayoutInflater.from(this);
        // Every row fills the width and is 50 dp tall; the same params object is reused for each
        // addView.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 50));

        accountContainer = findViewById(R.id.account_binder_container);
        for (AccountBinder binder : binders) {
            if (binder == null) {
                continue;
            }
            // The QQ row is found by login type rather than by class; with the list built above
            // there is at most one such binder.
            if (UcLoginType.QQ.equals(binder.getLoginType())) {
                qqBinder = binder;
            }
            // Inflating with a null parent returns the layout's root, which must be an
            // AdminPageItemView for this cast to hold; its onFinishInflate has already run, so
            // bindAccount can fill the labels at once.
            AdminPageItemView itemView = (AdminPageItemView) inflater.inflate(R.layout.layout_admin_page_item, null);
            itemView.bindAccount(binder);
            // The tag is how onClick and updateAccountText get from a row back to its binder.
            itemView.setTag(binder);
            itemView.setOnClickListener(this);
            accountContainer.addView(itemView, lp);
        }
    }

    @Override
    protected void performDataRequest() {

        // Phone and email are masked before display; a null user is ignored and onFail changes
        // nothing, so the rows keep their initial text.
        UserInfoRequestCallBack callback = new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User userInfo) {
                if (userInfo == null) {
                    return;
                }
                updateAccountText(UcLoginType.PHONE, StringMaskUtils.mask(userInfo.getPhone()));
                updateAccountText(UcLoginType.EMAIL, StringMaskUtils.mask(userInfo.getEmail()));
                AvatarLoader.load(avatarView, userInfo.getAvatar());
                if (nicknameView != null) {
                    nicknameView.setText(userInfo.getUsername());
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        };

        UserCenterSDK.getInstance().requestUserInfoV4(callback);
        // Third-party nicknames are requested separately from user info, and each response updates
        // only its own rows.
        refreshThirdNicknames();
    }

    @Override
    protected void bindEvent() {
        // Keeps the rows and the nickname in sync when phone, email or nickname change elsewhere;
        // avatar and password changes cause no update here.
        userInfoCallback = new UserInfoChangedCallback() {
            @Override
            public void onAvatarChanged() {
            }

            @Override
            public void onNicknameChanged(String nickname) {
                if (nicknameView != null) {
                    nicknameView.setText(nickname);
                }
            }

            @Override
            public void onPasswordChanged() {
            }

            @Override
            public void onEmailChanged(String email) {
                updateAccountText(UcLoginType.EMAIL, StringMaskUtils.mask(email));
            }

            @Override
            public void onPhoneChanged(String phone) {
                updateAccountText(UcLoginType.PHONE, StringMaskUtils.mask(phone));
            }
        };
        UserCenterSDK.getInstance().addInnerUserInfoChangedCallback(userInfoCallback);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_admin_page;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ binder receives activity results from this screen.
        if (qqBinder != null) {
            qqBinder.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        Object obj = v.getTag();
        // Only rows get this listener; any view without a binder tag is ignored.
        if (!(obj instanceof AccountBinder)) {
            return;
        }

        final AccountBinder binder = (AccountBinder) obj;

        // A new callback per click, capturing the clicked binder so the 400-code dialog can name
        // its account.
        BindCallback callback = new BindCallback() {
            @Override
            public void onError(BaseNetException exception) {
                // A 400 error code opens a dialog offering the bind-phone screen instead of a
                // toast; any other error shows its message as a failure toast.
                if (BaseNetException.equalCode(exception, 400L)) {
                    showUnbindTip(binder);
                    return;
                }
                DialogUtils.showFailToast(AdminPageActivity.this.getApplicationContext(), exception.getMessage());
            }

            @Override
            public void onSuccess(String message) {
                DialogUtils.showSuccessToast(AdminPageActivity.this.getApplicationContext(), message);
                // After success the QQ and WX rows are reloaded, which also resets each binder's
                // in-progress flag from the returned nicknames.
                refreshThirdNicknames();
            }
        };

        // The in-progress flag picks the action: true, set when a nickname was shown, makes the
        // click unbind; false starts binding. SelfAccountBinder always reports false, so its rows
        // always start binding.
        if (binder.isInProgress()) {
            binder.unbindAccount(callback);
        } else {
            binder.startBinding(callback);
        }
    }

    private void refreshThirdNicknames() {
        ThirdNickNameCallback thirdNickNameCallback = new ThirdNickNameCallback() {
            @Override
            public void onThirdNickNameLoaded(ThirdNickName nickname) {
                // Logs an empty string when the response is null.
                UcLog.d("AdminPageActivity", "nickname:" + (nickname != null ? nickname.toString() : ""));
                String qqNickname = null;
                String weixinNickname = null;
                // Both nicknames stay null unless the response exists and is valid; for example, a
                // valid response with only QQ bound gives a QQ nickname and null for WX, so the WX
                // row is reset to its default text.
                if (nickname != null) {
                    if (nickname.isValid()) {
                        qqNickname = nickname.qqBind() ? nickname.qq.nickname : null;
                        weixinNickname = nickname.wxBind() ? nickname.weixin.nickname : null;
                    }
                }
                updateAccountText(UcLoginType.QQ, qqNickname);
                updateAccountText(UcLoginType.WX, weixinNickname);
            }
        };
        UserCenterSDK.getInstance().getThirdNickName(thirdNickNameCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        qqBinder = null;
        // Removing the listener here stops the SDK from calling back into a finished activity.
        UserCenterSDK.getInstance().removeInnerUserInfoChangedCallback(userInfoCallback);
        userInfoCallback = null;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Updates the first row whose binder has the given login type, then stops. Null text resets
     * the row: in-progress is cleared and bindAccount redraws the name and default result text.
     * Non-null text sets in-progress and shows the text, but setResultText ignores an empty
     * string, so "" marks the row in progress while keeping its old text.
     */
    private void updateAccountText(UcLoginType loginType, String text) {
        if (loginType == null || accountContainer == null) {
            return;
        }
        int count = accountContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            View childView = accountContainer.getChildAt(index);
            if (childView instanceof AdminPageItemView) { // 从tag里找
                AdminPageItemView itemView = (AdminPageItemView) childView;
                Object obj = itemView.getTag();
                if (!(obj instanceof AccountBinder)) {
                    continue;
                }

                AccountBinder binder = (AccountBinder) obj;
                if (!loginType.equals(binder.getLoginType())) {
                    continue;
                }
                if (text == null) {
                    binder.setInProgress(false);
                    itemView.bindAccount(binder);
                } else {
                    binder.setInProgress(true);
                    itemView.setResultText(text);
                }
                itemView.setTag(binder);
                return;
            }
        }
    }


    /**
     * Shown when a bind or unbind fails with code 400; confirming dismisses the dialog and opens
     * the SDK's bind-phone activity, while cancelling does nothing.
     */
    private void showUnbindTip(final AccountBinder binder) {
        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        confirmDialog.setMessage(ResourceUtils.getString(this, R.string.uc_unbind_third_account_before_bind_phone_tips, binder.getAccountName()));
        confirmDialog.setPositiveText(R.string.uc_to_bind_phone);
        confirmDialog.setNegativeText(R.string.uc_dialog_cancel);
        ConfirmDialog.ConfirmDialogListener listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                UserCenterSDK.getInstance().toBindPhoneActivity(AdminPageActivity.this);
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        };
        confirmDialog.setListener(listener);
        confirmDialog.show();
    }
}
