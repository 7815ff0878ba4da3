// Stand-in for the permission helper shaded into Ping An's closed ESSC SDK: a granted/denied action.
package essclib.esscpermission;

public interface PermissionAction<T> {
    void onAction(T data);
}
