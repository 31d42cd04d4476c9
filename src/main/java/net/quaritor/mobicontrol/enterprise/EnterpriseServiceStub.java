/*
 * Receives EnterpriseManager transactions in the service process and turns each one into a call on
 * the abstract methods a subclass implements. onTransact checks the code range and the interface
 * token, then reads arguments in the order EnterpriseManagerProxy wrote them. It invokes the
 * method and writes the no-exception header followed by the result. The TRANSACTION_ codes and
 * DESCRIPTOR are shared with the proxy, so both sides must change together. Clients get an
 * EnterpriseManager from a binder through asInterface, which returns either this object itself or
 * a proxy.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import net.quaritor.mobicontrol.enterprise.cert.CertificateMetaInfo;
import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.email.PopImapEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.vpn.VpnProfileInfo;

/**
 * Server side of EnterpriseManager: incoming transactions are read in the order the proxy writes
 * them and sent on to the subclass.
 */
public abstract class EnterpriseServiceStub extends Binder implements EnterpriseManager {
    /**
     * The proxy writes this token first in every request and enforceInterface checks it, so both
     * sides must agree on it exactly; queryLocalInterface also looks up the local object by it.
     */
    static final String DESCRIPTOR = "net.quaritor.mobicontrol.enterprise.IEnterpriseService";
    /**
     * The codes run from 1 to 33 with no gaps. onTransact's range check uses TRANSACTION_getStatus
     * and TRANSACTION_deleteAccount as its bounds, so a code added past 33 is rejected until that
     * bound moves.
     */
    static final int TRANSACTION_getStatus = 1;
    static final int TRANSACTION_getVersion = 2;
    static final int TRANSACTION_isRunning = 3;
    static final int TRANSACTION_isPermitted = 4;
    static final int TRANSACTION_setPassword = 5;
    static final int TRANSACTION_setEnabledEnterpriseAdmin = 6;
    static final int TRANSACTION_isEnabledEnterpriseAdmin = 7;
    static final int TRANSACTION_getInstalledApps = 8;
    static final int TRANSACTION_setProperty = 9;
    static final int TRANSACTION_isAppInstalled = 10;
    static final int TRANSACTION_isAppBlocked = 11;
    static final int TRANSACTION_getFileSize = 12;
    static final int TRANSACTION_isSupported = 13;
    static final int TRANSACTION_getCertificateMetaInfo = 14;
    static final int TRANSACTION_installCertificate = 15;
    static final int TRANSACTION_deleteCertificate = 16;
    static final int TRANSACTION_isKeyStoreUsable = 17;
    static final int TRANSACTION_unlockKeyStore = 18;
    static final int TRANSACTION_resetCertificates = 19;
    static final int TRANSACTION_isCertificateInstalled = 20;
    static final int TRANSACTION_listCertificates = 21;
    static final int TRANSACTION_registerCallback = 22;
    static final int TRANSACTION_unregisterCallback = 23;
    static final int TRANSACTION_setExchangeAccount = 24;
    static final int TRANSACTION_setVpnProfile = 25;
    static final int TRANSACTION_getVpnProfiles = 26;
    static final int TRANSACTION_setPopImapAccount = 27;
    static final int TRANSACTION_deleteVpnProfile = 28;
    static final int TRANSACTION_isAccountAvailable = 29;
    static final int TRANSACTION_getEmailAccountsSize = 30;
    static final int TRANSACTION_getEmailAccountId = 31;
    static final int TRANSACTION_getDeviceExchangeId = 32;
    static final int TRANSACTION_deleteAccount = 33;

