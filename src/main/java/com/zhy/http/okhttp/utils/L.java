/*
 * Holds a logging switch that e reads but never acts on.
 */
package com.zhy.http.okhttp.utils;

public class L
{

    private static boolean debug;//是否打印日志

    public static void e(String msg)
    {
        //只读取开关，不输出任何内容
        boolean enabled = L.debug;
    }
}
