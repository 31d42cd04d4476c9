/*
 * Turns every EnterpriseManager call into a Binder transaction to the enterprise service and reads
 * back the reply. Each method builds a request with request(), which stamps the interface token
 * the stub checks. It then appends its arguments in the stub's reading order and passes the
 * request to call() or callBoolean() with the matching TRANSACTION_ code. call() takes ownership
 * of the request and always recycles it, while the reply it returns belongs to the method, which
 * reads the result and recycles it in a finally block. A mismatch in code or argument order with
 * EnterpriseServiceStub makes the remote side read the wrong values.
 */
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
    /**
     * The remote binder that every transaction goes to; asBinder hands this same object back.
     */
    private final IBinder remote;

    EnterpriseManagerProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Every request starts with this token. EnterpriseServiceStub.onTransact runs enforceInterface
     * on it, so a request without the token fails there before any argument is read.
     */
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
            // Flag 0 makes the transaction synchronous: transact returns only after the stub has
            // filled the reply.
            remote.transact(code, data, reply, 0);
            // readException consumes the header the stub writes with writeNoException, or rethrows
            // the exception the remote side recorded instead, so the next read lands on the
            // result.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The request is recycled on every path, success or failure, so a caller must not
            // touch a parcel after passing it in.
            data.recycle();
        }
    }

    /** Sends the request; the reply holds the result as an int, non-zero for true. */
    private boolean callBoolean(final int code, final Parcel data) throws RemoteException {
        final Parcel reply = call(code, data);
        try {
            // For example, the stub writes 1 for true and 0 for false, so reading 1 gives true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    /** A null parcelable is sent as 0, any other as 1 followed by its fields. */
    static void writeParcelable(final Parcel parcel, final Parcelable value) {
        // The leading int is what the reader checks before calling CREATOR.createFromParcel, as
        // getCertificateMetaInfo here and the account and profile cases in the stub do. Without it
        // a null could not be told apart from an object. The method is static and package-visible,
        // so the stub writes its replies in the same layout.
        parcel.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(parcel, 0);
        }
    }

    @Override
    public int getStatus() throws RemoteException {
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getStatus, request());
        try {
            return _reply.readInt();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public String getVersion() throws RemoteException {
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getVersion, request());
        try {
            return _reply.readString();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public boolean isRunning() throws RemoteException {
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isRunning, request());
    }

    @Override
    public boolean isPermitted(final String packageName, final String action) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(packageName);
        _data.writeString(action);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isPermitted, _data);
    }

    @Override
    public boolean setPassword(final String type, final String password) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(type);
        _data.writeString(password);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_setPassword, _data);
    }

    @Override
    public void setEnabledEnterpriseAdmin(final boolean enabled) throws RemoteException {
        final Parcel _data = request();
        // The boolean travels as an int, 1 or 0, which the stub turns back into a boolean with
        // readInt() != 0.
        _data.writeInt(enabled ? 1 : 0);
        // The reply holds nothing after the exception header, but it came from the parcel pool and
        // must still be recycled; call has already rethrown any remote exception.
        call(EnterpriseServiceStub.TRANSACTION_setEnabledEnterpriseAdmin, _data).recycle();
    }

    @Override
    public boolean isEnabledEnterpriseAdmin() throws RemoteException {
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isEnabledEnterpriseAdmin, request());
    }

    @Override
    public List<String> getInstalledApps() throws RemoteException {
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getInstalledApps, request());
        try {
            // createStringArrayList reads the count and then each string, as the stub's
            // writeStringList laid them out; a null list on the stub's side comes back as null.
            return _reply.createStringArrayList();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void setProperty(final String name, final String value) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(name);
        _data.writeString(value);
        call(EnterpriseServiceStub.TRANSACTION_setProperty, _data).recycle();
    }

    @Override
    public boolean isAppInstalled(final String packageName) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(packageName);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isAppInstalled, _data);
    }

    @Override
    public boolean isAppBlocked(final String packageName) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(packageName);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isAppBlocked, _data);
    }

    @Override
    public long getFileSize(final String path) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(path);
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getFileSize, _data);
        try {
            // The stub writes the size with writeLong, so it is read as a long, not an int.
            return _reply.readLong();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public boolean isSupported() throws RemoteException {
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isSupported, request());
    }

    @Override
    public CertificateMetaInfo getCertificateMetaInfo(final String alias) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(alias);
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getCertificateMetaInfo, _data);
        try {
            // A leading 0 means the service returned null for this alias, so null is returned
            // here; otherwise CREATOR reads the alias and then the format.
            return _reply.readInt() != 0 ? CertificateMetaInfo.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public boolean installCertificate(final String alias, final byte[] data, final String password, final String format) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(alias);
        // writeByteArray records the length before the bytes; the stub reads them back with
        // createByteArray, between the alias and the password.
        _data.writeByteArray(data);
        _data.writeString(password);
        _data.writeString(format);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_installCertificate, _data);
    }

    @Override
    public boolean deleteCertificate(final String alias, final String format) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(alias);
        _data.writeString(format);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_deleteCertificate, _data);
    }

    @Override
    public boolean isKeyStoreUsable() throws RemoteException {
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isKeyStoreUsable, request());
    }

    @Override
    public boolean unlockKeyStore(final String password) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(password);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_unlockKeyStore, _data);
    }

    @Override
    public boolean resetCertificates() throws RemoteException {
        return callBoolean(EnterpriseServiceStub.TRANSACTION_resetCertificates, request());
    }

    @Override
    public boolean isCertificateInstalled(final String alias) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(alias);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isCertificateInstalled, _data);
    }

    @Override
    public List<String> listCertificates() throws RemoteException {
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_listCertificates, request());
        try {
            return _reply.createStringArrayList();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void registerCallback(final EnterpriseCallback callback) throws RemoteException {
        final Parcel _data = request();
        // A null callback is sent as a null binder rather than failing here; on the other side the
        // stub passes the binder it reads through EnterpriseCallbackStub.asInterface.
        _data.writeStrongBinder(callback == null ? null : callback.asBinder());
        call(EnterpriseServiceStub.TRANSACTION_registerCallback, _data).recycle();
    }

    @Override
    public void unregisterCallback(final EnterpriseCallback callback) throws RemoteException {
        final Parcel _data = request();
        _data.writeStrongBinder(callback == null ? null : callback.asBinder());
        call(EnterpriseServiceStub.TRANSACTION_unregisterCallback, _data).recycle();
    }

    @Override
    public boolean setExchangeAccount(final EasEmailAccountInfo info) throws RemoteException {
        final Parcel _data = request();
        // A null info goes out as a single 0, and setExchangeAccount on the service side receives
        // null.
        writeParcelable(_data, info);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_setExchangeAccount, _data);
    }

    @Override
    public boolean setVpnProfile(final VpnProfileInfo info) throws RemoteException {
        final Parcel _data = request();
        writeParcelable(_data, info);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_setVpnProfile, _data);
    }

    @Override
    public List<VpnProfileInfo> getVpnProfiles() throws RemoteException {
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getVpnProfiles, request());
        try {
            // createTypedArrayList rebuilds each element with VpnProfileInfo.CREATOR from the
            // layout that writeTypedList produced on the stub side.
            return _reply.createTypedArrayList(VpnProfileInfo.CREATOR);
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public boolean setPopImapAccount(final PopImapEmailAccountInfo info) throws RemoteException {
        final Parcel _data = request();
        writeParcelable(_data, info);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_setPopImapAccount, _data);
    }

    @Override
    public boolean deleteVpnProfile(final String profileId) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(profileId);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_deleteVpnProfile, _data);
    }

    @Override
    public boolean isAccountAvailable(final String accountId, final String packageName) throws RemoteException {
        final Parcel _data = request();
        // The account id goes first and the package name second, the same order deleteAccount uses
        // and the stub reads.
        _data.writeString(accountId);
        _data.writeString(packageName);
        return callBoolean(EnterpriseServiceStub.TRANSACTION_isAccountAvailable, _data);
    }

    @Override
    public int getEmailAccountsSize() throws RemoteException {
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getEmailAccountsSize, request());
        try {
            return _reply.readInt();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public long getEmailAccountId(final String accountId) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(accountId);
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getEmailAccountId, _data);
        try {
            return _reply.readLong();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public String getDeviceExchangeId() throws RemoteException {
        final Parcel _reply = call(EnterpriseServiceStub.TRANSACTION_getDeviceExchangeId, request());
        try {
            return _reply.readString();
        } finally {
            _reply.recycle();
        }
    }

    @Override
    public void deleteAccount(final String accountId, final String packageName) throws RemoteException {
        final Parcel _data = request();
        _data.writeString(accountId);
        _data.writeString(packageName);
        call(EnterpriseServiceStub.TRANSACTION_deleteAccount, _data).recycle();
    }
}
