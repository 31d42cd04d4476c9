/*
 * Connects to a local enterprise information service over Binder and reports its version, the
 * device serial number and whether it supports the running Android SDK level. getService casts
 * what bindService returns to EnterpriseServiceVersion, and createServiceInterface builds that
 * typed interface from a raw IBinder through toInterface. Once connected, onServiceConnected logs
 * the version and the compatibility result, and each of these makes its own remote call.
 */
package net.quaritor.mobicontrol.enterprise;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connector to a local Enterprise Information Service.
 */

public final class EnterpriseInfoConnector extends EnterpriseServiceProxy {

    private static final String TAG = EnterpriseInfoConnector.class.getSimpleName();

    protected EnterpriseServiceVersion toInterface(final IBinder remote) {
        return EnterpriseServiceVersionStub.asInterface(remote);
    }

    private static EnterpriseInfoConnector instance;

    @Override
    @SuppressWarnings("unchecked")
    protected Object createServiceInterface(IBinder remote) {
        // Returns the typed wrapper from toInterface rather than the raw binder.
        return toInterface(remote);
    }

    private EnterpriseInfoConnector(@NotNull final Context context) {
        super(context, "SotiEnterpriseInfoService");
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context from the
     * first call is kept and any later context argument is ignored.
     */
    public static synchronized EnterpriseInfoConnector getInstance(@NotNull final Context context) {
        if (instance == null) {
            instance = new EnterpriseInfoConnector(context);
        }
        return instance;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);

        Log.i("soti-mdm-service", String.format("**** SOTI MDM service version: %s ****", getServiceVersion()));
        Log.i("soti-mdm-service", String.format("**** SOTI MDM service compatibility: %s ****", isServiceCompatible()));
    }

    @Nullable
    public String getServiceVersion() {
        try {
            // A RemoteException, including one thrown by getService itself, is logged and becomes
            // null.
            return getService().getVersion();
        }
        catch (final RemoteException e) {
            Log.i("soti-mdm-service", String.format("[%s][getServiceVersion] Err=%s", TAG, e));
            return null;
        }
    }

    /**
     * The device serial number from the service, or null when it cannot be read.
     */
    @Nullable
    public String getSerialNumber() {
        // Unlike getServiceVersion, a failure here writes no log entry.
        try {
            return getService().getSerialNumber();
        }
        catch (final RemoteException e) {
            // As with the version, null means the serial number could not be read.
            return null;
        }
    }

    /**
     * True only when the service reports support and its level list contains Build.VERSION.SDK_INT
     * exactly: with SDK_INT 30, levels [28, 29, 30] give true, while [28, 29] or an empty list
     * give false; a RemoteException is logged and gives false.
     */
    public boolean isServiceCompatible(){
        try {
            if (getService().isSupported()) {
                final int version = Build.VERSION.SDK_INT;
                for (final int sdk : getService().getSupportedSdkLevels()) {
                    if (sdk == version) {
                        return true;
                    }
                }
            }
        }
        catch (final RemoteException e) {
            Log.i("soti-mdm-service", String.format("[%s][isServiceCompatible] Err=%s", TAG, e));
        }

        return false;
    }

    public EnterpriseServiceVersion getService() throws RemoteException {
        return (EnterpriseServiceVersion) bindService(this);
    }
}
