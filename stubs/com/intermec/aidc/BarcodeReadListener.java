// Stand-in for the Intermec AIDC SDK (on the device, not here): told of each barcode read.
package com.intermec.aidc;

public interface BarcodeReadListener {
    void barcodeRead(BarcodeReadEvent event);
}
