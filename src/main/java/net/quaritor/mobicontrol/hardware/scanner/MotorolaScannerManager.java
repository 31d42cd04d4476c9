/*
 * Tracks and controls a scanner driven only through broadcast intents. After startup it may
 * broadcast a request to enumerate scanners and listen for the reply, which decides the ready
 * value reported by isReady. stopScan, enable and disable each fire one broadcast with a command
 * string in EXTRA_PARAMETER and await no answer. startScan and connect do nothing, so the listener
 * given to startScan is never called here.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.agent.AgentManager;
import net.quaritor.mobicontrol.mode.DeviceModeProvider;

import org.jetbrains.annotations.NotNull;

@Managed
@Singleton
public class MotorolaScannerManager implements ScannerManager {

    private static final String MOTOROLA_MANUFACTURER = "Motorola Solutions";
    private static final String ET1_MODEL = "ET1";
    private static final String SOFT_SCAN_TRIGGER_ACTION = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    private static final String EXTRA_PARAMETER = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    private static final String SCANNER_INPUT_PLUGIN_ACTION = "com.motorolasolutions.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN";
    private static final String ENUMERATE_SCANNERS_ACTION = "com.motorolasolutions.emdk.datawedge.api.ACTION_ENUMERATESCANNERS";
    private static final String ENUMERATED_SCANNER_LIST_ACTION = "com.motorolasolutions.emdk.datawedge.api.ACTION_ENUMERATEDSCANNERLIST";
    private static final String ENUMERATED_SCANNER_LIST_KEY = "DWAPI_KEY_ENUMERATEDSCANNERLIST";
    private static final String CAMERA_SCANNER_NAME = "Camera scanner";

    private final Context context;
    private final AgentManager enrollment;
    private final DeviceModeProvider deviceMode;
    private final Logger logger;

    /**
     * Volatile because the receiver writes it on the main thread while isReady may be called from
     * other threads. It stays false if enumeration is skipped or only a camera is reported.
     */
    volatile boolean ready;
    volatile boolean scanning;

    @Inject
    public MotorolaScannerManager(@NotNull Context context, AgentManager enrollment, DeviceModeProvider deviceMode, Logger logger) {
        this.context = context;
        this.enrollment = enrollment;
        this.deviceMode = deviceMode;
        this.logger = logger;
    }

    @Lifecycle(value = @EventName("net.quaritor.mobicontrol.lifecycle.post_startup"))
    public void postStartup() {
        logger.debug("[MotorolaScannerManager][preStartup] - begin1");
        if (shouldEnumerateScanners()) {
            logger.debug("[MotorolaScannerManager][preStartup] not ET1 device or agent is not enrolled - enumerating scanners");
            // Registered before the request is sent, so a quick reply is not missed.
            context.registerReceiver(enumerationReceiver, new IntentFilter(ENUMERATED_SCANNER_LIST_ACTION));

            Intent i = new Intent();
            i.setAction(ENUMERATE_SCANNERS_ACTION);
            context.sendBroadcast(i);
        } else {
            logger.debug("[MotorolaScannerManager][preStartup] ET1 device and agent enrolled - do not enumerate scanners");
        }
        logger.debug("[MotorolaScannerManager][preStartup] - end");
    }

    private boolean shouldEnumerateScanners() {
        // Enumerates unless the device is an ET1 with the agent enrolled and device mode inactive.
        // For example, ET1, enrolled and mode inactive gives false, so no request is sent and
        // ready stays false.
        return !isEt1Device() || deviceMode.isActive() || !enrollment.isEnrolled();
    }

    private final BroadcastReceiver enumerationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // isCameraOnly takes a @NotNull array, so the reply is expected to carry the list as a
            // String array extra.
            boolean isCamera = isCameraOnly(intent.getStringArrayExtra(ENUMERATED_SCANNER_LIST_KEY));

            // If only "Camera scanner" is reported, the scanner is not ready and
            //  the receiver stays registered for later enumerations.
            if (isCamera) {
                ready = false;
            } else {
                // At least one physical scanner was reported.
                context.unregisterReceiver(enumerationReceiver);
                // Unregistered through the context passed to onReceive, so later enumeration
                // replies no longer reach this receiver.
                ready = true;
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
        // One-way broadcast; nothing here confirms that the scan stopped.
        Intent i = new Intent();
        i.setAction(SOFT_SCAN_TRIGGER_ACTION);
        i.putExtra(EXTRA_PARAMETER, "STOP_SCANNING");
        context.sendBroadcast(i);
    }



    @Override
    public void enable() {
        // enable and disable send the same action and differ only in the command string.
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

    private boolean isCameraOnly(@NotNull String[] scannerList) {
        // True only for exactly one entry equal to the camera name, ignoring case. An empty list
        // gives false, so the receiver treats it as a physical scanner and sets ready.
        return scannerList.length == 1 && scannerList[0].equalsIgnoreCase(CAMERA_SCANNER_NAME);
    }

    private boolean isEt1Device() {
        String deviceName = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        logger.debug("[EnrollmentActivity][isMotorolaET1] Detected device name is %s, manufacturer is %s", deviceName, manufacturer);
        // Model and manufacturer must both match exactly, case included; for example, model et1
        // fails the check.
        return ET1_MODEL.equals(deviceName) && MOTOROLA_MANUFACTURER.equals(manufacturer);

    }
}
