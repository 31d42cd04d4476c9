package net.quaritor.mobicontrol.hardware.scanner;

/**
 * Common contract for the scanner managers; each scanner module binds one implementation to it.
 */
public interface ScannerManager {

    int SCANNER_ID = 148;

    /**
     * Start scan and pass read barcodes to the given listener.
     */
    void startScan(ScanListener barcodeListener);

    /**
     *
     * @return whether the scanner is ready.
     */
    boolean isReady();

    /**
     * HoneywellScannerManager always returns false here.
     */
    boolean isScanning();

    /**
     * Make required api calls to create scanner instance.
     */
    void connect();

    /**
     * Cancel ongoing scan.
     */
    void stopScan();

    /**
     * Enable the scanner.
     */
    void enable();

    /**
     * disable and finish the scanning.
     */
    void disable();
}
