/*
 * Base of the MVP fragments. onCreateView inflates getLayoutId(), which defaults to
 * getContentViewId(). Once a view exists, onViewCreated binds views, attaches the presenter and
 * runs every empty setup hook in a fixed order. Views are unbound when the view is destroyed. The
 * presenter's view is detached only when the fragment itself is destroyed.
 */
package com.eldero.android.complat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base: inflates getLayoutId(), binds views, creates and attaches the presenter, then
 * calls the hooks in the order initExtra, initView, initListener, initData, loadData. Subclasses
 * override only the hooks (and spellings) they use. A LifecycleProvider&lt;FragmentEvent&gt;.
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView {
    protected P presenter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // With layout 0 no view is created, so the framework does not call onViewCreated and none
        // of the hooks below run.
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.attachLifecycle(this);
        }
        // The order is extras, then views, then listeners, then data, so later hooks can rely on
        // what earlier ones set up.
        initExtra();
        initView(view);
        initView();
        initViews(view);
        initListener(view);
        initListener();
        initListeners();
        bindEvents();
        initData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check is needed because onViewCreated, which sets unbinder, does not run when there
        // was no view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected int getLayoutId() {
        return getContentViewId();
    }

    protected int getContentViewId() {
        return 0;
    }

    protected void initExtra() {
    }

    protected void initView(View view) {
    }

    protected void initView() {
    }

    protected void initViews(View view) {
    }

    protected void initListener(View view) {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindEvents() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** Same as bindToLifecycle(). */
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void setPresenter() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String msg) {
        // getContext is null once the fragment is detached, so a late message is dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
