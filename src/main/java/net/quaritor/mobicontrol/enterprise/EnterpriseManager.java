/*
 * Declares the remote API of an enterprise service as a Binder interface, each call able to fail
 * with RemoteException when the peer cannot be reached. It covers service status and version,
 * package permission and app queries, passwords and a property setter, and certificate and key
 * store handling keyed by alias. It also covers registration of EnterpriseCallback listeners, plus
 * Exchange, POP/IMAP and VPN configuration passed as info objects.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import net.quaritor.mobicontrol.enterprise.cert.CertificateMetaInfo;
import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.email.PopImapEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.vpn.VpnProfileInfo;

public interface EnterpriseManager extends IInterface {
    int getStatus() throws RemoteException;

    String getVersion() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean isPermitted(String packageName, String action) throws RemoteException;

    boolean setPassword(String type, String password) throws RemoteException;

    void setEnabledEnterpriseAdmin(boolean enabled) throws RemoteException;

    boolean isEnabledEnterpriseAdmin() throws RemoteException;

    List<String> getInstalledApps() throws RemoteException;

    void setProperty(String name, String value) throws RemoteException;

    boolean isAppInstalled(String packageName) throws RemoteException;

    boolean isAppBlocked(String packageName) throws RemoteException;

    long getFileSize(String path) throws RemoteException;

    boolean isSupported() throws RemoteException;

    /**
     * The alias is the key used by the get, install and delete certificate calls.
     */
    CertificateMetaInfo getCertificateMetaInfo(String alias) throws RemoteException;

    /**
     * Data holds the certificate itself, password unlocks it and format names its type.
     */
    boolean installCertificate(String alias, byte[] data, String password, String format) throws RemoteException;

    /**
     * Takes the same format argument as installCertificate alongside the alias.
     */
    boolean deleteCertificate(String alias, String format) throws RemoteException;

    boolean isKeyStoreUsable() throws RemoteException;

    boolean unlockKeyStore(String password) throws RemoteException;

    boolean resetCertificates() throws RemoteException;

    boolean isCertificateInstalled(String alias) throws RemoteException;

    List<String> listCertificates() throws RemoteException;

    /**
     * The callback is itself an IInterface, so it can be handed across to the service process, for
     * example as an EnterpriseCallbackStub subclass; unregisterCallback takes the same object.
     */
    void registerCallback(EnterpriseCallback callback) throws RemoteException;

    void unregisterCallback(EnterpriseCallback callback) throws RemoteException;

    boolean setExchangeAccount(EasEmailAccountInfo easAccountInfo) throws RemoteException;

    boolean setVpnProfile(VpnProfileInfo profileInfo) throws RemoteException;

    List<VpnProfileInfo> getVpnProfiles() throws RemoteException;

    boolean setPopImapAccount(PopImapEmailAccountInfo popImapEmailAccountInfo) throws RemoteException;

    boolean deleteVpnProfile(String profileId) throws RemoteException;

    /**
     * This call and deleteAccount both name an account by id together with a package name, while
     * getEmailAccountId maps a string id to a long.
     */
    boolean isAccountAvailable(String accountId, String packageName) throws RemoteException;

    int getEmailAccountsSize() throws RemoteException;

    long getEmailAccountId(String accountId) throws RemoteException;

    String getDeviceExchangeId() throws RemoteException;

    void deleteAccount(String accountId, String packageName) throws RemoteException;
}
