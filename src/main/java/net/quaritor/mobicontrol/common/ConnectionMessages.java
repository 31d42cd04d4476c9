package net.quaritor.mobicontrol.common;

/**
 * Holds string resource ids as static int fields named after their resources, so callers look text
 * up through this class rather than R. Despite the class name, the strings cover connectivity,
 * accounts and VPN, profiles, package downloads and installs, permissions and enterprise service
 * status.
 */
public final class ConnectionMessages {

	/**
	 * Texts for an unreachable cellular value and for Wi-Fi being turned off.
	 */
	public static int CellularValueUnreachable = R.string.CellularValueUnreachable;
	public static int WiFiIsTurnedOff = R.string.WiFiIsTurnedOff;
	public static int agent_debug_report = R.string.agent_debug_report;
	public static int app_name = R.string.app_name;
	/**
	 * Error texts for creating and updating an account and for VPN configuration and setting a VPN
	 * profile.
	 */
	public static int error_creating_account = R.string.error_creating_account;
	public static int error_updating_account = R.string.error_updating_account;
	public static int error_vpn_config = R.string.error_vpn_config;
	public static int error_vpn_set_profile = R.string.error_vpn_set_profile;
	public static int item_unknown = R.string.item_unknown;
	public static int mandatory = R.string.mandatory;
	public static int msg_poc_agent = R.string.msg_poc_agent;
	/**
	 * Titles and an unknown-status text used for profiles.
	 */
	public static int profile_configuration_title = R.string.profile_configuration_title;
	public static int profile_packages_title = R.string.profile_packages_title;
	public static int profile_status_unknown = R.string.profile_status_unknown;
	public static int profiles_title = R.string.profiles_title;
	/**
	 * The _format ids name strings meant as format patterns for progress and completion
	 * notifications; callers must supply the arguments those patterns expect.
	 */
	public static int pvp_download_progress_notification_format = R.string.pvp_download_progress_notification_format;
	public static int pvp_download_progress_packages_format = R.string.pvp_download_progress_packages_format;
	public static int pvp_installation_complete = R.string.pvp_installation_complete;
	public static int pvp_installation_complete_success_format = R.string.pvp_installation_complete_success_format;
	public static int pvp_installation_complete_with_failures_format = R.string.pvp_installation_complete_with_failures_format;
	public static int pvp_installation_progress_notification_format = R.string.pvp_installation_progress_notification_format;
	/**
	 * Text for a REST connection that cannot be made.
	 */
	public static int rest_cannot_connect = R.string.rest_cannot_connect;
	public static int self_serve = R.string.self_serve;
	public static int str_error_invalid_params = R.string.str_error_invalid_params;
	/**
	 * Texts for pending permissions, the rationale dialog and its never-ask variant, and the
	 * dialog's OK button.
	 */
	public static int str_pending_permission = R.string.str_pending_permission;
	public static int str_pending_permission_descr = R.string.str_pending_permission_descr;
	public static int str_permission_dialog_ok_btn = R.string.str_permission_dialog_ok_btn;
	public static int str_permission_rational_dialog_msg = R.string.str_permission_rational_dialog_msg;
	public static int str_permission_rational_dialog_title = R.string.str_permission_rational_dialog_title;
	public static int str_permission_rational_never_ask_dialog_msg = R.string.str_permission_rational_never_ask_dialog_msg;
	/**
	 * Report texts for permissions the user granted or revoked.
	 */
	public static int str_report_user_granted_permissions = R.string.str_report_user_granted_permissions;
	public static int str_report_user_revoked_permissions = R.string.str_report_user_revoked_permissions;
	/**
	 * Status texts of the enterprise service: install with admin active or inactive, complete,
	 * failed or pending; uninstall complete, failed or pending; and unknown.
	 */
	public static int str_status_enterprise_service_install_admin_active = R.string.str_status_enterprise_service_install_admin_active;
	public static int str_status_enterprise_service_install_admin_inactive = R.string.str_status_enterprise_service_install_admin_inactive;
	public static int str_status_enterprise_service_install_complete = R.string.str_status_enterprise_service_install_complete;
	public static int str_status_enterprise_service_install_fail = R.string.str_status_enterprise_service_install_fail;
	public static int str_status_enterprise_service_install_pending = R.string.str_status_enterprise_service_install_pending;
	public static int str_status_enterprise_service_uninstall_complete = R.string.str_status_enterprise_service_uninstall_complete;
	public static int str_status_enterprise_service_uninstall_fail = R.string.str_status_enterprise_service_uninstall_fail;
	public static int str_status_enterprise_service_uninstall_pending = R.string.str_status_enterprise_service_uninstall_pending;
	public static int str_status_enterprise_service_unknown = R.string.str_status_enterprise_service_unknown;
}
