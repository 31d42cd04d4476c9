/*
 * Handles the ImagingManager callback set up in HoneywellScannerManager.preStartup. On message
 * code 17 it records on the manager whether the imaging engine is usable, which feeds isReady, and
 * then releases the imaging manager. Any other code is only logged as a warning.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class EngineReleaseHandler extends Handler {

    private final HoneywellScannerManager scanner;

    public EngineReleaseHandler(HoneywellScannerManager scanner, Looper looper) {
        super(looper);
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 17) {
            // Reset first, so a null imaging manager leaves the scanner reported as not ready.
            scanner.imagingEngineActive = false;

            if (scanner.imagingManager != null) {
                // the engine counts as usable only when it reports type 1
                scanner.imagingEngineActive = (scanner.imagingManager.getEngineType() == 1);

                try {
                    // the imaging manager is only needed to read the engine type
                    scanner.imagingManager.release();
                    scanner.imagingManager = null;
                } catch (Throwable e) {
                    scanner.logger.error("[HoneywellScannerManager][handleMessage] ", e);
                }
            }
        } else {
            scanner.logger.warn("[HoneywellScannerManager][handleMessage] message:%s did not handled", msg);
        }
    }
}
