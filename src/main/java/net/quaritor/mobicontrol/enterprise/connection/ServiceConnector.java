/*
 * Binds a remote service and turns its binder into a typed interface through the subclass's
 * createServiceInterface. bind starts the binding and, off the main thread, waits on the
 * connector's monitor until onServiceConnected stores the interface and calls notifyAll. The same
 * monitor guards service and bound, so every public method reads and changes them while holding
 * it. release, through onRelease, unbinds and forgets both.
 */
package net.quaritor.mobicontrol.enterprise.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import org.jetbrains.annotations.NotNull;

/**
 * Binds an explicit service of an installed package and keeps the interface made from its binder until the service disconnects or
 * the connector is released. Off the main thread, bind waits for the connection; on it (where the
 * connection is delivered) it does not.
 */
public abstract class ServiceConnector<T> implements ServiceConnection {
    private static final long CONNECT_TIMEOUT_MS = 5000;
    private final Context context;
    private T service;
    /**
     * True from a successful bindService until onRelease; a disconnect leaves it set, so bind then
     * waits for the system to reconnect instead of binding a second time.
     */
    private boolean bound;

    protected ServiceConnector(@NotNull final Context context) {
        this.context = context;
    }

    /**
     * The intent must name a component. Its package is looked up first, so a missing package fails
     * with its own RemoteException rather than only as a false from bindService.
     */
    public synchronized T bind(final Intent intent, final int flags) throws RemoteException {
        if (service == null && !bound) {
            try {
                context.getPackageManager().getPackageInfo(intent.getComponent().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new RemoteException("Not installed: " + intent.getComponent());
            }
            bound = context.bindService(intent, this, flags);
            if (!bound) {
                throw new RemoteException("Cannot bind to " + intent.getComponent());
            }
        }
        // Android delivers the connection on the main thread, so waiting there would block the
        // callback it waits for; the call falls through and fails unless already connected.
        if (service == null && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                wait(CONNECT_TIMEOUT_MS);
            } catch (InterruptedException e) {
                // The interrupt flag is kept for the caller, and since service is still null the
                // check below throws.
                Thread.currentThread().interrupt();
            }
        }
        if (service == null) {
            throw new RemoteException("Not connected to " + intent.getComponent());
        }
        return service;
    }

    protected abstract T createServiceInterface(IBinder remote);

    @Override
    public synchronized void onServiceConnected(final ComponentName name, final IBinder binder) {
        service = createServiceInterface(binder);
        notifyAll();
    }

    @Override
    public synchronized void onServiceDisconnected(final ComponentName name) {
        service = null;
    }

    /**
     * Unbinds the service; the subclass's onRelease runs first, while the service is still there.
     */
    public synchronized void release() {
        if (bound) {
            onRelease();
        }
    }

    protected void onRelease() {
        bound = false;
        service = null;
        context.unbindService(this);
    }
}
