/*
 * Republishes the app's generated layout resource ids as public static int fields, each named
 * exactly like its R.layout entry and set by copying that entry when the class is first
 * initialized. A value read here is the same int as the R.layout entry it copies, so it can stand
 * wherever that entry is used, such as inflating a layout file. The fields are not final, so they
 * are not compile-time constants: readers fetch the current field value at run time instead of
 * having it inlined, and none of them can serve as a switch case label. No field is assigned again
 * anywhere in this file.
 */
package net.quaritor.mobicontrol.common;

/**
 * Holds only static fields, each initialized directly from R.layout, so a layout file that is
 * removed or renamed makes this class fail to compile rather than fail later at run time.
 */
public final class LayoutIds {

	/**
	 * A layout id names a whole layout file to inflate, not a view inside one, so these values are
	 * never interchangeable with the R.id values kept in ViewIds.
	 */
	public static int wifi_ap_list = R.layout.wifi_ap_list;
	public static int wifi_ap_configuration_dialog = R.layout.wifi_ap_configuration_dialog;
	public static int wifi_ap_item = R.layout.wifi_ap_item;
	
	/**
	 * The three device_configuration_list entries are distinct ids despite the shared prefix;
	 * swapping one for another still compiles but inflates a different file.
	 */
	public static int device_configuration_list_item = R.layout.device_configuration_list_item;
	public static int device_configuration_list_section = R.layout.device_configuration_list_section;
	public static int device_configuration_list_header = R.layout.device_configuration_list_header;

	/**
	 * Prefixes are mixed, as with app_catalog and fragment_application_catalog, because every
	 * field copies its resource name verbatim; renaming a field alone is fine, but the right-hand
	 * name must match the layout file.
	 */
	public static int app_catalog_tabs_indicator = R.layout.app_catalog_tabs_indicator;
	public static int app_catalog_list_item = R.layout.app_catalog_list_item;
	public static int fragment_application_catalog_details = R.layout.fragment_application_catalog_details;
	public static int fragment_application_catalog_setting = R.layout.fragment_application_catalog_setting;
	public static int fragment_application_catalog = R.layout.fragment_application_catalog;

	public static int fragment_content_management_details = R.layout.fragment_content_management_details;
	public static int fragment_content_management_setting = R.layout.fragment_content_management_setting;
	public static int fragment_content_management = R.layout.fragment_content_management;

	/**
	 * list_item, list_item_simple_1 and list_item_badged are three unrelated layout ids; this
	 * class makes no choice between them, so whichever field a caller reads decides which file is
	 * used.
	 */
	public static int list_item = R.layout.list_item;
	public static int list_item_simple_1 = R.layout.list_item_simple_1;
	public static int list_item_badged = R.layout.list_item_badged;
	public static int fragment_content_management_versions = R.layout.fragment_content_management_versions;

	public static int password_dialog = R.layout.password_dialog;
	/**
	 * This menu field holds a layout id while ViewIds.menu holds a view id; the shared name does
	 * not make the values equal, and using one in place of the other targets the wrong resource.
	 */
	public static int menu = R.layout.menu;
	public static int device_password_dialog = R.layout.device_password_dialog;
	public static int aes_password_dialog = R.layout.aes_password_dialog;
	public static int login_password_dialog = R.layout.login_password_dialog;

	public static int eas_password_dlg = R.layout.eas_password_dlg;
	public static int enrollment = R.layout.enrollment;
	public static int ipe_password_dlg = R.layout.ipe_password_dlg;
	public static int dialog_activity = R.layout.dialog_activity;
	public static int fragment_dialog = R.layout.fragment_dialog;

	/**
	 * splash and splash_installer are separate files with separate ids; neither refers to the
	 * other.
	 */
	public static int splash = R.layout.splash;
	public static int splash_installer = R.layout.splash_installer;

	public static int credential_storage_password_dialog = R.layout.credential_storage_password_dialog;
	/**
	 * action_bar also exists in ViewIds with an R.id value, and the same clash of names occurs for
	 * scanning_status further down; in each pair the two ints come from different resource tables.
	 */
	public static int action_bar = R.layout.action_bar;
	public static int content = R.layout.content;
	public static int debug = R.layout.debug;

	public static int log = R.layout.log;
	public static int log_event = R.layout.log_event;

	public static int fragment_device_details = R.layout.fragment_device_details;
	public static int content_library_row_file = R.layout.content_library_row_file;
	public static int content_library_row_directory = R.layout.content_library_row_directory;
	public static int content_library_row_version = R.layout.content_library_row_version;
	public static int content_library_row_header = R.layout.content_library_row_header;

	public static int kiosk_userweb = R.layout.kiosk_userweb;
	public static int script = R.layout.script;

	public static int notifications_list= R.layout.notifications_list;

	public static int tnc_activity = R.layout.tnc_activity;

	public static int listview_icon_with_sash = R.layout.listview_icon_with_sash;
	public static int messagebox_dialog = R.layout.messagebox_dialog;

