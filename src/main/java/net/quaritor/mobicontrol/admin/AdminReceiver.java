package net.quaritor.mobicontrol.admin;

import android.app.admin.DeviceAdminReceiver;

/**
 * The agent's device administrator; Android activates it (res/xml/device_admin.xml).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
