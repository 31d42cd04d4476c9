package net.quaritor.mobicontrol.profile;

import com.google.inject.Inject;

import java.util.Map;

import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationStatus;

/**
 * <p>Maps between the configuration profile status and a localizable string name.</p>
 */
public class ProfileStatusMapper {
    private final Map<ConfigurationStatus, Integer> statusCodes;

    @Inject
    public ProfileStatusMapper(Map<ConfigurationStatus, Integer>statusCodes){
        this.statusCodes = statusCodes;
    }

    /**
     * <p>Returns the string resource id for the given configuration status</p>
     * @param status The configuration status.
     * @return The status name resource id.
     */
    public int getStatus(ConfigurationStatus status) {
        if (statusCodes.containsKey(status)) return statusCodes.get(status);

        return ConnectionMessages.profile_status_unknown;
    }
}
