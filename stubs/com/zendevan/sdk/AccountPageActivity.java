/* Stand-in for the user-center sign-in SDK's account pages (a sign-in service, served by no registry): plain pages. */
package com.zendevan.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.UserAccountCancelCallback;
import com.zendevan.UserCenterSDK;
import com.zendevan.func.UploadAviatorListener;
import com.zendevan.library1.UcServer;

/**
 * One page of the signed-in account, named by the extra PAGE: bind a phone or an email, change
 * the nickname, password or avatar (each reported to the user-info callbacks), close the account
 * (reported to the account callback) or sign out on all devices (a status failure here).
 */
public class AccountPageActivity extends Activity {
    public static final String PAGE = "page";
    public static final String BIND_PHONE = "Bind phone";
    public static final String BIND_EMAIL = "Bind email";
    public static final String NICKNAME = "Change nickname";
    public static final String PASSWORD = "Change password";
    public static final String AVATAR = "Change avatar";
    public static final String CANCEL = "Close account";
    public static final String ALL_DEVICES = "Signed-in devices";

    private String page;
    private EditText input;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = String.valueOf(getIntent().getStringExtra(PAGE));
        setTitle(page);
        UcServer.Account account = UserCenterSDK.getInstance().signedInAccount();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView who = new TextView(this);
        who.setText(account == null ? "Not signed in" : "Signed in as " + account.username);
        root.addView(who);
        if (AVATAR.equals(page) && account != null && account.avatar != null) {
            ImageView avatar = new ImageView(this);
            root.addView(avatar);
            UserCenter2345Library.getInstance().loadImage(avatar, account.avatar);
        }
        if (!CANCEL.equals(page) && !ALL_DEVICES.equals(page)) {
            input = new EditText(this);
            input.setTag("input");
            input.setHint(page);
            root.addView(input);
        }
        Button action = new Button(this);
        action.setText(CANCEL.equals(page) ? "Close account" : ALL_DEVICES.equals(page) ? "Sign out on all devices" : "Save");
        action.setOnClickListener(v -> act());
        root.addView(action);
        status = new TextView(this);
        root.addView(status);
        setContentView(root);
    }

    private void act() {
        UserCenterSDK sdk = UserCenterSDK.getInstance();
        UcServer.Account account = sdk.signedInAccount();
        if (account == null) {
            status.setText("Not signed in");
            return;
        }
        String value = input == null ? "" : input.getText().toString().trim();
        String error = null;
        switch (page) {
            case BIND_PHONE:
                if (!value.matches("\\d{11}")) {
                    error = "Not a valid phone number";
                } else {
                    account.phone = value;
                    sdk.notifyUserInfoChanged(c -> c.onPhoneChanged(value));
                }
                break;
            case BIND_EMAIL:
                if (!value.contains("@")) {
                    error = "Not a valid email address";
                } else {
                    account.email = value;
                    sdk.notifyUserInfoChanged(c -> c.onEmailChanged(value));
                }
                break;
            case NICKNAME:
                if (value.isEmpty()) {
                    error = "Enter a nickname";
                } else {
                    account.nickname = value;
                    sdk.notifyUserInfoChanged(c -> c.onNicknameChanged(value));
                }
                break;
            case PASSWORD:
                if (value.length() < 6) {
                    error = "At least 6 characters";
                } else {
                    sdk.notifyUserInfoChanged(c -> c.onPasswordChanged());
                }
                break;
            case AVATAR:
                UploadAviatorListener listener = sdk.takeAvatarListener();
                if (value.isEmpty()) {
                    error = "Enter the image address";
                } else {
                    account.avatar = value;
                    sdk.notifyUserInfoChanged(c -> c.onAvatarChanged());
                }
                if (listener != null) {
                    if (error == null) {
                        listener.onSuccess(value, "ok");
                    } else {
                        listener.onFail(1007, error);
                    }
                }
                break;
            case CANCEL:
                UcServer.delete(account);
                sdk.signOut();
                UserAccountCancelCallback callback = sdk.accountCallback();
                if (callback != null) {
                    callback.onAccountCancel();
                }
                break;
            default:
                UcServer.endAll(account);
                sdk.signedInAccount();
                break;
        }
        if (error != null) {
            status.setText(error);
        } else {
            finish();
        }
    }
}
