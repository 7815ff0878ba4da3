/*
 * checkPermissions returns true only when every given permission is granted. requestPermission
 * adds a headless platform Fragment that carries the listener and permission array. That fragment
 * requests the permissions in onCreate. When the result arrives it removes itself, then reports
 * granted permissions before denied ones.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查与申请（申请结果由一个无界面的 Fragment 接收）
 */
public class PermissionUtil {

    public interface OnPermissionListener {
        void onGranted(@NonNull List<String> permissions, boolean all);

        void onDenied(@NonNull List<String> permissions, boolean never);
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Returns at the first permission not granted; an empty argument list gives true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, OnPermissionListener listener, String... permissions) {
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        // The listener and permissions are set as plain fields, not fragment arguments.
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, "scca_permission").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        OnPermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment rebuilt by the system has lost its fields, so it removes itself without
            // requesting anything and the listener is never called.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 is fixed and is not checked when the result arrives.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // never becomes true if any denied permission returns false from
                    // shouldShowRequestPermissionRationale, and it is passed to onDenied.
                    never |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            // The fragment is removed before the listener runs, so one fragment handles exactly
            // one result.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A mixed result calls onGranted with all=false and then onDenied. An empty result,
            // such as a cancelled request, calls neither.
            if (!granted.isEmpty()) {
                listener.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                listener.onDenied(denied, never);
            }
        }
    }
}
