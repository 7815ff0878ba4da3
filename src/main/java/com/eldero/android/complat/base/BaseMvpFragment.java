package com.eldero.android.complat.base;

/**
 * Other name of {@link BaseFragment} used by the newer screens.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment<P> {
}
