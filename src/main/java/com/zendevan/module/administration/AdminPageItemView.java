/*
 * Row view for one account, with a name label and a result label, both filled from an
 * AccountBinder.
 */
package com.zendevan.module.administration;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.ui.ResourceUtils;

/**
 * 账号首页的子项
 */
public class AdminPageItemView extends RelativeLayout {
    private TextView nameView;
    private TextView resultView;


    public AdminPageItemView(Context context) {
        super(context);
    }

    public AdminPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdminPageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.tv_name);
        resultView = findViewById(R.id.tv_result);
    }

    /**
     * The name comes from the bind_name format string with the account name inserted, and the
     * result label gets the binder's default text; resultView is assumed present whenever nameView
     * is.
     */
    public void bindAccount(AccountBinder accountBinder) {
        if (accountBinder == null) {
            return;
        }
        if (nameView != null) {
            nameView.setText(ResourceUtils.getString(UserCenterSDK.getInstance().getContext(), R.string.bind_name, accountBinder.getAccountName()));
            resultView.setText(accountBinder.getResultText());
        }
    }

    /**
     * Null or empty text is ignored, leaving the current result text in place.
     */
    public void setResultText(String text) {
        if (!TextUtils.isEmpty(text) && resultView != null) {
            resultView.setText(text);
        }
    }
}
