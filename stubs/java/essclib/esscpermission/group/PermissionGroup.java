// Stand-in for the permission helper shaded into Ping An's closed ESSC SDK: permission groups.
package essclib.esscpermission.group;

import android.Manifest;

public final class PermissionGroup {
    public static final String[] INITIAL = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
