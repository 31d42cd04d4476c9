/*
 * Declares the two calls a Binder peer can make on a message callback, each able to fail with
 * RemoteException.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.IInterface;
import android.os.RemoteException;

public interface EnterpriseCallback extends IInterface {
    void onMessage(String message, int type) throws RemoteException;
    boolean isHandled(String message) throws RemoteException;
}
