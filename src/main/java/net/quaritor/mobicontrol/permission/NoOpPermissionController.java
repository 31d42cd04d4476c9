/*
 * Implements PermissionController by doing nothing: no request is sent, no callback reacts,
 * nothing is reported, every permission reads as granted and the ungranted list is a new empty
 * list. PermissionControlModule binds it as the controller.
 */
package net.quaritor.mobicontrol.permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class NoOpPermissionController implements PermissionController {

    @Override
    public void requestPermissions(final Activity activity, final List<String> permissions, final int requestCode) {
        // no-op
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, int[] grantResults) {
        // no-op
    }

    @Override
    public void onPermissionsRequestSkipped(final int reqCode) {
        // no-op
    }

    @Override
    public void onPermissionsNotGranted(final Activity activity, final int reqCode, final List<String> permissions) {
        // no-op
    }

    @Override
    public void resetRequestState() {
        // no-op
    }

    @Override
    public List<String> getUngrantedPermissions() {
        return new ArrayList<>();
    }

    @Override
    public void notifyPermissionsRevoked() {
        // no-op
    }

    @Override
    public void notifyPermissionsGranted() {
        // no-op
    }

    @Override
    public boolean isPermissionGranted(final String permission) {
        // True whatever the actual grant state, which agrees with the empty ungranted list above.
        return true;
    }
}
