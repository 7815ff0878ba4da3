// Stand-in for the permission helper shaded into Ping An's closed ESSC SDK: runs onGranted when every
// permission is held, otherwise asks the system for the missing ones and runs onDenied with them.
package essclib.esscpermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private final Activity activity;
    private String[] permissions = {};
    private PermissionAction<List<String>> granted, denied;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest runtime() {
        return this;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(PermissionAction<List<String>> action) {
        granted = action;
        return this;
    }

    public PermissionRequest onDenied(PermissionAction<List<String>> action) {
        denied = action;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(Arrays.asList(permissions));
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), 0x55);
            if (denied != null) denied.onAction(missing);
        }
    }
}
