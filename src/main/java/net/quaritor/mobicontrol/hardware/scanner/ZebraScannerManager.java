/*
 * Tracks and controls a scanner through broadcast intents, like MotorolaScannerManager but with
 * another action namespace and manufacturer check. After startup it may request a scanner
 * enumeration and set ready from the reply. stopScan, enable and disable each send one broadcast
 * and expect no answer, while startScan and connect do nothing, so the ScanListener is never
 * called. The class has no @Singleton of its own; ZebraScannerModule binds it in singleton scope.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.agent.AgentManager;
import net.quaritor.mobicontrol.device.VendorType;
import net.quaritor.mobicontrol.mode.DeviceModeProvider;

import org.jetbrains.annotations.NotNull;

@Managed
public class ZebraScannerManager implements ScannerManager {

    private static final String ET1_MODEL = "ET1";
    private static final String SOFT_SCAN_TRIGGER_ACTION = "com.symbol.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAMETER = "com.symbol.datawedge.api.EXTRA_PARAMETER";
    private static final String SCANNER_INPUT_PLUGIN_ACTION = "com.symbol.datawedge.api.ACTION_SCANNERINPUTPLUGIN";
    private static final String ENUMERATE_SCANNERS_ACTION = "com.symbol.datawedge.api.ACTION_ENUMERATESCANNERS";
    private static final String ENUMERATED_SCANNER_LIST_ACTION = "com.symbol.datawedge.api.ACTION_ENUMERATEDSCANNERLIST";
    private static final String ENUMERATED_SCANNER_LIST_KEY = "DWAPI_KEY_ENUMERATEDSCANNERLIST";
    private static final String CAMERA_SCANNER_NAME = "Camera scanner";

    private final Context context;
    private final AgentManager enrollment;
    private final DeviceModeProvider deviceMode;
    private final Logger logger;

    /**
     * ready is written by the receiver on the main thread; scanning is not written in this class,
     * so isScanning reports false unless other code sets it.
     */
    boolean scanning;
    boolean ready;

    @Inject
    public ZebraScannerManager(@NotNull Context context, @NotNull AgentManager enrollment,
                               @NotNull DeviceModeProvider deviceMode, @NotNull final Logger logger){
            this.context = context;
            this.enrollment = enrollment;
            this.deviceMode = deviceMode;
            this.logger = logger;
        scanning = false;
        ready = false;
    }

    /**
     * True only for a single entry equal to the camera name, ignoring case. For example, {"camera
     * scanner"} gives true, while {"Camera scanner", "Imager"} gives false.
     */
    static boolean isCameraOnly(@NotNull String[] scannerList){
        return  scannerList.length == 1 && CAMERA_SCANNER_NAME.equalsIgnoreCase(scannerList[0]);
    }

    @Lifecycle(value = @EventName("net.quaritor.mobicontrol.lifecycle.post_startup"))
    public void postStartup() {
        if (shouldEnumerateScanners()) {
            logger.debug("[ZebraScannerManager][preStartup] not ET1 device or agent is not enrolled - enumerating scanners");
            // Registered before the request is sent, so the reply cannot arrive unheard.
            context.registerReceiver(enumerationReceiver, new IntentFilter(ENUMERATED_SCANNER_LIST_ACTION));

            Intent i = new Intent();
            i.setAction(ENUMERATE_SCANNERS_ACTION);
            context.sendBroadcast(i);
        } else {
            logger.debug("[ZebraScannerManager][preStartup] do not enumerate scanners");
        }
    }

    private final BroadcastReceiver enumerationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            logger.debug("[ZebraScannerManager.Enumeration][onReceive] received enumeration intent");
            // Read as a single string only for the log line; the decision uses the array read
            // below.
            String enumeratedList = intent.getStringExtra(ENUMERATED_SCANNER_LIST_KEY);

            boolean isCamera = isCameraOnly(intent.getStringArrayExtra(ENUMERATED_SCANNER_LIST_KEY));
            logger.debug("[ZebraScannerManager.Enumeration][onReceive] enumerated scanners: %s", enumeratedList);

            // If only "Camera scanner" is reported, the scanner is not ready and
            //  the receiver stays registered for later enumerations.
            if (isCamera) {
                ready = false;
            } else {
                // At least one physical scanner was reported.
                ready = true;
                // Unlike MotorolaScannerManager, this sets ready before unregistering; afterward,
                // later enumeration replies no longer reach this receiver.
                context.unregisterReceiver(enumerationReceiver);
            }
        }
    };


    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void connect() {
        // nothing to connect
    }

    /**
     * Cancel ongoing scan.
     */
    @Override
    public void stopScan() {
        // One-way broadcast with STOP_SCANNING; nothing here confirms that the scan stopped.
        Intent i = new Intent();
        i.setAction(SOFT_SCAN_TRIGGER_ACTION);
        i.putExtra(EXTRA_PARAMETER, "STOP_SCANNING");
        context.sendBroadcast(i);
    }

    @Override
    public void enable(){
        // enable and disable send the same action and differ only in the ENABLE_PLUGIN or
        // DISABLE_PLUGIN command.
        Intent i = new Intent();
        i.setAction(SCANNER_INPUT_PLUGIN_ACTION);
        i.putExtra(EXTRA_PARAMETER, "ENABLE_PLUGIN");
        context.sendBroadcast(i);
    }

    @Override
    public void disable(){
        Intent i = new Intent();
        i.setAction(SCANNER_INPUT_PLUGIN_ACTION);
        i.putExtra(EXTRA_PARAMETER, "DISABLE_PLUGIN");
        context.sendBroadcast(i);
    }

    @Override
    public void startScan(ScanListener listener) {
        // scanning is not started by this manager
    }

    private boolean shouldEnumerateScanners() {
        // Skips enumeration only for an ET1 with the agent enrolled and device mode inactive; any
        // other combination sends the request.
        return !isEt1Device() ||  deviceMode.isActive() || !enrollment.isEnrolled();
    }
    private boolean isEt1Device() {
        String deviceName = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        logger.debug("[ZebraScannerManager][isMotorolaET1] Detected device name:%s, manufacturer:%s", deviceName, manufacturer);
        // The model must equal ET1 exactly, while the manufacturer test is left to
        // VendorType.MOTOROLA.isManufacturerOf.
        return ET1_MODEL.equals(deviceName) && VendorType.MOTOROLA.isManufacturerOf(manufacturer);
    }

}
