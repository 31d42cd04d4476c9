/*
 * String constants naming pending action types; the class cannot be instantiated.
 */
package net.quaritor.mobicontrol.pendingaction;

public final class PendingActionTypes {
    public static final String PERMISSION_GRANT = "permission_grant";

    private PendingActionTypes() {
    }
}
