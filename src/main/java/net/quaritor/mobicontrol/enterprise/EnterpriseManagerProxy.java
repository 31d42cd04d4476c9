package net.quaritor.mobicontrol.enterprise;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import net.quaritor.mobicontrol.enterprise.cert.CertificateMetaInfo;
import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.email.PopImapEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.vpn.VpnProfileInfo;

/**
 * Client side of EnterpriseManager. Each call is a synchronous Binder transaction; its code is the
 * method's place in EnterpriseServiceStub, and the arguments go in the order the stub reads them.
 */
class EnterpriseManagerProxy implements EnterpriseManager {
    private final IBinder remote;

    EnterpriseManagerProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private static Parcel request() {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(EnterpriseServiceStub.DESCRIPTOR);
        return data;
    }

    /**
     * Sends the request and returns the reply, positioned after the remote exception marker. The
     * caller recycles the reply.
     */
    private Parcel call(final int code, final Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** A null parcelable is sent as 0, any other as 1 followed by its fields. */
    static void writeParcelable(final Parcel parcel, final Parcelable value) {
        parcel.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(parcel, 0);
        }
    }

    @Override
    public int getStatus() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getStatus, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public String getVersion() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getVersion, data);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isRunning() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isRunning, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isPermitted(final String packageName, final String action) throws RemoteException {
        final Parcel data = request();
        data.writeString(packageName);
        data.writeString(action);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isPermitted, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean setPassword(final String type, final String password) throws RemoteException {
        final Parcel data = request();
        data.writeString(type);
        data.writeString(password);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_setPassword, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setEnabledEnterpriseAdmin(final boolean enabled) throws RemoteException {
        final Parcel data = request();
        data.writeInt(enabled ? 1 : 0);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_setEnabledEnterpriseAdmin, data);
        reply.recycle();
    }

    @Override
    public boolean isEnabledEnterpriseAdmin() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isEnabledEnterpriseAdmin, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public List<String> getInstalledApps() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getInstalledApps, data);
        try {
            return reply.createStringArrayList();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setProperty(final String name, final String value) throws RemoteException {
        final Parcel data = request();
        data.writeString(name);
        data.writeString(value);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_setProperty, data);
        reply.recycle();
    }

    @Override
    public boolean isAppInstalled(final String packageName) throws RemoteException {
        final Parcel data = request();
        data.writeString(packageName);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isAppInstalled, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isAppBlocked(final String packageName) throws RemoteException {
        final Parcel data = request();
        data.writeString(packageName);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isAppBlocked, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public long getFileSize(final String path) throws RemoteException {
        final Parcel data = request();
        data.writeString(path);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getFileSize, data);
        try {
            return reply.readLong();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isSupported() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isSupported, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public CertificateMetaInfo getCertificateMetaInfo(final String alias) throws RemoteException {
        final Parcel data = request();
        data.writeString(alias);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getCertificateMetaInfo, data);
        try {
            return reply.readInt() != 0 ? CertificateMetaInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean installCertificate(final String alias, final byte[] data, final String password, final String format) throws RemoteException {
        final Parcel data = request();
        data.writeString(alias);
        data.writeByteArray(data);
        data.writeString(password);
        data.writeString(format);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_installCertificate, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean deleteCertificate(final String alias, final String format) throws RemoteException {
        final Parcel data = request();
        data.writeString(alias);
        data.writeString(format);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_deleteCertificate, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isKeyStoreUsable() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isKeyStoreUsable, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean unlockKeyStore(final String password) throws RemoteException {
        final Parcel data = request();
        data.writeString(password);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_unlockKeyStore, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean resetCertificates() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_resetCertificates, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isCertificateInstalled(final String alias) throws RemoteException {
        final Parcel data = request();
        data.writeString(alias);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isCertificateInstalled, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public List<String> listCertificates() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_listCertificates, data);
        try {
            return reply.createStringArrayList();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void registerCallback(final EnterpriseCallback callback) throws RemoteException {
        final Parcel data = request();
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_registerCallback, data);
        reply.recycle();
    }

    @Override
    public void unregisterCallback(final EnterpriseCallback callback) throws RemoteException {
        final Parcel data = request();
        data.writeStrongBinder(callback == null ? null : callback.asBinder());
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_unregisterCallback, data);
        reply.recycle();
    }

    @Override
    public boolean setExchangeAccount(final EasEmailAccountInfo info) throws RemoteException {
        final Parcel data = request();
        writeParcelable(data, info);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_setExchangeAccount, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean setVpnProfile(final VpnProfileInfo info) throws RemoteException {
        final Parcel data = request();
        writeParcelable(data, info);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_setVpnProfile, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public List<VpnProfileInfo> getVpnProfiles() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getVpnProfiles, data);
        try {
            return reply.createTypedArrayList(VpnProfileInfo.CREATOR);
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean setPopImapAccount(final PopImapEmailAccountInfo info) throws RemoteException {
        final Parcel data = request();
        writeParcelable(data, info);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_setPopImapAccount, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean deleteVpnProfile(final String profileId) throws RemoteException {
        final Parcel data = request();
        data.writeString(profileId);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_deleteVpnProfile, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isAccountAvailable(final String accountId, final String packageName) throws RemoteException {
        final Parcel data = request();
        data.writeString(accountId);
        data.writeString(packageName);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_isAccountAvailable, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getEmailAccountsSize() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getEmailAccountsSize, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public long getEmailAccountId(final String accountId) throws RemoteException {
        final Parcel data = request();
        data.writeString(accountId);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getEmailAccountId, data);
        try {
            return reply.readLong();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public String getDeviceExchangeId() throws RemoteException {
        final Parcel data = request();
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_getDeviceExchangeId, data);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void deleteAccount(final String accountId, final String packageName) throws RemoteException {
        final Parcel data = request();
        data.writeString(accountId);
        data.writeString(packageName);
        final Parcel reply = call(EnterpriseServiceStub.TRANSACTION_deleteAccount, data);
        reply.recycle();
    }
}
