/*
 * Request codes passed to requestPermissions; only REQUEST_CODE_PENDING_ACTION gets special
 * handling in the controller.
 */
package net.quaritor.mobicontrol.permission;

public final class PermissionRequestCodes {
    public static final int REQUEST_CODE_PERMISSIONS = 1;
    public static final int REQUEST_CODE_PENDING_ACTION = 2;

    private PermissionRequestCodes() {
    }
}
