package com.eldero.android.complat.base;

/**
 * MVP view: every screen creates its presenter and reports empty data and messages.
 */
public interface BaseView {
    void setPresenter();

    void showEmptyView();

    void toastMessage(String msg);
}
