/*
 * Base of the MVP activities. onCreate shows the layout, binds views, asks the subclass for its
 * presenter, and attaches this activity as the presenter's view and lifecycle. It then runs
 * initView and initData, so both can use the presenter. onDestroy detaches the view so late
 * callbacks find it null.
 */
package com.eldero.android.complat.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity base: shows getContentViewId(), binds views, creates and attaches the presenter, then
 * runs initView and initData. Also a LifecycleProvider&lt;ActivityEvent&gt;.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {
    protected P presenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding must follow setContentView, because ButterKnife looks up the views in the
        // content that is already set.
        unbinder = ButterKnife.bind(this);
        // Subclasses assign presenter here. The default does nothing, so the presenter stays null
        // and the attach steps are skipped.
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.attachLifecycle(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // unbinder is always set in onCreate, so no null check is needed here.
        unbinder.unbind();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void setPresenter() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
