/*
 * Pending action of type PERMISSION_GRANT whose title and description are localized strings read
 * from the given Context when it is built; Generic60SelfPermissionMonitor queues it when
 * permissions are missing.
 */
package net.quaritor.mobicontrol.permission;

import android.content.Context;

import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.pendingaction.PendingAction;
import net.quaritor.mobicontrol.pendingaction.PendingActionTypes;

public class PendingPermissionAction extends PendingAction {
    public PendingPermissionAction(final Context context) {
        super(PendingActionTypes.PERMISSION_GRANT,
                context.getString(ConnectionMessages.str_pending_permission),
                context.getString(ConnectionMessages.str_pending_permission_descr));
    }
}
