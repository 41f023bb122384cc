package com.zendevan.ui.base;

/**
 * A presenter that reports its results to the view attached to it.
 */
public abstract class BaseMvpPresenter<V> {
    private V mvpView;

    public void onAttach(V view) {
        mvpView = view;
    }

    public V getMvpView() {
        return mvpView;
    }
}
