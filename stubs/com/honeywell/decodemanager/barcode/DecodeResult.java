// Stand-in for the Honeywell decode SDK (on the device, not here): one decoded barcode.
package com.honeywell.decodemanager.barcode;

public class DecodeResult {
    public String barcodeData;
}
