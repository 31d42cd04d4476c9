// Stand-in for the Intermec AIDC SDK (on the device, not here): one barcode read.
package com.intermec.aidc;

import java.util.EventObject;

public class BarcodeReadEvent extends EventObject {
    private final String data;

    BarcodeReadEvent(final Object source, final String data) {
        super(source);
        this.data = data;
    }

    public String getBarcodeData() {
        return data;
    }
}
