package com.eldero.android.complat.base;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Presenter holding its view (null once detached) and the view's lifecycle, whose events E
 * (ActivityEvent or FragmentEvent) end the requests bound to it.
 */
public class BasePresenter<V, E> {
    private V view;
    private LifecycleProvider<E> lifecycle;

    public void attachView(V view) {
        this.view = view;
    }

    public void attachLifecycle(LifecycleProvider<E> lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public LifecycleProvider<E> getLifecycle() {
        return lifecycle;
    }
}
