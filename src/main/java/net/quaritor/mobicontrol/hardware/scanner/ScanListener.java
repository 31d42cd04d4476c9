/*
 * Receives each barcode as text; of these files, only HoneywellScannerManager calls onBarcode.
 */
package net.quaritor.mobicontrol.hardware.scanner;

public interface ScanListener {
    void onBarcode(String barcode);
}
