/*
 * Drives runtime permission requests for the app and reports permission loss and recovery to the
 * DS over the MessageBus. requestPermissions asks through the activity once until the request
 * state is reset. onRequestPermissionsResult routes to onPermissionsRequestSkipped, which may
 * clear the PERMISSION_GRANT pending action, or to onPermissionsNotGranted. That shows either a
 * rationale dialog that asks again or a dialog that opens the app's settings page.
 * getUngrantedPermissions checks the dangerous permissions the package requests, read from
 * PackageManager and kept once non-empty.
 */
package net.quaritor.mobicontrol.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.quaritor.comm.MessageType;
import net.quaritor.comm.connection.settings.ConnectionSettings;
import net.quaritor.mobicontrol.agent.AgentManager;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.pendingaction.PendingActionManager;
import net.quaritor.mobicontrol.pendingaction.PendingActionTypes;
import net.quaritor.mobicontrol.util.func.collections.FluentList;
import net.quaritor.mobicontrol.util.func.functions.Function;

import org.jetbrains.annotations.NotNull;

public class Generic60SelfPermissionController implements PermissionController {

    final Context context;
    final Logger logger;
    private final PendingActionManager pendingActionManager;
    private final MessageBus messageSender;
    private final ConnectionSettings deviceNameProvider;
    private final AgentManager sdkChecker;

    /**
     * Set when a request is sent and cleared by resetRequestState; while it is set, further
     * requestPermissions calls are dropped, not queued.
     */
    private boolean requestInProgress;
    /**
     * Makes the reports alternate: a revoke message goes out only while this is false and sets it,
     * a grant message only while it is true and clears it, so repeated checks send no duplicates.
     */
    private boolean revokeReported;

    /**
     * Filled by readRequiredDangerousPermissions; an empty list counts as not yet read, so a
     * package with no dangerous permissions is queried again on every call.
     */
    private List<String> requiredDangerousPermissions;

    @Inject
    public Generic60SelfPermissionController(@NotNull final Context context,
                                             @NotNull final PendingActionManager pendingActionManager,
                                             @NotNull final MessageBus messageSender,
                                             @NotNull final ConnectionSettings deviceNameProvider,
                                             @NotNull final AgentManager sdkChecker,
                                             @NotNull final Logger logger) {
        this.context = context;
        this.pendingActionManager = pendingActionManager;
        this.messageSender = messageSender;
        this.deviceNameProvider = deviceNameProvider;
        this.sdkChecker = sdkChecker;
        this.logger = logger;

        requiredDangerousPermissions = new ArrayList<>();
    }

