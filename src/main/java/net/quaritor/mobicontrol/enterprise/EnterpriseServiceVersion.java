/*
 * Declares the queries the enterprise information service answers over Binder: version strings,
 * support and SDK levels, device identifiers and capability codes. EnterpriseServiceVersionStub
 * dispatches them by codes 1 to 10, in declaration order.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Version and device facts offered by the enterprise information service across process
 * boundaries.
 */
public interface EnterpriseServiceVersion extends IInterface {
    String getVersion() throws RemoteException;

    String getBuildNumber() throws RemoteException;

    String getPlatformVersion() throws RemoteException;

    String getReleaseName() throws RemoteException;

    boolean isSupported() throws RemoteException;

    int[] getSupportedSdkLevels() throws RemoteException;

    int getSdkLevel() throws RemoteException;

    String getSerialNumber() throws RemoteException;

    String getImei() throws RemoteException;

    int[] getCapabilities() throws RemoteException;
}
