/*
 * Server-side base for EnterpriseLogger. onTransact checks the interface token, unpacks arguments
 * in the proxy's order, calls the subclass's log or flush, and writes an empty exception reply.
 * INTERFACE_TRANSACTION answers with the descriptor. asInterface returns null for a null binder,
 * the local object when the binder lives in this process, and otherwise wraps it in
 * EnterpriseLoggerProxy.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EnterpriseLoggerStub extends Binder implements EnterpriseLogger
{
    static final String DESCRIPTOR = "net.quaritor.mobicontrol.enterprise.IEnterpriseLogger";
    static final int TRANSACTION_log = 1;
    static final int TRANSACTION_flush = 2;

    public EnterpriseLoggerStub()
    {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static EnterpriseLogger asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        return local != null && local instanceof EnterpriseLogger ? (EnterpriseLogger) local : new EnterpriseLoggerProxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch(code)
        {
            case TRANSACTION_log:
            {
                data.enforceInterface(DESCRIPTOR);
                // The read order must match the proxy's write order: path, then filter, then
                // the error flag as an int.
                this.log(data.readString(), data.readString(), 0 != data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_flush:
            {
                data.enforceInterface(DESCRIPTOR);
                this.flush();
                reply.writeNoException();
                return true;
            }
            case IBinder.INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes other than log, flush and the descriptor query fall through to
            // Binder.onTransact, which handles framework codes and returns false for unknown ones.
            default:
            {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
