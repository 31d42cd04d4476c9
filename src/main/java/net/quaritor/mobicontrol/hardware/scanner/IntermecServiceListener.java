/*
 * Receives AidcManager service callbacks for HoneywellScannerManager. On connect it sends a read
 * command through DcsProxy, reads a length field from the reply and then that many bytes as a
 * version string. It sets the manager's intermecDetected flag, which the manager's startup polling
 * loop waits on. Failures are logged and leave the flag unchanged, and disconnects are ignored.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import android.os.RemoteException;

import com.intermec.aidc.AidcManager;
import com.intermec.aidc.DcsProxy;

import java.math.BigInteger;

import org.json.JSONException;

/**
 * Service listener to get callbacks after manager is connected to intermec service.
 */
class IntermecServiceListener implements AidcManager.IServiceListener {

    private final HoneywellScannerManager scanner;

    IntermecServiceListener(HoneywellScannerManager scanner) {
        this.scanner = scanner;
    }

    /**
     * Callback on Intermec Scanner connect event.
     */
    @Override
    public void onConnect() {
        String version;
        try {
            //get intermec scanner version
            byte[] versionReply = DcsProxy.sendReadCommand("Internal", new byte[]{
                    ScannerConstants.STATUS_READ.getByteValue(),
                    ScannerConstants.GID.getByteValue(),
                    ScannerConstants.FID.getByteValue()
            });

            // The length field is REPLY_VALUE bytes long at SRC_INDEX; the version text starts at
            // READ_REPLY_VALUE.
            byte[] versionLength = new byte[ScannerConstants.REPLY_VALUE.getValue()];
            System.arraycopy(versionReply, ScannerConstants.SRC_INDEX.getValue(), versionLength, 0, ScannerConstants.REPLY_VALUE.getValue());

            // BigInteger reads the field as a big-endian signed number, so bytes 0x00 0x0C give
            // 12, which sizes the version array.
            int length = new BigInteger(versionLength).intValue();
            byte[] versionNumber = new byte[length];
            System.arraycopy(versionReply, ScannerConstants.READ_REPLY_VALUE.getValue(), versionNumber, 0, length);
            // Decoded with the platform default charset.
            version = new String(versionNumber);
            scanner.logger.debug("[DefaultScannerManager][connectIntermecScanner] version:%s ", version);
            //check for EA30 and EA31 scanners
            scanner.intermecDetected = version.contains("EA30") || version.contains("EA31");

        } catch (RemoteException e) {
            // On failure intermecDetected keeps its earlier value; if that was false, the startup
            // wait runs to its timeout.
            scanner.logger.error("[DefaultScannerManager][connectIntermecScanner] ", e);
        } catch (JSONException e) {
            scanner.logger.error("[DefaultScannerManager][connectIntermecScanner]", e);
        }
    }

    /**
     * Callback on Intermec Scanner disconnect event.
     */
    @Override
    public void onDisconnect() {
        // nothing to do on disconnect
    }
}
