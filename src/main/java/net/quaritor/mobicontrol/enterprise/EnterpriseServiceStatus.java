/*
 * Lists the states of the MDM service package, such as install, uninstall and device admin state.
 * Each state carries a numeric code, a fixed English description and the id of a localized string.
 * EnterpriseStatusHelper compares statuses by code, so every code must stay unique: two constants
 * sharing a code would make a change between them go unnoticed.
 */
package net.quaritor.mobicontrol.enterprise;

import android.content.Context;

import net.quaritor.mobicontrol.common.ConnectionMessages;

import org.jetbrains.annotations.NotNull;

/**
 * Enterprise(MDM) service agent status type
 */
public enum EnterpriseServiceStatus {

    /**
     * Negative codes mark failures, zero is unknown, and positive codes mark completed, active,
     * inactive or pending states.
     */
    UNKNOWN(0,
            ConnectionMessages.str_status_enterprise_service_unknown,
            "Unknown MDM Service APK status"),
    INSTALL_FAIL(-1,
            ConnectionMessages.str_status_enterprise_service_install_fail,
            "MDM Service APK Installation Failure"),
    UNINSTALL_FAIL(-2,
            ConnectionMessages.str_status_enterprise_service_uninstall_fail,
            "MDM Service APK Uninstallation Failure"),
    INSTALL_COMPLETE(1,
            ConnectionMessages.str_status_enterprise_service_install_complete,
            "MDM Service APK Installation Complete"),
    INSTALL_ACTIVE(2,
            ConnectionMessages.str_status_enterprise_service_install_admin_active,
            "MDM Service APK is Admin Active"),
    INSTALL_INACTIVE(3,
            ConnectionMessages.str_status_enterprise_service_install_admin_inactive,
            "MDM Service APK is no longer Admin Active"),
    INSTALL_PENDING(4,
            ConnectionMessages.str_status_enterprise_service_install_pending,
            "MDM Service APK Installation Pending"),
    UNINSTALL_COMPLETE(5,
            ConnectionMessages.str_status_enterprise_service_uninstall_complete,
            "MDM Service APK Uninstallation Complete"),
    UNINSTALL_PENDING(6,
            ConnectionMessages.str_status_enterprise_service_uninstall_pending,
            "MDM Service APK Uninstallation Pending");

    private final int statusCode;

    private final String defaultDescription;

    /**
     * Passed to Context.getString, so it must be a string resource id.
     */
    private final int localizedDescriptionId;

    /**
     * The arguments come in the order code, resource id, description, which differs from the order
     * of the field declarations.
     */
    EnterpriseServiceStatus(final int statusCode, final int localizedDescriptionId, final String description) {
        this.statusCode = statusCode;
        this.localizedDescriptionId = localizedDescriptionId;
        this.defaultDescription = description;
    }

    /**
     * Get status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Fixed English text, used for logging, and never localized.
     */
    public String getDescription() {
        return defaultDescription;
    }

    private int getLocalizedDescriptionId() {
        return localizedDescriptionId;
    }

    /**
     * Static and tied to the caller's context, so the text follows that context's locale and
     * resources; an id that is not a valid string resource makes getString throw.
     */
    public static String getLocalizedDescription(@NotNull final Context context, final EnterpriseServiceStatus status) {
        return context.getString(status.getLocalizedDescriptionId());
    }
}
