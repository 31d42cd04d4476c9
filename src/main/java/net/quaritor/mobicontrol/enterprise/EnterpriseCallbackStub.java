/*
 * Server-side base class: a subclass supplies onMessage and isHandled, and onTransact decodes
 * incoming Binder transactions into those calls. The descriptor and the two transaction codes are
 * the contract shared with EnterpriseCallbackProxy, so changing them on one side breaks the other.
 * asInterface returns null for a null binder, the object itself within the same process, and a
 * proxy otherwise.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EnterpriseCallbackStub extends Binder implements EnterpriseCallback
{
    static final String DESCRIPTOR = "net.quaritor.mobicontrol.enterprise.IEnterpriseCallback";
    static final int TRANSACTION_onMessage = 1;
    static final int TRANSACTION_isHandled = 2;

    public EnterpriseCallbackStub()
    {
        // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
        // object within its own process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static EnterpriseCallback asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        return local != null && local instanceof EnterpriseCallback ? (EnterpriseCallback) local : new EnterpriseCallbackProxy(obj);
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
            case TRANSACTION_onMessage:
            {
                // enforceInterface throws a SecurityException when the parcel's token is not
                // DESCRIPTOR, before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order the proxy writes them: message first, then
                // type.
                this.onMessage(data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isHandled:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.isHandled(data.readString());
                reply.writeNoException();
                reply.writeInt(result?1:0);
                return true;
            }
            case IBinder.INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            default:
            {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
