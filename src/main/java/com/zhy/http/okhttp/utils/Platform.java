/*
 * Picks one Platform when the class loads and hands out executors for running callbacks. If the
 * Android Build class loads and reports a nonzero SDK level, the Android variant posts tasks to
 * the main thread. Otherwise each execute call runs on a new cached thread pool.
 */
package com.zhy.http.okhttp.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Platform
{

    private static final Platform PLATFORM = findPlatform();

    private static Platform findPlatform()
    {
        try
        {
            Class.forName("android.os.Build");
            // A zero SDK level falls through to the plain Platform, as does a missing Build class.
            if (Build.VERSION.SDK_INT != 0)
            {
                return new Android();
            }
        } catch (ClassNotFoundException ignored)
        {
        }
        return new Platform();
    }

    public static Platform get()
    {
        Platform platform = PLATFORM;
        L.e(platform.getClass().toString());
        return platform;
    }

    /**
     * Every call builds a new cached pool, so each call to execute gets its own executor.
     */
    public Executor defaultCallbackExecutor()
    {
        return Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable)
    {
        defaultCallbackExecutor().execute(runnable);
    }

    static class Android extends Platform
    {
        @Override
        public Executor defaultCallbackExecutor()
        {
            return new MainThreadExecutor();
        }

        //把任务投递到主线程执行
        static class MainThreadExecutor implements java.util.concurrent.Executor
        {
            /**
             * The Handler is bound to the main Looper, so posted tasks run on the UI thread
             * whatever thread calls execute.
             */
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r)
            {
                handler.post(r);
            }
        }
    }

}
