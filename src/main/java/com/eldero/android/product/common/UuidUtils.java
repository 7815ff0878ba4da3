/*
 * Static shortcut that returns AppConfig.getUuid() as is.
 */
package com.eldero.android.product.common;

import com.eldero.android.product.config.AppConfig;

/**
 * 设备唯一标识，同 AppConfig.getUuid()
 */
public class UuidUtils {

    public static String getUuid() {
        return AppConfig.getUuid();
    }
}
