/*
 * Connects to a local MDM service over Binder and registers a callback with it as soon as the
 * connection is made. getService casts the result of bindService to EnterpriseManager, and
 * createServiceInterface builds that interface from the raw IBinder through toInterface. The
 * callback is registered in onServiceConnected and unregistered in onRelease, so both calls use
 * the same object.
 */
package net.quaritor.mobicontrol.enterprise;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

/**
 * Connector to a local MDM service.
 */
public final class EnterpriseServiceConnector extends EnterpriseServiceProxy {

    private static final String TAG = EnterpriseServiceConnector.class.getSimpleName();

    @NotNull
    private final EnterpriseCallback callback = new EnterpriseCallbackStub() {

        @Override
        public void onMessage(String message, int type) {
        }

        @Override
        public boolean isHandled(final String message) {
            return true;
        }
    };

    protected EnterpriseManager toInterface(final IBinder remote) {
        return EnterpriseServiceStub.asInterface(remote);
    }

    private static EnterpriseServiceConnector instance;

    @Override
    @SuppressWarnings("unchecked")
    protected Object createServiceInterface(IBinder remote) {
        return toInterface(remote);
    }

    private EnterpriseServiceConnector(@NotNull final Context context) {
        super(context, "SotiEnterpriseService");
    }

    /**
     * Synchronized lazy creation; only the context from the first call is used.
     */
    public static synchronized EnterpriseServiceConnector getInstance(@NotNull final Context context) {
        if (instance == null) {
            instance = new EnterpriseServiceConnector(context);
        }
        return instance;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);

        // Registration runs after the base connection handling; any exception here is only logged,
        // so the connection stays up without a callback.
        try {
            getService().registerCallback(callback);
        } catch (final Exception e) {
            Log.w("soti-mdm-service", String.format("[%s][onServiceConnected] Failed registering remote callback, err=%s", TAG, e));
        }
    }

    @Override
    protected void onRelease() {
        // Unregisters the same callback object before the base release runs; a failure is logged
        // and the release still proceeds.
        try {
            getService().unregisterCallback(callback);
        } catch (final Exception e) {
            Log.w("soti-mdm-service", String.format("[%s][onRelease] Failed un-registering remote callback, err=%s", TAG, e));
        }
        super.onRelease();
    }

    public EnterpriseManager getService() throws RemoteException {
        return (EnterpriseManager) bindService(this);
    }
}