	//Mobiscan
	public static int mobiscan_capture = R.layout.mobiscan_capture;
	/**
	 * Each variant is its own layout file with its own id: scanning_progress comes in four
	 * spellings (plain, vertical, upside_down, vertical_upside_down) and switch_buttons_view in
	 * the same four, and nothing here maps one variant to another, so a caller must read the exact
	 * field it needs.
	 */
	public static int mobiscan_demo = R.layout.mobiscan_demo;
	public static int scanning_progress = R.layout.scanning_progress;
	public static int scanning_progress_vertical = R.layout.scanning_progress_vertical;
	public static int scanning_progress_upside_down = R.layout.scanning_progress_upside_down;
	public static int scanning_progress_vertical_upside_down = R.layout.scanning_progress_vertical_upside_down;
	/**
	 * The spelling scaner is part of the resource name, so this initializer compiles only while
	 * the layout file keeps that exact name.
	 */
	public static int scanning_progress_scaner = R.layout.scanning_progress_scaner;
	public static int switch_buttons_view = R.layout.switch_buttons_view;
	public static int switch_buttons_view_vertical = R.layout.switch_buttons_view_vertical;
	public static int switch_buttons_view_upside_down = R.layout.switch_buttons_view_upside_down;
	public static int switch_buttons_view_vertical_upside_down = R.layout.switch_buttons_view_vertical_upside_down;
	public static int scanning_status = R.layout.scanning_status;
	public static int scanning_status_camera = R.layout.scanning_status_camera;

	public static int fragment_support = R.layout.fragment_support;
	public static int fragment_event_log = R.layout.fragment_event_log;

	public static int listview_icon_with_sash_app_cat = R.layout.listview_icon_with_sash_app_cat;
	public static int event_log_activity = R.layout.event_log_activity;
	
	public static int pcp_main = R.layout.pcp_main;
	
	public static int fragment_config = R.layout.fragment_config;
	public static int unknown_market = R.layout.unknown_market;
	/**
	 * Three dialog variants sit here by suffix, vertical, vertical_upside_down and
	 * horizontal_upside_down, each read independently of the others.
	 */
	public static int dialog_vertical = R.layout.dialog_vertical;
	public static int dialog_vertical_upside_down = R.layout.dialog_vertical_upside_down;
	public static int dialog_horizontal_upside_down = R.layout.dialog_horizontal_upside_down;
	public static int mobiscan_main = R.layout.mobiscan_main;
	/**
	 * The profiles_ and profile_ entries below are separate layout files; sharing a stem gives
	 * them no link in code.
	 */
	public static int fragment_profiles_list = R.layout.fragment_profiles_list;
	public static int profiles_list_header = R.layout.profiles_list_header;
	public static int profiles_list_item = R.layout.profiles_list_item;
	public static int profiles_detail_list_item_package = R.layout.profiles_detail_list_item_package;
	public static int profiles_detail_list_item = R.layout.profiles_detail_list_item;

	public static int profile_details_dialog = R.layout.profile_details_dialog;
	public static int fragment_profile_details = R.layout.fragment_profile_details;
	public static int profile_packages_progress = R.layout.profile_packages_progress;
	
	public static int kb_alert_dialog_progress = R.layout.kb_alert_dialog_progress;
	public static int kb_progress_dialog = R.layout.kb_progress_dialog;
	public static int tc_dialog = R.layout.tc_dialog;
	public static int two_fields_dialog = R.layout.two_fields_dialog;
	public static int scanning_in_progress = R.layout.scanning_in_progress;
	public static int pre_scan = R.layout.pre_scan;

	public static int wait_admin_dialog = R.layout.wait_admin_dialog;
	
	public static int failed_password_dialog = R.layout.failed_password_dialog;
	public static int auth_login_password_dialog = R.layout.auth_login_password_dialog;
	public static int kiosk_administrator_password_dialog = R.layout.kiosk_administrator_password_dialog;
	public static int user_trust_dialog = R.layout.user_trust_dialog;
	
	public static int fragment_message_center = R.layout.fragment_message_center;
	public static int message_list_item = R.layout.message_list_item;
	public static int fragment_message_details = R.layout.fragment_message_details;

	public static int watermark_poc = R.layout.watermark_poc;
	public static int screenshot_view = R.layout.screenshot_view;
	
	public static int lockdown_http_auth_dialog = R.layout.lockdown_http_auth_dialog;

	public static int sliding_menu_layout = R.layout.sliding_menu_layout;

	public static int policy_notification_rowlayout = R.layout.policy_notification_rowlayout;
	public static int popup_menu_item = R.layout.popup_menu_item;
	public static int popup_menu_rotatable = R.layout.popup_menu_rotatable;

	public static int rotatable_enrollment_url_validation_progress_dialog = R.layout.rotatable_enrollment_url_validation_progress_dialog;

	public static int kickoff = R.layout.kickoff;
	public static int kickoff_item = R.layout.kickoff_item;

	/**
	 * pull_view and refresh_view each come in a plain and a _light file, giving four independent
	 * ids.
	 */
	public static int pull_view = R.layout.pull_view;
	public static int pull_view_light = R.layout.pull_view_light;
	public static int refresh_view = R.layout.refresh_view;
	public static int refresh_view_light = R.layout.refresh_view_light;
	
	public static int profile_package_download_notification = R.layout.profile_package_download_notification;
	public static int pending_actions = R.layout.pending_actions;
	
	/**
	 * The single-choice and multiple-choice list rows are two files with two ids; either may be
	 * read on its own.
	 */
	public static int list_item_single_choice = R.layout.list_item_single_choice;
	public static int list_item_multiple_choice = R.layout.list_item_multiple_choice;

	public static int spinner_item = R.layout.spinner_item;
	public static int debug_database_list_item = R.layout.debug_database_list_item;
}
