/*
 * Hand-written Binder client for the enterprise version interface: each method packs the interface
 * token into a request Parcel, sends one synchronous transaction with its own code, and reads the
 * reply. All ten methods share the same sequence: obtain two Parcels, write the token, call
 * transact, call readException, read the typed result, and recycle both Parcels in finally. The
 * codes, the descriptor and the order of reads must match the receiving side exactly, or replies
 * are misread.
 */
package net.quaritor.mobicontrol.enterprise;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class EnterpriseServiceVersionProxy implements EnterpriseServiceVersion {

    /**
     * The remote binder that every call goes through; asBinder hands back this same object.
     */
    private IBinder remote;

    EnterpriseServiceVersionProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        // Written as the first item of every request so the receiving side can check that the
        // caller uses this interface.
        return EnterpriseServiceVersionStub.DESCRIPTOR;
    }

    @Override
    public String getVersion() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final String _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Codes 1 to 10 must match the receiving side's numbering exactly. Flag 0 makes the
            // call synchronous, so the reply is filled when transact returns.
            remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the remote side wrote into the reply; it must come before
            // reading the result, because the result follows the exception header.
            _reply.readException();
            _result = _reply.readString();
        } finally {
            // Runs even when transact or readException throws, so the pooled Parcels are always
            // returned.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String getBuildNumber() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final String _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Same sequence as getVersion, with code 2.
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String getPlatformVersion() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final String _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Code 3; the result is read as a possibly null string.
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String getReleaseName() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final String _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Code 4.
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isSupported() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final boolean _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
            // The boolean travels as an int, and any nonzero value means true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int[] getSupportedSdkLevels() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final int[] _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
            // createIntArray reads a length and then that many ints; a length of -1 yields null
            // instead of an array.
            _result = _reply.createIntArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getSdkLevel() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final int _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Code 7 returns a single int, read directly.
            remote.transact(7, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String getSerialNumber() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final String _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Code 8; EnterpriseInfoConnector.getSerialNumber reaches the service through this
            // method.
            remote.transact(8, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String getImei() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final String _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Code 9.
            remote.transact(9, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int[] getCapabilities() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();

        final int[] _result;
        try {
            _data.writeInterfaceToken(getInterfaceDescriptor());
            // Code 10, the highest code used; the result is read as an int array, like code 6.
            remote.transact(10, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createIntArray();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
