/*
 * Client-side Binder proxy that turns each EnterpriseCallback call into a transaction on the
 * remote IBinder, using the descriptor and transaction codes of EnterpriseCallbackStub. Each call
 * writes the interface token and arguments into an obtained Parcel and transacts. It then rethrows
 * any exception the remote side wrote through readException, and recycles both parcels in finally
 * even when the call throws.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class EnterpriseCallbackProxy implements EnterpriseCallback
{
    private IBinder remote;

    EnterpriseCallbackProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return this.remote;
    }

    public String getInterfaceDescriptor()
    {
        return EnterpriseCallbackStub.DESCRIPTOR;
    }

    @Override
    public void onMessage(String message, int type) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try
        {
            _data.writeInterfaceToken(EnterpriseCallbackStub.DESCRIPTOR);
            _data.writeString(message);
            _data.writeInt(type);
            // Flags 0 means a blocking call, so this returns only after the stub has run onMessage
            // and written its reply.
            this.remote.transact(EnterpriseCallbackStub.TRANSACTION_onMessage, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public boolean isHandled(String message) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try
        {
            _data.writeInterfaceToken(EnterpriseCallbackStub.DESCRIPTOR);
            _data.writeString(message);

            this.remote.transact(EnterpriseCallbackStub.TRANSACTION_isHandled, _data, _reply, 0);
            _reply.readException();
            // The stub writes the result as 1 or 0, and any nonzero int counts as true.
            return _reply.readInt() != 0;
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }
}
