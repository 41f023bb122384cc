package com.zendevan.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * A page that shows its layout, then sets up its views, their events and its first requests, in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentView());
        onViewInitialized();
        bindEvent();
        performDataRequest();
    }

    protected abstract int provideContentView();

    protected abstract void onViewInitialized();

    protected abstract void bindEvent();

    protected abstract void performDataRequest();
}
