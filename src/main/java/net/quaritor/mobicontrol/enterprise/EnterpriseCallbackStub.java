package net.quaritor.mobicontrol.enterprise;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of EnterpriseCallback. Subclasses implement the methods, and incoming transactions
 * are sent on to them.
 */
public abstract class EnterpriseCallbackStub extends Binder implements EnterpriseCallback
{
    private static final String DESCRIPTOR = "net.quaritor.mobicontrol.enterprise.IEnterpriseCallback";
    static final int TRANSACTION_onMessage = 1;
    static final int TRANSACTION_isHandled = 2;

    public EnterpriseCallbackStub()
    {
        // Registers this object under the descriptor, so queryLocalInterface returns it when the
        // caller is in the same process.
        this.attachInterface(this, "net.quaritor.mobicontrol.enterprise.IEnterpriseCallback");
    }

    /**
     * Returns null for a null binder. A local object is returned directly with no marshalling, and
     * a remote binder is wrapped in a proxy.
     */
    public static EnterpriseCallback asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        IInterface local = obj.queryLocalInterface("net.quaritor.mobicontrol.enterprise.IEnterpriseCallback");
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
        // The case codes must equal the TRANSACTION_ constants that the proxy sends.
        switch(code)
        {
            case 1:
            {
                // Rejects parcels whose interface token does not match, before any argument is
                // read.
                data.enforceInterface("net.quaritor.mobicontrol.enterprise.IEnterpriseCallback");
                // Arguments are read in the order the proxy writes them: message first, then
                // severity.
                this.onMessage(data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }
            case 2:
            {
                data.enforceInterface("net.quaritor.mobicontrol.enterprise.IEnterpriseCallback");
                boolean result = this.isHandled(data.readString());
                reply.writeNoException();
                // The boolean result goes back as 1 or 0, and the proxy treats any nonzero value
                // as true.
                reply.writeInt(result?1:0);
                return true;
            }
            // IBinder.INTERFACE_TRANSACTION
            case 1598968902:
            {
                // Replies with the interface descriptor when asked which interface this binder
                // implements.
                reply.writeString("net.quaritor.mobicontrol.enterprise.IEnterpriseCallback");
                return true;
            }
            default:
            {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
