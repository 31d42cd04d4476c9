/*
 * Asks DevicePolicyManager whether the @Admin component, AdminReceiver, is currently an active
 * device administrator; the answer is read fresh on each call.
 */
package net.quaritor.mobicontrol.admin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.google.inject.Inject;

/**
 * Whether the user has made the agent a device administrator.
 */
public class DeviceAdministrationManager {
    private final DevicePolicyManager devicePolicyManager;
    private final ComponentName admin;

    @Inject
    public DeviceAdministrationManager(final Context context, @Admin final ComponentName admin) {
        // Looked up once at construction; the same service handle serves every later check.
        this.devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.admin = admin;
    }

    public boolean isAdminActive() {
        return devicePolicyManager.isAdminActive(admin);
    }
}
