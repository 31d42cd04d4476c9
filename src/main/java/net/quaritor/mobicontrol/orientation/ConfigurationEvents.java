/*
 * Packs a Configuration's orientation into a message-bus Message under the configuration-changed
 * event name, which OrientationMonitor subscribes to and reads back through ORIENTATION_KEY.
 */
package net.quaritor.mobicontrol.orientation;

import android.content.res.Configuration;
import android.os.Bundle;

import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.util.Preconditions;

public final class ConfigurationEvents {
    static final String ORIENTATION_KEY = "orientation";
    static final String CONFIGURATION_CHANGED_EVENT = "net.quaritor.mobicontrol.lifecycle.configuration_changed";

    private ConfigurationEvents(){
        // no op
    }

    public static Message createConfigurationEvent(final Configuration configuration){
        Preconditions.checkNotNull(configuration, "configuration parameter can't be null.");
        Bundle bundle = new Bundle();
        // Only the orientation is copied; the rest of the Configuration is dropped.
        bundle.putInt(ORIENTATION_KEY, configuration.orientation);
        return Message.create(CONFIGURATION_CHANGED_EVENT, "", bundle);
    }
}
