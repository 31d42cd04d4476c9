package net.quaritor.mobicontrol.enterprise.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import net.quaritor.mobicontrol.enterprise.EnterpriseCallback;
import net.quaritor.mobicontrol.enterprise.EnterpriseServiceConnector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Device Administrator manager.
 */
@SuppressWarnings("unused")
public class EnterpriseAdminManager {
    /**
     * One callback instance exists per manager, so register and unregister always refer to the
     * same object.
     */
    private final EnterpriseCallback callback = new AdminCallback(this);
    private final EnterpriseServiceConnector connector;
    /**
     * Volatile because the service callback reads it on a different thread from the one that sets
     * it.
     */
    volatile AdminEventListener listener;

    public EnterpriseAdminManager(@NotNull Context context) {
        this.connector = EnterpriseServiceConnector.getInstance(context);
    }

    /**
     * Enables Device Administrator support.
     */
    public void enableEnterpriseAdmin() {
        try {
            // A failure only logs, so the caller cannot learn whether enabling took effect.
            connector.getService().setEnabledEnterpriseAdmin(true);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][setEnabledEnterpriseAdmin] Err=%s", getClass(), cause));
        }
    }

    /**
     * Registers listener of Device Administrator status.
     *
     * @param listener object implements callback from Service.
     *                 Accepts <code>null</code> to disable any activity
     * @throws RemoteException in case of error
     */
    public void setEventListener(@Nullable final AdminEventListener listener) throws RemoteException {
        // The listener is stored before the remote call, so it stays set even when registering or
        // unregistering throws.
        this.listener = listener;
        // A null listener unregisters the callback; any non-null listener registers it. Replacing
        // one listener with another registers the same callback again.
        if (this.listener == null) {
            connector.getService().unregisterCallback(callback);
        } else {
            connector.getService().registerCallback(callback);
        }
    }

    /**
     * Disables enterprise features of application.
     */
    public void disableEnterpriseAdmin() {
        try {
            // As with enabling, a failure is only logged.
            connector.getService().setEnabledEnterpriseAdmin(false);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][setEnabledEnterpriseAdmin] Err=%s", getClass(), cause));
        }
    }

    /**
     * Checks is Device Administrator support is enabled.
     *
     * @return <code>true</code> if Enterprise features are enabled, otherwise - <code>false</code>
     */
    public boolean isEnterpriseAdminEnabled() {
        boolean result = false;
        try {
            // A remote failure reads as "disabled".
            result = connector.getService().isEnabledEnterpriseAdmin();
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][isEnabledEnterpriseAdmin] Exception: %s", getClass(), cause));
        }
        return result;
    }
}
