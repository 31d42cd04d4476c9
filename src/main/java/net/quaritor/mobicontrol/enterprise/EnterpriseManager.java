package net.quaritor.mobicontrol.enterprise;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import net.quaritor.mobicontrol.enterprise.cert.CertificateMetaInfo;
import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.email.PopImapEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.vpn.VpnProfileInfo;

/**
 * Operations offered by the enterprise service across process boundaries. Every call can throw
 * RemoteException if the remote side fails.
 */
public interface EnterpriseManager extends IInterface {
    int getStatus() throws RemoteException;

    String getVersion() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean isPermitted(String packageName, String action) throws RemoteException;

    boolean setPassword(String type, String password) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    boolean isActive() throws RemoteException;

    List<String> getInstalledApps() throws RemoteException;

    void setProperty(String name, String value) throws RemoteException;

    boolean isAppInstalled(String packageName) throws RemoteException;

    boolean isAppBlocked(String packageName) throws RemoteException;

    long getFileSize(String path) throws RemoteException;

    boolean isSupported() throws RemoteException;

    /**
     * The thumbprint is the key used by the get, install and remove certificate calls.
     */
    CertificateMetaInfo getCertificateInfo(String thumbprint) throws RemoteException;

    /**
     * The password is sent as a byte array rather than a String. Store names the target
     * certificate store.
     */
    boolean installCertificate(String path, byte[] password, String store, String thumbprint) throws RemoteException;

    boolean removeCertificate(String thumbprint) throws RemoteException;

    /**
     * Registers a callback that receives service messages. Pair each call with unregisterCallback
     * for the same callback.
     */
    void registerCallback(EnterpriseCallback callback) throws RemoteException;

    void unregisterCallback(EnterpriseCallback callback) throws RemoteException;

    boolean addEasAccount(EasEmailAccountInfo easAccountInfo) throws RemoteException;

    boolean addVpnProfile(VpnProfileInfo profileInfo) throws RemoteException;

    List<VpnProfileInfo> getVpnProfiles() throws RemoteException;

    boolean addPopImapAccount(PopImapEmailAccountInfo popImapEmailAccountInfo) throws RemoteException;
}
