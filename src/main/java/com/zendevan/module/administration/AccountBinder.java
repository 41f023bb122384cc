package com.zendevan.module.administration;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.zendevan.library1.model.UcLoginType;

/**
 * One row of the account page: an account type, how its row reads, and how to bind or unbind it.
 */
interface AccountBinder {
    UcLoginType getLoginType();

    void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /** True when the account is bound, so a click unbinds it. */
    boolean isInProgress();

    void setInProgress(boolean value);

    String getResultText();

    String getAccountName();

    void unbindAccount(BindCallback callback);

    void startBinding(BindCallback callback);
}
