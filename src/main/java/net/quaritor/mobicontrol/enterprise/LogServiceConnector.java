/*
 * Connects to a local enterprise log service over Binder and forwards two requests to it: writing
 * the log to a path with a filter, and flushing it. A single shared instance is created by
 * getInstance, and the typed EnterpriseLogger interface comes from casting what bindService
 * returns. Remote failures are logged and swallowed, so callers get no signal that a request
 * failed.
 */
package net.quaritor.mobicontrol.enterprise;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

/**
 * Enterprise(MDM) LogService Connector
 */

public class LogServiceConnector extends EnterpriseServiceProxy {

    private static final String TAG = LogServiceConnector.class.getSimpleName();

    protected EnterpriseLogger toInterface(final IBinder remote) {
        return EnterpriseLoggerStub.asInterface(remote);
    }

    private static LogServiceConnector instance;

    @Override
    @SuppressWarnings("unchecked")
    protected Object createServiceInterface(IBinder remote) {
        // Returns the typed wrapper from toInterface rather than the raw binder.
        return toInterface(remote);
    }

    private LogServiceConnector(@NotNull final Context context) {
        super(context, "SotiLogService");
    }

    /**
     * Synchronized lazy creation; later context arguments are ignored.
     */
    public static synchronized LogServiceConnector getInstance(@NotNull final Context context) {
        if (instance == null) {
            instance = new LogServiceConnector(context);
        }
        return instance;
    }

    public void dumpLog(final String path, final String filter, boolean flush) {
        try {
            // The path, filter and flush flag are passed through unchanged.
            getService().log(path, filter, flush);
        }
        catch (final RemoteException e) {
            Log.w("soti-mdm-service", String.format("[%s][dumpLog] Err=%s", TAG, e));
        }
    }

    public void clearLog() {
        try {
            // clearLog maps onto the remote flush call.
            getService().flush();
        }
        catch (final RemoteException e) {
            Log.w("soti-mdm-service", String.format("[%s][clearLog] Err=%s", TAG, e));
        }
    }

    /**
     * Private, so these two methods are the only way to reach the remote logger.
     */
    private EnterpriseLogger getService() throws RemoteException {
        return (EnterpriseLogger) bindService(this);
    }
}
