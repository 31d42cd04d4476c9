package net.quaritor.mobicontrol.enterprise.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.common.base.Optional;

import java.util.LinkedList;
import java.util.List;

import net.quaritor.mobicontrol.enterprise.EnterpriseServiceConnector;
import net.quaritor.mobicontrol.enterprise.cert.CertificateMetaInfo;
import net.quaritor.mobicontrol.enterprise.exception.CertificateException;

import org.jetbrains.annotations.NotNull;

/**
 * Simplifier for manipulating with certificates feature of Native Service.
 */
public class CertificateManager {
    /**
     * Query methods fall back to false, an empty list or absent on remote failure. Mutating
     * methods log and then throw CertificateException.
     */
    private final EnterpriseServiceConnector connector;

    public CertificateManager(@NotNull Context context) {
        this.connector = EnterpriseServiceConnector.getInstance(context);
    }

    /**
     * Checks is KeyStore available for manipulations.
     *
     * @return <code>false</code> if any error occurred
     */
    public boolean isKeyStoreUsable() {
        boolean result = false;
        try {
            // A remote failure reads as "not usable".
            result = connector.getService().isKeyStoreUsable();
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][isKeyStoreUsable] Err: %s", getClass(), cause));
        }
        return result;
    }

    /**
     * Unlocks KeyStore with given password.
     *
     * @param password credentials to unlock
     * @return <code>false</code> if bad password was given
     * @throws CertificateException in case of error
     */
    public boolean unlockKeyStore(final String password) throws CertificateException {
        try {
            // A false result means the service rejected the password. A remote failure throws
            // instead, so the two are distinguishable.
            return connector.getService().unlockKeyStore(password);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][unlockKeyStore] Err: %s", getClass(), cause));
            throw new CertificateException(cause);
        }
    }

    /**
     * Imports certificate to KeyStore.
     *
     * @param alias  entry alias
     * @param data   raw data of certificate
     * @param pass   password to unlock certificate
     * @param format type of certificate
     * @return <code>true</code> if installation to KeyStore was successfully completed, otherwise -
     * <code>false</code>
     * @throws CertificateException in case of error
     */
    public boolean installCertificate(final String alias, final byte[] data, final String pass, final String format)
            throws CertificateException {
        try {
            // A remote failure both logs and throws, so callers should not log it a second time.
            return connector.getService().installCertificate(alias, data, pass, format);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][installCertificate] Err: %s", getClass(), cause));
            throw new CertificateException(cause);
        }
    }

    /**
     * Removes certificate entry from KeyStore.
     *
     * @param alias  of entry to remove.
     * @param format type of certificate
     * @return <code>true</code> if asked entry was removed, otherwise - <code>false</code>
     * @throws CertificateException in case of error
     */
    public boolean deleteCertificate(final String alias, final String format) throws CertificateException {
        try {
            // A false result comes from the service; a remote failure throws.
            return connector.getService().deleteCertificate(alias, format);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][deleteCertificate] Err: %s", getClass(), cause));
            throw new CertificateException(cause);
        }
    }

    /**
     * Removes installed certificates.
     *
     * @return <code>false</code> in case of trouble to reset installed certificates
     * @throws CertificateException in case of error
     */
    public boolean resetCertificates() throws CertificateException {
        try {
            // A false result comes from the service; a remote failure throws.
            return connector.getService().resetCertificates();
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][resetCertificates] Err: %s", getClass(), cause));
            throw new CertificateException(cause);
        }
    }

    /**
     * Verifies alias exists.
     *
     * @param alias to find
     * @return <code>false</code> in any error
     */
    @SuppressWarnings("unused")
    public boolean isCertificateInstalled(final String alias) {
        boolean result = false;
        try {
            // A remote failure reads as "not installed", the same as a missing alias.
            result = connector.getService().isCertificateInstalled(alias);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][isCertificateInstalled] Err: %s", getClass(), cause));
        }
        return result;
    }

    /**
     * Gets all aliases stored to KeyStore.
     *
     * @return list of alias or empty list
     */
    public List<String> listCertificates() {
        List<String> result;
        try {
            // The service's list is returned as given.
            result = connector.getService().listCertificates();
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][listCertificates] Err: %s", getClass(), cause));
            // Each failure returns a fresh, mutable empty list, so an empty result can mean no
            // aliases or a failed call.
            result = new LinkedList<>();
        }
        return result;
    }

    /**
     * Gets information about certificate by it's alias.
     * Can return {@link com.google.common.base.Optional#absent()} object when any error occurred.
     *
     * @param alias to get description
     * @return certificate descriptor or absent
     */
    public Optional<CertificateMetaInfo> getCertificateMetaInfo(final String alias) {
        Optional<CertificateMetaInfo> info;
        try {
            // A RemoteException or an unknown alias yields absent.
            info = Optional.fromNullable(connector.getService().getCertificateMetaInfo(alias));
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][getCertificateMetaInfo] Err: %s", getClass(), cause));
            info = Optional.absent();
        }
        return info;
    }
}
