// Stand-in for the Honeywell decode SDK (on the device, not here): a decoder that reads the
// barcode a run puts in front of it and posts the result to the handler it is given.
package com.honeywell.decodemanager;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.honeywell.decodemanager.barcode.DecodeResult;

public class DecodeManager {
    private static final int MESSAGE_DECODE_COMPLETE = 4096;
    private static final int MESSAGE_DECODE_FAILED = 4097;
    private static final int MESSAGE_DECODER_READY = 4098;

    private static volatile String barcode;

    private final Handler handler;
    private boolean released;

    public DecodeManager(final Context context, final Handler handler) {
        this.handler = handler;
        handler.sendEmptyMessage(MESSAGE_DECODER_READY);
    }

    /** The barcode in front of the engine (null: none). */
    public static void setBarcode(final String data) {
        barcode = data;
    }

    public void doDecode(final int timeout) throws RemoteException {
        check();
        final String data = barcode;
        if (data == null) {
            handler.sendEmptyMessageDelayed(MESSAGE_DECODE_FAILED, timeout);
        } else {
            final DecodeResult result = new DecodeResult();
            result.barcodeData = data;
            handler.sendMessage(handler.obtainMessage(MESSAGE_DECODE_COMPLETE, result));
        }
    }

    public void cancelDecode() throws RemoteException {
        check();
        handler.removeMessages(MESSAGE_DECODE_FAILED);
    }

    public void setSymbologyConfigs(final SymbologyConfigs configs) throws RemoteException {
        check();
    }

    public void release() {
        released = true;
    }

    private void check() throws RemoteException {
        if (released) {
            throw new RemoteException("decoder released");
        }
    }
}
