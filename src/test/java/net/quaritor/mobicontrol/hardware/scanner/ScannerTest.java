/*
 * Exercises how the application picks a barcode scanner at start-up, using Robolectric. Each test
 * sets the reported maker, model and Intermec engine, then re-runs the application's onCreate and
 * drains the main looper. It then reads whichever ScannerManager the injector bound, or gets null
 * if none was bound. Barcodes reach the test through one shared listener that appends them to a
 * list, so each test can assert the exact sequence and count. The Zebra and Motorola tests also
 * read DataWedge's received log to check which requests the manager sent and in what order.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import android.app.Application;
import android.media.SoundPool;
import android.os.Looper;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.honeywell.decodemanager.DecodeManager;
import com.honeywell.imagingmanager.ImagingManager;
import com.intermec.aidc.AidcManager;
import com.intermec.aidc.BarcodeReader;
import com.intermec.aidc.DcsProxy;
import com.symbol.datawedge.DataWedge;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsStore;
import net.quaritor.mobicontrol.settings.SettingsValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Barcodes are kept in arrival order. JUnit creates a new test instance per method, so every
     * test starts with an empty list.
     */
    private final List<String> barcodes = new ArrayList<>();
    private final ScanListener listener = new ScanListener() {
        @Override
        public void onBarcode(final String barcode) {
            barcodes.add(barcode);
        }
    };

    /** Starts the program on a device of this maker and model, with the Intermec engine given (or none). */
    private ScannerManager start(final String manufacturer, final String model, final String intermecEngine) {
        // Every device property is set before onCreate below, so the start-up code sees this
        // device when it chooses what to bind.
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        // The AIDC service counts as installed only when an engine string is given.
        AidcManager.setInstalled(intermecEngine != null);
        // String.valueOf turns a null engine into the text "null", so a value is always written
        // under the GID and FID keys.
        DcsProxy.setValue(ScannerConstants.GID.getValue(), ScannerConstants.FID.getValue(), String.valueOf(intermecEngine));
        // The engine type is 0 whenever an Intermec engine string is given and 1 otherwise.
        ImagingManager.setEngineType(intermecEngine == null ? 1 : 0);
        app.onCreate();
        // Runs the work that start-up posted to the main looper, so any scanner binding is
        // complete before it is looked up.
        idle();
        // The explicit binding is checked first, so a device that got no scanner returns null
        // instead of calling getInstance on an unbound type.
        return injector().getExistingBinding(Key.get(ScannerManager.class)) == null
                ? null : injector().getInstance(ScannerManager.class);
    }

    private static Injector injector() {
        return BaseApplication.getInjector();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void honeywellReadsBarcodeThroughDecodeManagerWithSound() {
        // The barcode is set before start so it is ready when the scan begins.
        DecodeManager.setBarcode("4006381333931");
        final ScannerManager scanner = start("Honeywell", "Dolphin", null);
        assertTrue(scanner instanceof HoneywellScannerManager);
        assertTrue(scanner.isReady());

        scanner.startScan(listener);
        // The read reaches the listener only after the main looper is drained.
        idle();
        assertEquals(Arrays.asList("4006381333931"), barcodes);
        // Reads SettingsStore's private soundPool field by reflection, to prove that a successful
        // read played the beep resource.
        final SoundPool sounds = ReflectionHelpers.getField(injector().getInstance(SettingsStore.class), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.beep));
        scanner.stopScan();
        scanner.disable();
    }

    @Test
    public void honeywellWithIntermecEngineReadsThroughBarcodeReader() {
        BarcodeReader.setBarcode("ABC-123");
        // "EA30 1.2" is accepted as an Intermec engine; the next test shows that "EX25" is not.
        final ScannerManager scanner = start("Honeywell", "CN51", "EA30 1.2");
        assertTrue(scanner.isReady());
        // a read after connect and before any scan has no listener to go to
        scanner.connect();
        idle();

        scanner.startScan(listener);
        idle();
        assertEquals(Arrays.asList("ABC-123"), barcodes);
        // The first round is stopped before the double start below, so that round adds exactly one
        // barcode.
        scanner.stopScan();
        // a second start without a stop replaces the first reader, so the barcode comes once
        scanner.startScan(listener);
        scanner.startScan(listener);
        idle();
        assertEquals(Arrays.asList("ABC-123", "ABC-123"), barcodes);
    }

    @Test
    public void onlyAnIntermecEa30OrEa31EngineTakesTheIntermecPath() {
        ImagingManager.setEngineType(0);
        final ScannerManager scanner = start("Honeywell", "CN51", "EX25");
        // With an engine string other than the accepted ones, no working path is chosen and the
        // manager reports not ready.
        assertFalse(scanner.isReady());
    }

    @Test
    public void zebraIsReadyWithALaserScannerAndStopsScansThroughDataWedge() {
        // A Zebra DataWedge that lists both a camera and a laser scanner; install registers it
        // with the application before start-up runs.
        final DataWedge dataWedge = new DataWedge(DataWedge.ZEBRA, "Camera scanner", "Laser scanner");
        dataWedge.install(app);
        final ScannerManager scanner = start("Zebra Technologies", "TC51", null);
        assertTrue(scanner instanceof ZebraScannerManager);
        assertTrue(scanner.isReady());

        scanner.stopScan();
        scanner.disable();
        idle();
        // The expected log shows the order of requests: scanner enumeration at start-up, then the
        // soft-trigger stop from stopScan, then the plugin disable from disable.
        assertEquals(Arrays.asList("ACTION_ENUMERATESCANNERS", "ACTION_SOFTSCANTRIGGER STOP_SCANNING",
                "ACTION_SCANNERINPUTPLUGIN DISABLE_PLUGIN"), dataWedge.getReceived());
    }

    @Test
    public void motorolaWithOnlyTheCameraScannerIsNotReady() {
        final DataWedge dataWedge = new DataWedge(DataWedge.MOTOROLA, "Camera scanner");
        dataWedge.install(app);
        final ScannerManager scanner = start("Motorola Solutions", "MC40", null);
        assertTrue(scanner instanceof MotorolaScannerManager);
        // With only the camera scanner listed, the manager is not ready, although it still asked
        // for the scanner list.
        assertFalse(scanner.isReady());
        assertEquals(Arrays.asList("ACTION_ENUMERATESCANNERS"), dataWedge.getReceived());
    }

    @Test
    public void enrolledEt1InInactiveDeviceModeAsksNothing() {
        final DataWedge dataWedge = new DataWedge(DataWedge.MOTOROLA, "Laser scanner");
        dataWedge.install(app);
        // The Agent Enrolled flag is stored before start, so start-up already sees an enrolled
        // device.
        injector().getInstance(SettingsStorage.class).setValue(SettingsKey.create("Agent", "Enrolled"), SettingsValue.fromBoolean(true));
        final ScannerManager scanner = start("Motorola Solutions", "ET1", null);
        assertFalse(scanner.isReady());
        // On an enrolled ET1, no request at all reaches DataWedge, not even enumeration.
        assertTrue(dataWedge.getReceived().isEmpty());
    }

    @Test
    public void otherMakersGetNoScanner() {
        // For a maker not handled, no ScannerManager binding exists, so start returns null.
        assertNull(start("Google", "Pixel", null));
    }
}
