/*
 * Routes DecodeManager messages, on the looper given at construction, to the owning
 * HoneywellScannerManager. One code delivers a result to handleScanResult, one is ignored, and one
 * applies a new SymbologyConfigs from SymbologyConfigFactory. Any other code goes to the base
 * Handler.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.honeywell.decodemanager.SymbologyConfigs;

/**
 * callback for scan result
 */
class ScanResultHandler extends Handler {

    final HoneywellScannerManager scanner;

    public ScanResultHandler(HoneywellScannerManager scanner, Looper looper) {
        super(looper);
        this.scanner = scanner;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
                // decode result available
                scanner.handleScanResult(msg);
                break;
            case 4097:
                break;
            case 4098:
                // apply the symbology configuration to the decode manager
                try {
                    SymbologyConfigs symbologyConfigs = SymbologyConfigFactory.create();
                    // Runs on this handler's looper thread, so get() returns that thread's
                    // DecodeManager, creating one if the thread has none.
                    scanner.decodeManagers.get().setSymbologyConfigs(symbologyConfigs);
                } catch (RemoteException e) {
                    scanner.logger.error("[HoneywellScannerManager][ScanResultHandler] - ", e);
                }

                break;
            default:
                super.handleMessage(msg);
        }
    }
}
