/*
 * Collects device, agent and network details from injected services and turns them into display
 * strings for a device-details screen. The constructor sets every field once, and the getters only
 * read these services, so calls can come in any order. Most getters hand off to a single service.
 * The configuration strings join the edition, an optional version and a summary. getWifiDetails
 * picks between connection text and a localized status message, using getIpAddress and
 * getResourceString.
 */
package net.quaritor.mobicontrol.ui.models;

import android.content.Context;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.comm.connection.settings.ConnectionSettings;
import net.quaritor.mobicontrol.admin.AdminModeDirector;
import net.quaritor.mobicontrol.admin.DeviceAdministrationManager;
import net.quaritor.mobicontrol.network.NetworkInfo;
import net.quaritor.mobicontrol.agent.AgentManager;
import net.quaritor.mobicontrol.agent.AgentVersion;
import net.quaritor.mobicontrol.util.DeviceInfo;
import net.quaritor.mobicontrol.util.StringUtils;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.configuration.AgentConfiguration;
import net.quaritor.mobicontrol.configuration.MdmVersionService;
import net.quaritor.mobicontrol.configuration.ConfigurationDetails;
import net.quaritor.mobicontrol.featurecontrol.feature.application.UnEnrollmentFeature;

public class BaseDeviceDetailsModel implements DeviceConfigurationModel {
    private final AgentConfiguration agentConfiguration;
    private final AgentManager agentManager;
    private final AgentVersion agentVersion;
    private final Context context;
    private final DeviceAdministrationManager deviceAdministrationManager;
    private final MdmVersionService mdmVersionService;
    private final NetworkInfo networkInfo;
    private final ConnectionSettings connectionSettings;
    private final AdminModeDirector adminModeDirector;
    private final UnEnrollmentFeature unEnrollmentFeature;

    @Inject
    public BaseDeviceDetailsModel(final NetworkInfo networkInfo, final DeviceAdministrationManager deviceAdministrationManager,
                                  final AgentManager agentManager, final AgentConfiguration agentConfiguration,
                                  final AdminModeDirector adminModeDirector, final AgentVersion agentVersion,
                                  final MdmVersionService mdmVersionService, final Context context, final ConnectionSettings connectionSettings,
                                  final UnEnrollmentFeature unEnrollmentFeature){
        this.networkInfo = networkInfo;
        this.deviceAdministrationManager = deviceAdministrationManager;
        this.agentManager = agentManager;
        this.agentConfiguration = agentConfiguration;
        this.agentVersion = agentVersion;
        this.mdmVersionService = mdmVersionService;
        this.context = context;
        this.adminModeDirector = adminModeDirector;
        this.connectionSettings = connectionSettings;
        this.unEnrollmentFeature = unEnrollmentFeature;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public String getIpAddress() {
        // Index 0 is passed through to networkInfo unchanged; getWifiDetails also reuses this
        // result.
        return networkInfo.getIpAddress(0);
    }

    @Override
    public String getManufacturer() {
        return DeviceInfo.getManufacturer();
    }

    @Override
    public String getModel() {
        return DeviceInfo.getModel();
    }

    @Override
    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    @Override
    public String getDeviceName() {
        // The name is returned only when it is present and does not contain the literal token
        // "%AUTONUM%". For example, "Tablet-%AUTONUM%" gives "", as does an absent name.
        final Optional<String> configuredServerDeviceName = connectionSettings.getDeviceName();
        return (configuredServerDeviceName.isPresent() && !configuredServerDeviceName.get().contains("%AUTONUM%"))? configuredServerDeviceName.get() : "";
    }

    @Override
    public boolean isConfigured() {
        return agentManager.isConfigured();
    }

    @Override
    public boolean isUnenrollBlocked() {
        // Blocking applies only when admin mode is configured but not currently active. In every
        // other case this returns false without asking unEnrollmentFeature.
        return adminModeDirector.isAdminModeConfigured() && !adminModeDirector.isAdminMode() ? unEnrollmentFeature.isBlocked() : false;
    }

    @Override
    public boolean isAdminActive() {
        return deviceAdministrationManager.isAdminActive();
    }

    @Override
    public String getConfigurationDetailsSimple() {
        // Short form with no version: "E, S" for edition E and summary S.
        StringBuilder sb = new StringBuilder();
        sb.append(agentConfiguration.getEditionInfo().getEdition());

        ConfigurationDetails mobiControlDetails = agentConfiguration.getConfigurationDetails();
        sb.append(", ").append(mobiControlDetails.getSummary());
        return sb.toString();
    }

    @Override
    public String getConfigurationDetails() {
        final StringBuilder sb = new StringBuilder();
        final String edition = agentConfiguration.getEditionInfo().getEdition();

        sb.append(edition);

        final Optional<String> version = mdmVersionService.getVersion();

        // Version is added only when present. Edition "E", version "1.2" and summary "S" give "E
        // (1.2), S"; without a version the result is "E, S".
        if(version.isPresent()){
            sb.append(" (")
              .append(version.get()).append(')');
        }

        final ConfigurationDetails mobiControlDetails = agentConfiguration.getConfigurationDetails();

        sb.append(", ").append(mobiControlDetails.getSummary());

        return sb.toString();
    }

    @Override
    public String getAgentVersion() {
        // Any package name containing "debug" adds the suffix. The format always puts a space
        // after the version name, so a non-debug build gives "2.0 " with a trailing space.
        final String debug = context.getPackageName().contains("debug") ? "debug" : "";
        return String.format("%s %s", agentVersion.getVersionName(), debug);
    }

    public String getWifiDetails() {
        String details;
        // When connected, the result is "name - ip", or just the IP if the name is empty. When not
        // connected, the result is the unreachable message if Wi-Fi is enabled, or the turned-off
        // message otherwise.
        if (getNetworkInfo().getWifiState() == NetworkInfo.WIFI_CONNECTED) {
            StringBuilder connectionBuilder = new StringBuilder();
            String wifiName = getNetworkInfo().getWifiName();
            /*little trick to escape adding extra spaces if getWifiName is empty*/
            if (StringUtils.isNotEmpty(wifiName)) {
                connectionBuilder.append(wifiName).append(" - ");
            }
            connectionBuilder.append(getIpAddress());
            details = connectionBuilder.toString();
        } else {
            details = getNetworkInfo().isWifiEnabled() ?
                      getResourceString(ConnectionMessages.CellularValueUnreachable) :
                      getResourceString(ConnectionMessages.WiFiIsTurnedOff);
        }
        return details;
    }

    /**
     * Looks up a localized string resource through the injected Context.
     */
    private String getResourceString(final int resId) {
        return context.getString(resId);
    }
}
