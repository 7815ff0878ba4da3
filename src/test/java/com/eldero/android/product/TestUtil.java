package com.eldero.android.product;

import com.eldero.android.complat.http.callback.ResultCallback;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (answers of SignedApi/HttpClient come there), at most 5 s. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Visible texts under a view, in layout order (as the start command prints them). */
    public static java.util.List<String> texts(android.view.View root) {
        return AppStartTest.texts(root);
    }

    public static boolean await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Keeps the answer of a request; {@link #get()} waits for it. */
    public static class Answer<T> extends ResultCallback<T> {
        public T data;
        public int code;
        public String msg;
        public boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            code = errorCode;
            msg = errorMsg;
            done = true;
        }

        public Answer<T> get() {
            await(() -> done);
            return this;
        }
    }
}
