package net.quaritor.mobicontrol.profile;

import com.google.inject.Inject;

import java.util.Map;

import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationStatus;

/**
 * <p>Maps between the configuration profile status and a localizable string name.</p>
 */
public class ProfileStatusMapper {
    private final Map<ConfigurationStatus, Integer> statusNames;

    @Inject
    public ProfileStatusMapper(Map<ConfigurationStatus, Integer>statusNames){
        this.statusNames = statusNames;
    }

    /**
     * <p>Returns the string resource id for the given configuration status</p>
     * @param status The configuration status.
     * @return The status name resource id.
     */
    public int getStatus(ConfigurationStatus status) {
        if (statusNames.containsKey(status)) return statusNames.get(status);

        return ConnectionMessages.profile_status_unknown;
    }
}
