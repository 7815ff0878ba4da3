/*
 * Logs a throwable at error level, with the class and method name where it happened.
 */
package com.welbelio;

import android.util.Log;

/**
 * 错误上报：记录异常及其发生的类与方法
 */
public class o {
    public static void m(Throwable th, String className, String method) {
        Log.e("welbelio", className + "." + method, th);
    }
}
