/*
 * Dispatches EnterpriseServiceVersion transactions to a subclass. After the interface token is
 * checked, codes 1 to 10 map to the interface's methods in declaration order, from getVersion to
 * getCapabilities. Each reply carries the no-exception header and then the result. asInterface
 * returns the local object when the caller is in the same process, and otherwise wraps the binder
 * in an EnterpriseServiceVersionProxy.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of EnterpriseServiceVersion. The codes are those EnterpriseServiceVersionProxy sends.
 */
public abstract class EnterpriseServiceVersionStub extends Binder implements EnterpriseServiceVersion {
    /**
     * The caller writes this token first and enforceInterface checks it; asInterface also looks up
     * the local object by it.
     */
    static final String DESCRIPTOR = "net.quaritor.mobicontrol.enterprise.IEnterpriseServiceVersion";

    public EnterpriseServiceVersionStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static EnterpriseServiceVersion asInterface(final IBinder obj) {
        if (obj == null) {
            return null;
        }
        final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        return local instanceof EnterpriseServiceVersion ? (EnterpriseServiceVersion) local : new EnterpriseServiceVersionProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // The bounds 1 and 10 cover exactly the ten cases below; any other code, Binder's own
        // included, goes to Binder.onTransact without a token check.
        if (code < 1 || code > 10) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1: {
                final String result = getVersion();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 2: {
                final String result = getBuildNumber();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 3: {
                final String result = getPlatformVersion();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 4: {
                final String result = getReleaseName();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 5: {
                final boolean result = isSupported();
                reply.writeNoException();
                // true is sent as 1 and false as 0.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 6: {
                final int[] result = getSupportedSdkLevels();
                reply.writeNoException();
                // writeIntArray writes the length and then the elements; a null array is sent with
                // length -1.
                reply.writeIntArray(result);
                return true;
            }
            case 7: {
                final int result = getSdkLevel();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 8: {
                final String result = getSerialNumber();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 9: {
                final String result = getImei();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // After the range check only code 10 can reach default, so it answers getCapabilities;
            // a new code needs its own case and a wider bound.
            default: {
                final int[] result = getCapabilities();
                reply.writeNoException();
                reply.writeIntArray(result);
                return true;
            }
        }
    }
}
