/*
 * Logs a warning listing the denied permissions, and asks for a change in system settings when
 * never is true.
 */
package cn.com.torromex.sccaauthsdk.utils;

import java.util.List;

/**
 * 权限被拒绝后的统一处理
 */
public class PermissionResultDispatcher {

    public static void dispatchPermissionResult(PermissionUtil.OnPermissionListener listener, List permissions, boolean never) {
        LogUtils.warn((never ? "权限被永久拒绝，请在系统设置中开启:" : "权限被拒绝:") + permissions);
    }
}
