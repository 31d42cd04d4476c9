/*
 * Runs the permission check that PermissionMonitor triggers, asking the controller which requested
 * dangerous permissions are ungranted. If any are, it has the controller report the revocation,
 * which the controller limits to one report until a grant is reported. It also queues a
 * PERMISSION_GRANT pending action for the user, unless one is already queued or the AgentManager
 * check fails. When everything is granted it only logs; the grant report comes from the controller
 * after a successful pending-action request.
 */
package net.quaritor.mobicontrol.permission;

import android.content.Context;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.agent.AgentManager;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.pendingaction.PendingActionManager;
import net.quaritor.mobicontrol.pendingaction.PendingActionTypes;

import org.jetbrains.annotations.NotNull;

public class Generic60SelfPermissionMonitor extends PermissionMonitor {

    private final PermissionController permissionController;
    private final Context context;
    private final PendingActionManager pendingActionManager;
    private final AgentManager sdkChecker;
    private final Logger logger;

    @Inject
    public Generic60SelfPermissionMonitor(@NotNull final PermissionController permissionController,
                                          @NotNull final Context context,
                                          @NotNull final PendingActionManager pendingActionManager,
                                          @NotNull final AgentManager sdkChecker,
                                          @NotNull final Logger logger) {
        this.permissionController = permissionController;
        this.context = context;
        this.pendingActionManager = pendingActionManager;
        this.sdkChecker = sdkChecker;
        this.logger = logger;
    }

    @Override
    public void checkPermissions() {
        logger.debug("[Generic60SelfPermissionMonitor][checkAndHandlePermStatusChange] checking");
        if (permissionController.getUngrantedPermissions().isEmpty()) {
            logger.debug("[Generic60SelfPermissionMonitor][checkAndHandlePermStatusChange] All permissions are already granted");
        } else {
            logger.debug("[Generic60SelfPermissionMonitor][checkAndHandlePermStatusChange] Some permissions are not granted");
            permissionController.notifyPermissionsRevoked();

            // hasPendingAction keeps repeated checks from queuing a second PERMISSION_GRANT
            // action.
            if (!pendingActionManager.hasPendingAction(PendingActionTypes.PERMISSION_GRANT) && sdkChecker.isSupported()) {
                pendingActionManager.addPendingAction(new PendingPermissionAction(context));
            }
        }
    }
}
