/*
 * Runs execute and then notifies an optional listener, skipping both when the thread has been
 * interrupted.
 */
package com.welbelio;

public abstract class ThreadTask implements Runnable {
    TaskListener listener;

    public abstract void execute();

    @Override
    public final void run() {
        try {
            // Thread.interrupted clears the flag, so an interrupt seen here is consumed.
            if (Thread.interrupted()) {
                return;
            }
            execute();
            if (!Thread.interrupted() && this.listener != null) {
                this.listener.onTaskFinished(this);
            }
        } catch (Throwable th) {
            o.m(th, "ThreadTask", "run");
            th.printStackTrace();
        }
    }

    interface TaskListener {
        void onTaskFinished(ThreadTask threadTask);
    }
}