    public EnterpriseServiceStub() {
        // attachInterface registers this object under DESCRIPTOR, which lets queryLocalInterface
        // in asInterface find it when the caller is in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null for a null binder; a binder of this process is used directly, any other is wrapped in
     * a proxy.
     */
    public static EnterpriseManager asInterface(final IBinder obj) {
        if (obj == null) {
            return null;
        }
        final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        // In the same process queryLocalInterface returns this stub, and calls skip marshalling
        // entirely. For a remote binder it returns null, the instanceof test fails, and a proxy is
        // built around the binder.
        return local instanceof EnterpriseManager ? (EnterpriseManager) local : new EnterpriseManagerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // Codes outside 1 to 33, Binder's own system transactions included, go to
        // Binder.onTransact before the token is checked, since those requests do not begin with
        // DESCRIPTOR.
        if (code < TRANSACTION_getStatus || code > TRANSACTION_deleteAccount) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface reads the token the proxy put first and throws SecurityException on a
        // mismatch, leaving the data positioned at the first argument.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case TRANSACTION_getStatus: {
                final int result = getStatus();
                // writeNoException must come before the result, because the proxy's readException
                // consumes this header before it reads the int.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getVersion: {
                final String result = getVersion();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_isRunning: {
                final boolean result = isRunning();
                reply.writeNoException();
                // Booleans are sent as 1 or 0; the proxy's callBoolean treats any non-zero int as
                // true.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isPermitted: {
                // Java evaluates arguments left to right, so the first readString yields the
                // package name and the second the action, the order the proxy writes them.
                final boolean result = isPermitted(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setPassword: {
                final boolean result = setPassword(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setEnabledEnterpriseAdmin: {
                // Void methods write only the header, and the proxy recycles that reply without
                // reading further.
                setEnabledEnterpriseAdmin(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isEnabledEnterpriseAdmin: {
                final boolean result = isEnabledEnterpriseAdmin();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_getInstalledApps: {
                final List<String> result = getInstalledApps();
                reply.writeNoException();
                // writeStringList writes the size and then each string; a null list is sent as -1
                // and read back as null.
                reply.writeStringList(result);
                return true;
            }
            case TRANSACTION_setProperty: {
                setProperty(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isAppInstalled: {
                final boolean result = isAppInstalled(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isAppBlocked: {
                final boolean result = isAppBlocked(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_getFileSize: {
                final long result = getFileSize(data.readString());
                reply.writeNoException();
                reply.writeLong(result);
                return true;
            }
            case TRANSACTION_isSupported: {
                final boolean result = isSupported();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_getCertificateMetaInfo: {
                final CertificateMetaInfo result = getCertificateMetaInfo(data.readString());
                reply.writeNoException();
                // The proxy's static writeParcelable writes 0 for a null result, or 1 followed by
                // the fields, which is the check getCertificateMetaInfo makes on the client side.
                EnterpriseManagerProxy.writeParcelable(reply, result);
                return true;
            }
            case TRANSACTION_installCertificate: {
                // The arguments come back as alias, byte array, password and format;
                // createByteArray uses the length that writeByteArray stored before the bytes.
                final boolean result = installCertificate(data.readString(), data.createByteArray(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_deleteCertificate: {
                final boolean result = deleteCertificate(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isKeyStoreUsable: {
                final boolean result = isKeyStoreUsable();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_unlockKeyStore: {
                final boolean result = unlockKeyStore(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_resetCertificates: {
                final boolean result = resetCertificates();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isCertificateInstalled: {
                final boolean result = isCertificateInstalled(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_listCertificates: {
                final List<String> result = listCertificates();
                reply.writeNoException();
                reply.writeStringList(result);
                return true;
            }
            case TRANSACTION_registerCallback: {
                // The callback arrives as a raw binder and goes through
                // EnterpriseCallbackStub.asInterface before the subclass sees it.
                registerCallback(EnterpriseCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                unregisterCallback(EnterpriseCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setExchangeAccount: {
                // A leading 0 stands for a null account info, which is passed to the subclass as
                // null without calling CREATOR.
                final boolean result = setExchangeAccount(data.readInt() != 0 ? EasEmailAccountInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setVpnProfile: {
                final boolean result = setVpnProfile(data.readInt() != 0 ? VpnProfileInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_getVpnProfiles: {
                final List<VpnProfileInfo> result = getVpnProfiles();
                reply.writeNoException();
                // writeTypedList writes the count and then each element through writeToParcel, the
                // layout the proxy reads back with createTypedArrayList and
                // VpnProfileInfo.CREATOR.
                reply.writeTypedList(result);
                return true;
            }
            case TRANSACTION_setPopImapAccount: {
                final boolean result = setPopImapAccount(data.readInt() != 0 ? PopImapEmailAccountInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_deleteVpnProfile: {
                final boolean result = deleteVpnProfile(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isAccountAvailable: {
                final boolean result = isAccountAvailable(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_getEmailAccountsSize: {
                final int result = getEmailAccountsSize();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getEmailAccountId: {
                // Reads one string and replies with a long, which the proxy reads with readLong.
                final long result = getEmailAccountId(data.readString());
                reply.writeNoException();
                reply.writeLong(result);
                return true;
            }
            case TRANSACTION_getDeviceExchangeId: {
                final String result = getDeviceExchangeId();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_deleteAccount: {
                // The account id is read before the package name, in the order the proxy's
                // deleteAccount writes them.
                deleteAccount(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
