package com.galsafen.securitylib;

public final class BuildConfig {
    /** 安全网关版本：比对请求经 AuthInterceptor 转发到网关 */
    public static boolean isSecurity = false;
}
