/*
 * Base for permission checks that lifecycle events run more than once: after startup and again
 * when the communication manager reports the device configuration ready. Both hooks call the
 * subclass's checkPermissions, so it must cope with repeated calls.
 */
package net.quaritor.mobicontrol.permission;

import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;

@Managed
public abstract class PermissionMonitor {

    @Lifecycle(@EventName("net.quaritor.mobicontrol.lifecycle.post_startup"))
    public void onPostStartup() {
        checkPermissions();
    }

    @Lifecycle(@EventName("net.quaritor.mobicontrol.comm.MCCommMgr.COMMMGR_CONFIG_DEVICE_READY"))
    public void onCommMgrConfigReady() {
        checkPermissions();
    }

    public abstract void checkPermissions();

}
