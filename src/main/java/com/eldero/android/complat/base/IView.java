package com.eldero.android.complat.base;

/**
 * Older name of {@link BaseView}; contracts may extend either.
 */
public interface IView extends BaseView {
}
