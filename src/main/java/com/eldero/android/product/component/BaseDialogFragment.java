/*
 * Base dialog fragment that builds its view from a subclass layout, binds views with ButterKnife
 * and connects an optional presenter. onViewCreated runs a fixed order: bind, setPresenter, attach
 * view and lifecycle, initView, then initData. Because of that order, bound views and the
 * presenter are ready in both init methods. onDestroy undoes the binding and detaches the
 * presenter.
 */
package com.eldero.android.product.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.base.BaseView;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

public abstract class BaseDialogFragment<P extends BasePresenter> extends RxDialogFragment implements BaseView {
    protected Unbinder mUnbinder;
    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除dialog自带title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A null inflater gives no view, and a layout id of 0 falls back to the default dialog
        // fragment view.
        return inflater == null ? null : getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before onViewCreated ran, and Unbinder.EMPTY
        // is not unbound.
        if ((mUnbinder != null) && (mUnbinder != Unbinder.EMPTY)) {
            mUnbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化ButterKnife
        mUnbinder = ButterKnife.bind(BaseDialogFragment.this, view);
        setPresenter();
        // Attaching happens only when setPresenter left a non-null presenter.
        if (presenter != null) {
            //V&P绑定
            presenter.attachView(BaseDialogFragment.this);
            presenter.attachLifecycle(BaseDialogFragment.this);
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

}
