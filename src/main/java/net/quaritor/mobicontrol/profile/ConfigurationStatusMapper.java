package net.quaritor.mobicontrol.profile;

import android.content.Context;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.Map;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationSpecification;
import net.quaritor.mobicontrol.profile.data.model.PackageStatus;
import net.quaritor.mobicontrol.profile.data.model.PackageStatusExplanations;
import net.quaritor.mobicontrol.profile.data.model.PackageStatusNames;
import net.quaritor.mobicontrol.profile.data.model.PayloadStatus;

/**
 * <p>Maps configuration profile status and configuration specification to string names.</p>
 */
public class ConfigurationStatusMapper {
    private final Map<ConfigurationSpecification, Integer> configurationNames;
    private final Map<PayloadStatus, Integer> payloadStatusNames;
    private final Map<PackageStatus, Integer> packageStatusNames;
    private final Map<PackageStatus, Integer> packageExplanations;
    private final Context context;
    private final Logger logger;

    /**
     * <p>Contructor.</p>
     * @param context The context.
     * @param configurationNames Map of configuration specifications.
     * @param payloadStatusNames Map of payload status values.
     * @param packageStatusNames Map of package status names.
     * @param packageExplanations Map of package explanations.
     * @param logger The logger.
     */
    @Inject
    public ConfigurationStatusMapper(Context context,
                                     Map<ConfigurationSpecification,Integer> configurationNames,
                                     Map<PayloadStatus,Integer> payloadStatusNames,
                                     @PackageStatusNames Map<PackageStatus,Integer> packageStatusNames,
                                     @PackageStatusExplanations Map<PackageStatus,Integer> packageExplanations,
                                     Logger logger) {
        this.context = context;
        this.packageStatusNames = Collections.unmodifiableMap(packageStatusNames);
        this.payloadStatusNames = Collections.unmodifiableMap(payloadStatusNames);
        this.logger = logger;
        this.configurationNames = Collections.unmodifiableMap(configurationNames);
        this.packageExplanations = Collections.unmodifiableMap(packageExplanations);
    }

    /**
     * <p>Returns the localized description of the given configuration specification</p>
     * @param config The configuration specification.
     * @return The name.
     */
    public String getConfigurationName(ConfigurationSpecification config) {
        if (configurationNames.containsKey(config))
            return context.getString(configurationNames.get(config));
        else
            return context.getString(configurationNames.get(ConfigurationSpecification.NOT_SPECIFIED));
    }

    /**
     * <p>Returns the localized description of the given configuration specification identifier</p>
     * @param value The configuration specification identifier.
     * @return The name.
     */
    public String getConfigurationNameFromValue(String value) {
        String result;
        try {
            result = getConfigurationName(ConfigurationSpecification.fromValue(value));
        } catch (Exception e) {
            result = getConfigurationName(ConfigurationSpecification.NOT_SPECIFIED);
        }
        return result;
    }

    /**
     * <p>Returns the localized description of the given payload status</p>
     * @param payloadStatus The payload status.
     * @return The name.
     */
    public String getNameForPayloadStatus(PayloadStatus payloadStatus){
        String result;
        try {
            result = context.getString(payloadStatusNames.get(payloadStatus));
        }
        catch (Exception e){
            logger.error("[DeviceConfigurationMapper][getNameForPayloadStatus] ", e);
            result = "";
        }
        return result;
    }

    /**
     * <p>Returns the localized name of the given package status</p>
     * @param packageStatus The package status.
     * @return The name.
     */
    public String getNameForPackageStatus(PackageStatus packageStatus){
        String result;
        try {
            result = context.getString(packageStatusNames.get(packageStatus));
        }
        catch (Exception e){
            logger.error("[DeviceConfigurationMapper][getNameForPackageStatus] ", e);
            result = "";
        }
        return result;
    }

    /**
     * <p>Returns the localized explanation for the given package status</p>
     * @param packageStatus The package status.
     * @return The name.
     */
    public String getExplanationForPackageStatus(PackageStatus packageStatus){
        String result;
        try {
            result = context.getString(packageExplanations.get(packageStatus));
        }
        catch (Exception e){
            logger.error("[DeviceConfigurationMapper][getExplanationForPackageStatus] ", e);
            result = "";
        }
        return result;
    }
}
