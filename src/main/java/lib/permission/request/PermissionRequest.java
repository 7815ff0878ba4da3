/*
 * Requests runtime permissions through RxPermissions, bound to the given activity.
 */
package lib.permission.request;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 权限申请（即 RxPermissions）
 */
public class PermissionRequest extends RxPermissions {
    public PermissionRequest(Activity activity) {
        super(activity);
    }
}
