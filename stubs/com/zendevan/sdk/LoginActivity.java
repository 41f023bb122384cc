/* Stand-in for the user-center sign-in SDK's login page (a sign-in service, served by no registry): a plain page. */
package com.zendevan.sdk;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.func.LoginListener;
import com.zendevan.func.SmsCaptchaListener;
import com.zendevan.func.UserCenterSDKApi;
import com.zendevan.library1.model.User;

/**
 * Log-in by phone and SMS code, and the links to the user agreement, the privacy policy and the
 * promotion commitment letter; a log-in and each link go to the ILoginCallBack of toLoginActivity.
 */
public class LoginActivity extends FragmentActivity {
    private EditText phone;
    private EditText code;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        phone = field(root, "phone", "Phone number", InputType.TYPE_CLASS_PHONE);
        button(root, "Send code", () -> UserCenterSDKApi.get().sendCodeForPhoneLogin(this,
                phone.getText().toString(), new SmsCaptchaListener() {
                    @Override
                    public void onSendCodeSuccess() {
                        status.setText("Code sent");
                    }

                    @Override
                    public void onSendFail(int errorCode, String msg) {
                        status.setText(msg);
                    }
                }));
        code = field(root, "code", "Verification code", InputType.TYPE_CLASS_NUMBER);
        button(root, "Log in", this::logIn);
        status = new TextView(this);
        root.addView(status);
        ILoginCallBack callBack = UserCenterSDK.getInstance().loginCallBack();
        button(root, "User agreement", () -> callBack.onProtocolClick("User agreement"));
        button(root, "Privacy policy", () -> callBack.onPrivacyClick("Privacy policy"));
        button(root, "Promotion commitment letter",
                () -> callBack.onPromotionCommitmentLetterClick("Promotion commitment letter"));
        setContentView(root);
    }

    private EditText field(LinearLayout root, String tag, String hint, int type) {
        EditText field = new EditText(this);
        field.setTag(tag);
        field.setHint(hint);
        field.setInputType(type);
        root.addView(field);
        return field;
    }

    private void button(LinearLayout root, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        root.addView(button);
    }

    private void logIn() {
        UserCenterSDKApi.get().loginByPhone(phone.getText().toString(), code.getText().toString(), new LoginListener() {
            @Override
            public void onLoginSuccess(String cookie, String fp, String sync, String ticket, User user, int resultCode) {
                UserCenterSDK.getInstance().loginCallBack().onLoginSuccessV4(cookie, fp, sync, ticket, user, resultCode);
                finish();
            }

            @Override
            public void onLoginFailed(int errorCode, String msg) {
                status.setText(msg);
            }
        });
    }
}
