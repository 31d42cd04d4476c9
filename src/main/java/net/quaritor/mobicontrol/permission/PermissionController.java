package net.quaritor.mobicontrol.permission;

import android.app.Activity;

import java.util.List;

/**
 * Bound to a no-op version by default, and to the runtime version from API 23.
 */
public interface PermissionController {
    /**
     * Clears the in-progress guard so the next requestPermissions call goes through. Call it
     * before any re-request.
     */
    void resetRequestState();

    /**
     * This method is called when a permission request result contains no denied permissions.
     *
     * @param reqCode - request code that has been used
     */
    void onPermissionsRequestSkipped(final int reqCode);

    /**
     * This method is called after Android system provides requesting permission results and some of them have <b>not</b> been granted.
     *
     * @param activity - activity instance
     * @param reqCode - request code that has been used
     * @param permissions - a list of permissions which have not been granted
     */
    void onPermissionsNotGranted(Activity activity, int reqCode, List<String> permissions);

    /**
     * This method is called after Android system provides requesting permission results.
     *
     * @param activity - activity instance
     * @param requestCode - request code that has been used
     * @param permissions - a list of permissions that user decided to allow or deny
     * @param grantResult - GRANTED or DENIED for every list entry
     */
    void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResult);

    /**
     * Initiates permission requesting procedure.
     *
     * @param activity - activity instance
     * @param permissions - a list of permissions to request
     * @param requestCode - request code that has been used
     */
    void requestPermissions(Activity activity, List<String> permissions, int requestCode);

    /**
     * Checks if permission has been granted to the application already.
     *
     * @param permission - Android permission name
     * @return true if permission has been granted
     */
    boolean isPermissionGranted(String permission);

    /**
     * Returns a list of permissions that has not been granted.
     *
     * @return a list of revoked permissions
     */
    List<String> getUngrantedPermissions();

    /**
     * Reports to the DS about the fact that one or more permissions have been revoked.
     */
    void notifyPermissionsRevoked();

    /**
     * Reports to the DS about the fact that one or more permissions have been granted.
     */
    void notifyPermissionsGranted();
}
