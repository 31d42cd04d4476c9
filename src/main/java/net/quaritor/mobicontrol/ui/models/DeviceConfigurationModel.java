/*
 * A read-only view of device facts, agent state and configuration text; UiModule binds it to
 * BaseDeviceDetailsModel, which supplies the values.
 */
package net.quaritor.mobicontrol.ui.models;

/**
 * What a device-details screen shows of the device and the agent.
 */
public interface DeviceConfigurationModel {
    String getIpAddress();

    String getManufacturer();

    String getModel();

    String getOsVersion();

    String getDeviceName();

    boolean isConfigured();

    boolean isUnenrollBlocked();

    boolean isAdminActive();

    String getConfigurationDetailsSimple();

    String getConfigurationDetails();

    String getAgentVersion();
}
