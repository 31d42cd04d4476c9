/*
 * Declares a Binder interface with a log call taking a path, a filter and an error flag, plus
 * flush.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.IInterface;
import android.os.RemoteException;

public interface EnterpriseLogger extends IInterface{
    public void log(String path, String filter, boolean error) throws RemoteException;
    public void flush() throws RemoteException;
}
