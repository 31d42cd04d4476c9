// Stand-in for the Intermec AIDC SDK (on the device, not here): the scan engine's reader. It reads
// the barcode a run puts in front of it once a listener is added, delivering on the main thread.
package com.intermec.aidc;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BarcodeReader {
    private static volatile String barcode;

    private final List<BarcodeReadListener> listeners = new CopyOnWriteArrayList<>();
    private boolean closed;

    public BarcodeReader() throws BarcodeReaderException {
        if (!AidcManager.isInstalled()) {
            throw new BarcodeReaderException(1);
        }
    }

    /** The barcode in front of the engine (null: none). */
    public static void setBarcode(final String data) {
        barcode = data;
    }

    public void addBarcodeReadListener(final BarcodeReadListener listener)
            throws BarcodeReaderException, SymbologyException, SymbologyOptionsException {
        if (closed) {
            throw new BarcodeReaderException(2);
        }
        listeners.add(listener);
        final String data = barcode;
        if (data != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!closed && listeners.contains(listener)) {
                        listener.barcodeRead(new BarcodeReadEvent(BarcodeReader.this, data));
                    }
                }
            });
        }
    }

    public void removeBarcodeReadListener(final BarcodeReadListener listener) throws BarcodeReaderException {
        if (!listeners.remove(listener)) {
            throw new BarcodeReaderException(3);
        }
    }

    public void close() {
        closed = true;
        listeners.clear();
    }
}
