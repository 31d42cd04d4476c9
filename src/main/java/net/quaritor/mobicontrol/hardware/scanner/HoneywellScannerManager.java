/*
 * Drives a barcode scanner through one of two vendor libraries, chosen once at startup. preStartup
 * connects to the AidcManager service and polls until IntermecServiceListener sets
 * intermecDetected or a timeout passes. If no Intermec scanner shows up, it prepares per-thread
 * DecodeManagers and an ImagingManager instead. Later calls branch on intermecDetected: the
 * Intermec path builds a BarcodeReader that calls barcodeRead, while the decode path starts and
 * cancels decodes whose results reach handleScanResult through ScanResultHandler on the main
 * looper. Both paths pass barcode text to the listener stored by startScan.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.honeywell.decodemanager.DecodeManager;
import com.honeywell.decodemanager.barcode.DecodeResult;
import com.honeywell.imagingmanager.ImagingManager;
import com.intermec.aidc.AidcManager;
import com.intermec.aidc.BarcodeReadEvent;
import com.intermec.aidc.BarcodeReadListener;
import com.intermec.aidc.BarcodeReader;
import com.intermec.aidc.BarcodeReaderException;
import com.intermec.aidc.SymbologyException;
import com.intermec.aidc.SymbologyOptionsException;
import com.intermec.aidc.VirtualWedge;
import com.intermec.aidc.VirtualWedgeException;

import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.settings.SettingsStore;
import net.quaritor.mobicontrol.common.SoundType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Honeywell scanner manager. Uses the Intermec barcode reader when an Intermec scanner
 * is detected and the Honeywell decode manager otherwise.
 */
@Managed
@Singleton
public class HoneywellScannerManager implements BarcodeReadListener, ScannerManager {

    final Context context;
    private final SettingsStore settings;
    final Logger logger;
    /**
     * Receives ImagingManager callbacks on the main thread; EngineReleaseHandler sets
     * imagingEngineActive and clears imagingManager from there.
     */
    private final Handler engineHandler = new EngineReleaseHandler(this, Looper.getMainLooper());

    final Handler scanResultHandler = new ScanResultHandler(this, Looper.getMainLooper());
    /**
     * Holds one DecodeManager per thread, created lazily on the first get() in that thread. It
     * stays null until preStartup runs, and stays null if an Intermec scanner was detected; the
     * decode-path methods call get() on it.
     */
    ThreadLocal<DecodeManager> decodeManagers;

    @Nullable
    ImagingManager imagingManager;
    /**
     * Written by EngineReleaseHandler; false until the engine callback arrives.
     */
    boolean imagingEngineActive;
    private ScanListener listener;

    /**
     * Written from IntermecServiceListener.onConnect and read in the startup polling loop;
     * volatile makes that write visible across threads.
     */
    volatile boolean intermecDetected;
    /**
     * Guards stopBarcodeReader so the current barcodeReader is closed at most once.
     */
    private boolean barcodeReaderActive;
    private BarcodeReader barcodeReader;

    @Inject
    public HoneywellScannerManager(@NotNull Context context, @NotNull SettingsStore settings, @NotNull Logger logger) {
        this.context = context;
        this.settings = settings;
        this.logger = logger;
    }

    @Lifecycle(value = @EventName("net.quaritor.mobicontrol.lifecycle.pre_startup"))
    public void preStartup() {
        settings.storeSound(ScannerConstants.FIRST_INDEX.getValue(), SoundType.beep);
        settings.storeSound(ScannerConstants.SECOND_INDEX.getValue(), SoundType.buzz);

        // connect to the Intermec service and wait until onConnect reports whether an Intermec scanner is present
        isIntermecScannerReady();
        if (!intermecDetected) {
            // decode managers are only used when no Intermec scanner was detected
            decodeManagers = new ThreadLocal<DecodeManager>() {
                @Override
                protected DecodeManager initialValue() {
                    return createDecodeManager();
                }

                protected DecodeManager createDecodeManager() {
                    // Each DecodeManager posts to scanResultHandler, so results arrive on the main
                    // looper whichever thread created the manager.
                    return new DecodeManager(context, scanResultHandler);
                }
            };


            try {
                // Its callback goes to engineHandler. A constructor failure is logged and leaves
                // imagingManager null, so imagingEngineActive stays false.
                imagingManager = new ImagingManager(context, engineHandler);
            } catch (Throwable e) {
                logger.error("[HoneywellScannerManager][preStartup] Error: ", e);
            }
        }
    }

    /**
     * Removes the scanner sounds on shutdown.
     */
    @Lifecycle(value = @EventName("net.quaritor.mobicontrol.lifecycle.pre_shutdown"))
    public void preShutdown() {
        settings.removeSound(ScannerConstants.FIRST_INDEX.getValue());
        settings.removeSound(ScannerConstants.SECOND_INDEX.getValue());
    }

    @Override
    public boolean isReady() {
        // Non-short-circuit OR of two booleans: ready when either the imaging engine reported
        // usable or an Intermec scanner was detected.
        return imagingEngineActive | intermecDetected;
    }

    @Override
    public boolean isScanning() {
        // scanning state is not tracked for this scanner
        return false;
    }


    /**
     * Make required api calls to create scanner instance.
     */
    @Override
    public void connect() {
        // Reconnects the service and rebuilds the BarcodeReader on every call, whichever path was
        // chosen at startup.
        connectIntermecService();
        startBarcodeReader();
    }

