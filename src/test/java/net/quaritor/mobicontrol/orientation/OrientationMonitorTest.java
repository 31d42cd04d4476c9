/*
 * Checks that the orientation monitor broadcasts the display rotation on the local
 * CONFIGURATION_CHANGES action, once for each change. In landscape it also uses the accelerometer,
 * to catch a flip between 90 and 270 degrees that raises no configuration change. SensorApp adds
 * an accelerometer before start-up so the monitor can find one. rotate sets the display rotation,
 * sends the application a configuration change and drains the looper.
 */
package net.quaritor.mobicontrol.orientation;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Surface;

import net.quaritor.mobicontrol.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = OrientationMonitorTest.SensorApp.class)
public class OrientationMonitorTest {
    /**
     * Rotations are recorded in broadcast order; -1 would mean the intent had no "params" extra.
     */
    private final List<Integer> rotations = new ArrayList<>();

    /** The program on a device with an accelerometer. */
    public static class SensorApp extends BaseApplication {
        @Override
        public void onCreate() {
            // The sensor is added before super.onCreate, so start-up code that looks for an
            // accelerometer finds it.
            shadowOf((SensorManager) getSystemService(SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            super.onCreate();
        }
    }

    @Test
    public void broadcastsDisplayRotationWhenItChangesWatchingTheSensorInLandscape() {
        Application app = RuntimeEnvironment.getApplication();
        // Start-up work is drained before the receiver is registered, so the first broadcast comes
        // from the first rotate call.
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rotations.add(intent.getIntExtra("params", -1));
            }
        }, new IntentFilter("net.quaritor.mobicontrol.CONFIGURATION_CHANGES"));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

        rotate(app, Surface.ROTATION_90, Configuration.ORIENTATION_LANDSCAPE);
        // The same rotation twice gives one broadcast, because only a change is reported.
        rotate(app, Surface.ROTATION_90, Configuration.ORIENTATION_LANDSCAPE);
        // The display turns to 270 with no configuration change; only the sensor event below
        // reveals the flip.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{-9.8f, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idle();
        rotate(app, Surface.ROTATION_0, Configuration.ORIENTATION_PORTRAIT);

        // The expected list has 90 once, then 270 from the sensor path, then 0 from the return to
        // portrait.
        assertEquals(Arrays.asList(Surface.ROTATION_90, Surface.ROTATION_270, Surface.ROTATION_0), rotations);
        // After the return to portrait no sensor listener is left, so the accelerometer is watched
        // only in landscape.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    private static void rotate(Application app, int rotation, int orientation) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        // The configuration is copied so the application's own resources configuration is not
        // changed in place.
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.orientation = orientation;
        app.onConfigurationChanged(configuration);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
