/*
 * Client-side Binder proxy for EnterpriseLogger that marshals log and flush into blocking
 * transactions on the remote IBinder, using EnterpriseLoggerStub's descriptor and codes. Each call
 * writes the interface token and arguments, transacts, rethrows a remote exception through
 * readException, and recycles both parcels in finally.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class EnterpriseLoggerProxy implements EnterpriseLogger
{
    private IBinder remote;

    EnterpriseLoggerProxy(IBinder remote)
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
        return EnterpriseLoggerStub.DESCRIPTOR;
    }

    @Override
    public void log(String path, String filter, boolean error) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try
        {
            _data.writeInterfaceToken(EnterpriseLoggerStub.DESCRIPTOR);
            _data.writeString(path);
            _data.writeString(filter);
            // The boolean travels as 1 or 0, and the stub decodes any nonzero value as true.
            _data.writeInt(error ? 1 : 0);

            this.remote.transact(EnterpriseLoggerStub.TRANSACTION_log, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void flush() throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try
        {
            _data.writeInterfaceToken(EnterpriseLoggerStub.DESCRIPTOR);
            // flush sends only the token, but the reply still carries an exception slot that
            // readException checks.
            this.remote.transact(EnterpriseLoggerStub.TRANSACTION_flush, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }

    }
}