    /**
     * Cancel ongoing scan.
     */
    @Override
    public void stopScan() {
        if (intermecDetected) {
            stopBarcodeReader();
        } else {
            try {
                // Acts on this thread's DecodeManager, which the ThreadLocal creates if the thread
                // has none yet.
                decodeManagers.get().cancelDecode();
            } catch (RemoteException e) {
                logger.error("[HoneywellScannerManager][stop] - ", e);
            }
        }
    }

    @Override
    public void enable(){

    }

    @Override
    public void disable(){
        try {
            // Releases this thread's DecodeManager and removes it, so a later get() on the same
            // thread builds a new one through initialValue. Any Throwable is logged, not rethrown.
            decodeManagers.get().release();
            decodeManagers.remove();
        } catch (Throwable e) {
            logger.error("[HoneywellScannerManager][disable] Error: ", e);
        }
    }

    /**
     * Start scan and set listener for onbarcode.
     * @param listener barcode listener.
     */
    @Override
    public void startScan(ScanListener listener) {
        // Stored before either branch; barcodeRead and handleScanResult both read it, and a later
        // startScan replaces it.
        this.listener = listener;
        if (intermecDetected) {
            startBarcodeReader();
        } else {
            try {
                // Starts a decode limited by TIMEOUT; the result arrives later as a message to
                // scanResultHandler, not as a return value.
                decodeManagers.get().doDecode(ScannerConstants.TIMEOUT.getValue());
            } catch (RemoteException e) {
                logger.error("[HoneywellScannerManager][scan] %s ", e);
            }
        }
    }

    /**
     * Passes a read barcode on to the listener.
     */
    @Override
    public void barcodeRead(BarcodeReadEvent event) {
        // Runs as the BarcodeReader listener; unlike handleScanResult, it plays no sound.
        if (event == null) {
            logger.warn("[HoneywellScannerManager][barcodeRead] barcode read event cannot be null !?");
        } else {
            String barcodeData = event.getBarcodeData();
            logger.debug("[HoneywellScannerManager][barcodeRead] data:%s ", barcodeData);
            if (listener != null) {
                listener.onBarcode(barcodeData);
            }
        }
    }

    /**
     * Each call closes the reader of an earlier call, builds a new BarcodeReader and registers this
     * manager as its listener; exceptions are only logged.
     */
    private void startBarcodeReader() {
        try {
            // turn off the virtual wedge before attaching the barcode reader
            new VirtualWedge().setEnable(false);
            stopBarcodeReader();
            barcodeReader = new BarcodeReader();
            // Set only after the constructor returns, so a failing constructor leaves it false and
            // stopBarcodeReader will not touch the old, already closed reader.
            barcodeReaderActive = true;
            barcodeReader.addBarcodeReadListener(this);
        } catch (BarcodeReaderException e) {
            logger.warn("[HoneywellScannerManager][doBarcodeReader] BarcodeReaderException ErrorCode:%s , %s", e.getErrorCode(),e);
        } catch (SymbologyException e) {
            logger.error("[HoneywellScannerManager][doBarcodeReader] SymbologyException error: ", e);
        } catch (SymbologyOptionsException e) {
            logger.error("[HoneywellScannerManager][doBarcodeReader] SymbologyOptionsException error:", e);
        } catch (VirtualWedgeException e) {
            logger.error("[HoneywellScannerManager][doBarcodeReader] VirtualWedgeException error:", e);
        }
    }

    private void stopBarcodeReader() {
        logger.debug("[HoneywellScannerManager][stopBarcodeListener] Stopping BCR scanner for Intermec: %s", barcodeReaderActive);
        if (barcodeReaderActive) {
            // Cleared before removing the listener and closing, so a repeat call does nothing even
            // if those steps throw.
            barcodeReaderActive = false;
            try {
                barcodeReader.removeBarcodeReadListener(this);
            } catch (BarcodeReaderException e) {
                logger.debug("[HoneywellScannerManager][stopBarcodeListener] error removing barcode read listener %s", e);
            }
            barcodeReader.close();
        }
    }

    private boolean isIntermecScannerReady() {
        connectIntermecService();
        waitForIntermecConnect();
        return intermecDetected;
    }

    private void waitForIntermecConnect() {
        long start = System.currentTimeMillis();

        // Polls every CHECK_SCANNER_DELAY ms until intermecDetected turns true or
        // WAIT_TIME_INTERMEC_CONNECT ms have passed; with no Intermec scanner, startup waits the
        // full time.
        while ((System.currentTimeMillis() - start) < ScannerConstants.WAIT_TIME_INTERMEC_CONNECT.getValue() && !intermecDetected) {
            try {
                Thread.sleep(ScannerConstants.CHECK_SCANNER_DELAY.getValue());
            } catch (InterruptedException e) {
                // An interrupt only ends the current sleep; the loop keeps polling until its own
                // exit condition holds.
                logger.debug("[DefaultScannerManager][checkIntermecDeviceScanner] %s", e);
            }
        }
    }

    private void connectIntermecService() {
        logger.debug("[HoneywellScannerManager][connectIntermecScanner] about to connect to scanner");
        // Each call registers a new IntermecServiceListener whose onConnect sets intermecDetected
        // on this manager.
        AidcManager.connectService(context, new IntermecServiceListener(this));
    }

    void handleScanResult(Message msg) {
        // msg.obj is cast without a check, so only messages carrying a DecodeResult may reach
        // here; ScanResultHandler calls this for code 4096.
        DecodeResult decodeResult = (DecodeResult) msg.obj;
        // The sound plays before the listener is told, and plays even when no listener is set.
        settings.playSound(ScannerConstants.INDEX.getValue(), ScannerConstants.SPEED.getValue());
        if (listener != null){
            listener.onBarcode(decodeResult.barcodeData);
        }
    }
}