    @Override
    public void requestPermissions(final Activity activity, final List<String> permissions, final int requestCode) {
        logger.debug("[Generic60SelfPermissionController][requestPermissions] start");
        if (!requestInProgress) {
            // Only the first call in a cycle reaches the platform; the answer arrives later in
            // onRequestPermissionsResult.
            activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
            requestInProgress = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String permissions[], final int[] grantResults) {
        logger.debug("[Generic60SelfPermissionController][onRequestPermissionsResult] activity:%s, reqCode: %d, permissions: %s, grantResult: %s",
                activity, requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        // Nothing is reported or removed in this case; clearing the flag only lets the next
        // requestPermissions go through.
        if (permissions.length == 0) {
            // The request was interrupted for some reason.
            resetRequestState();
        } else {
            // Pairs each name with its result and keeps the denied ones, e.g. names [A, B] with
            // results [GRANTED, DENIED] leave [B].
            List<PermissionEntry> deniedPermissions = PermissionEntry.filterDenied(PermissionEntry.fromRequestResults(permissions, grantResults));

            if (deniedPermissions.isEmpty()) {
                // With no denial the result is handled like a skipped request.
                onPermissionsRequestSkipped(requestCode);
            } else {
                onPermissionsNotGranted(activity, requestCode, PermissionEntry.toNames(deniedPermissions));
            }
        }
    }

    @Override
    public void onPermissionsRequestSkipped(final int reqCode) {
        // Only requests started from the pending-action fragment report the grant and remove the
        // PERMISSION_GRANT action; other request codes just end the cycle.
        if (reqCode == PermissionRequestCodes.REQUEST_CODE_PENDING_ACTION) {
            notifyPermissionsGranted();
            if (pendingActionManager.hasPendingAction(PendingActionTypes.PERMISSION_GRANT)) {
                pendingActionManager.removePendingAction(PendingActionTypes.PERMISSION_GRANT);
            }
        }

        resetRequestState();
    }

    @Override
    public void onPermissionsNotGranted(final Activity activity, final int reqCode, final List<String> deniedPermissions) {
        // One denied permission for which the activity still allows a rationale is enough to pick
        // the rationale dialog over the settings dialog.
        boolean shouldShowPermissionRationale = FluentList.from(deniedPermissions).any(new Function<String, Boolean>() {
            @Override
            public Boolean apply(final String permission) {
                return activity.shouldShowRequestPermissionRationale(permission);
            }
        });

        // On this path requestInProgress stays set until the user presses the dialog's single
        // button, so requests made meanwhile are dropped.
        if (shouldShowPermissionRationale) {
            logger.debug("[Generic60SelfPermissionController][onRequestPermissionsResult] user didn't check \"Never ask again\"");
            showRationaleDialog(activity, deniedPermissions, reqCode);
        } else {
            logger.debug("[Generic60SelfPermissionController][onRequestPermissionsResult] user checked \"Never ask again\"");
            showNeverAskAgainDialog(activity);
        }
    }

    @Override
    public void resetRequestState() {
        requestInProgress = false;
    }

    @Override
    public List<String> getUngrantedPermissions() {
        // Rechecks each cached permission against the current grant state on every call, so a
        // permission revoked in settings shows up without rereading the package.
        return FluentList.from(readRequiredDangerousPermissions()).filter(new Function<String, Boolean>() {
            @Override
            public Boolean apply(final String name) {
                return !isPermissionGranted(name);
            }
        }).toList();
    }

    @Override
    public void notifyPermissionsRevoked() {
        // Sent at most once until a grant is reported, and only when the AgentManager check
        // passes; a missing device name is put into the %DeviceName% placeholder as an empty
        // string.
        if (!revokeReported && sdkChecker.isSupported()) {
            revokeReported = true;
            String deviceName = deviceNameProvider.getDeviceName().or("");
            String messageText = context.getString(ConnectionMessages.str_report_user_revoked_permissions).replace("%DeviceName%", deviceName);
            messageSender.sendMessage(DsMessage.create(messageText, MessageType.CUSTOM_MESSAGE));
        }
    }

    @Override
    public void notifyPermissionsGranted() {
        // Mirrors notifyPermissionsRevoked: a grant report goes out only after a revoke was
        // reported, and clearing the flag lets a later revoke be reported again.
        if (revokeReported && sdkChecker.isSupported()) {
            revokeReported = false;
            String deviceName = deviceNameProvider.getDeviceName().or("");
            String messageText = context.getString(ConnectionMessages.str_report_user_granted_permissions).replace("%DeviceName%", deviceName);
            messageSender.sendMessage(DsMessage.create(messageText, MessageType.CUSTOM_MESSAGE));
        }
    }

    @Override
    public boolean isPermissionGranted(final String name) {
        return context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    private void showNeverAskAgainDialog(final Activity activity) {
        // Dialogs are built and shown on the UI thread, so the work is posted to the activity's.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog cannot be cancelled, so its single button is the only way out of it.
                new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Material_Light_Dialog))
                        .setTitle(ConnectionMessages.str_permission_rational_dialog_title)
                        .setMessage(ConnectionMessages.str_permission_rational_never_ask_dialog_msg)
                        .setCancelable(false)
                        .setPositiveButton(ConnectionMessages.str_permission_dialog_ok_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The cycle ends before the settings page opens, so the next check
                                // can request again.
                                resetRequestState();

                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                activity.startActivity(intent);
                            }
                        })
                        .create().show();
            }
        });
    }

    private void showRationaleDialog(final Activity activity, final List<String> permissions, final int reqCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Material_Light_Dialog))
                        .setTitle(ConnectionMessages.str_permission_rational_dialog_title)
                        .setMessage(ConnectionMessages.str_permission_rational_dialog_msg)
                        .setCancelable(false)
                        .setPositiveButton(ConnectionMessages.str_permission_dialog_ok_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The flag is cleared first; otherwise requestPermissions would
                                // see the unfinished cycle and drop this repeat of the same denied
                                // permissions and request code.
                                resetRequestState();
                                requestPermissions(activity, permissions, reqCode);
                            }
                        })
                        .create().show();
            }
        });
    }

    private List<String> readRequiredDangerousPermissions() {
        // A non-empty cache is returned as is; an empty one triggers a fresh PackageManager query.
        if (!requiredDangerousPermissions.isEmpty()) {
            return requiredDangerousPermissions;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> requestedPermissions = Arrays.asList(packageInfo.requestedPermissions);
            requiredDangerousPermissions = findDangerousPermissions(requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("[Generic60SelfPermissionController][readPackageRequiredDangerousPermissions] failed to retrieve permissions", e);
        }

        return requiredDangerousPermissions;
    }

    private List<String> findDangerousPermissions(final Collection<String> permissions) {
        return FluentList.from(permissions).filter(new Function<String, Boolean>() {
            @Override
            public Boolean apply(final String item) {
                Boolean result = false;
                try {
                    PermissionInfo info = context.getPackageManager().getPermissionInfo(item, PackageManager.GET_META_DATA);
                    // Only the base protection level is compared, so extra flag bits above
                    // PROTECTION_MASK_BASE do not stop a dangerous permission from matching.
                    if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        result = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    logger.debug("[Generic60SelfPermissionController][findDangerousPermissions] ignoring custom permission", e);
                }
                return result;
            }
        }).toList();
    }
}
