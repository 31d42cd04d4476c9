// Stand-in for the Intermec AIDC SDK (on the device, not here): a reader failure and its code
// (1 no scan engine, 2 reader closed, 3 listener not added).
package com.intermec.aidc;

public class BarcodeReaderException extends Exception {
    private final int errorCode;

    BarcodeReaderException(final int errorCode) {
        super("barcode reader error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
