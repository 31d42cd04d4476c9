/*
 * Reports display rotation changes as local broadcasts. Configuration-changed messages arrive
 * through receive, which checks for the orientation extra and broadcasts the current rotation if
 * it differs from the last one sent. It then turns a sensor-driven OrientationEventListener on for
 * landscape and off otherwise. While the listener is enabled, each sensor callback runs the same
 * rotation check, so both paths share lastRotation and never send the same rotation twice in a
 * row.
 */
package net.quaritor.mobicontrol.orientation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.OrientationEventListener;

import com.google.inject.Inject;

import net.quaritor.device.DisplayInfo;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageException;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.util.Preconditions;

@Managed
@Lifecycle(@EventName(ConfigurationEvents.CONFIGURATION_CHANGED_EVENT))
public class OrientationMonitor implements MessageReceiver {

    private final Logger logger;
    private final OrientationEventListener orientationListener;
    private final DisplayInfo displayInfo;
    private final LocalBroadcastManager broadcastManager;

    /**
     * Rotation from the last broadcast; it starts at -1, so the first check broadcasts for any
     * other rotation value.
     */
    private int lastRotation = -1;

    @Inject
    public OrientationMonitor(final Context context,
                              final Logger logger,
                              final DisplayInfo displayInfo,
                              final LocalBroadcastManager broadcastManager) {
        Preconditions.checkNotNull(context, "context parameter can't be null.");
        Preconditions.checkNotNull(logger, "logger parameter can't be null.");
        Preconditions.checkNotNull(displayInfo, "display parameter can't be null.");

        this.logger = logger;
        this.displayInfo = displayInfo;
        this.broadcastManager = broadcastManager;

        // SENSOR_DELAY_UI sets the sensor rate; the callback ignores the reported angle and only
        // rereads the display rotation.
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                broadcastOrientationIfChanged();
            }
        };
    }

    private void setOrientationListenerEnabled(boolean isEnabled) {
        if (isEnabled) {
            // On devices without an orientation sensor the listener stays off and only a warning
            // is logged.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                logger.warn("setOrientationListener: canDetectOrientation failed");
            }
        } else {
            orientationListener.disable();
        }
    }

    @Override
    public void receive(final Message message) throws MessageException {
        Bundle bundle = message.getExtraData();
        // Messages without a bundle or without the orientation key are ignored.
        if (bundle != null && bundle.containsKey(ConfigurationEvents.ORIENTATION_KEY)) {
            handleConfigurationChange(bundle);
        }
    }

    private void handleConfigurationChange(final Bundle bundle) {
        // The rotation check runs before the listener is switched, so a change is broadcast even
        // when the listener is being turned off.
        broadcastOrientationIfChanged();
        // The sensor listener runs only while the configuration is landscape
        setOrientationListenerEnabled(bundle.getInt(ConfigurationEvents.ORIENTATION_KEY) == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Broadcasts only on change: with lastRotation 0 and current rotation 1 it stores 1 and sends
     * params 1, while a second call that still reads 1 sends nothing.
     */
    final void broadcastOrientationIfChanged() {
        int currentRotation = displayInfo.getRotation();
        if (lastRotation != currentRotation) {
            lastRotation = currentRotation;
            logger.info("orientation [%d]", currentRotation);
            Intent intent = new Intent("net.quaritor.mobicontrol.CONFIGURATION_CHANGES");
            intent.putExtra("params", currentRotation);
            broadcastManager.sendBroadcast(intent);
        }
    }
}
