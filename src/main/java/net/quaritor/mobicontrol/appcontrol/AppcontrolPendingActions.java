/*
 * Builds the pending action that asks the user to uninstall a package, with a localized title and
 * description and an id derived only from the package name.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.Context;

import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.pendingaction.PendingAction;

/**
 * Pending actions of application control: asking the user to uninstall a package.
 */
public final class AppcontrolPendingActions {

    static final String UNINSTALL = "app_uninstall";

    private AppcontrolPendingActions() {
    }

    public static PendingAction createUninstallAction(final Context context, final String packageName) {
        return new PendingAction(UNINSTALL, createId(packageName),
                context.getString(R.string.str_pending_uninstall, packageName),
                context.getString(R.string.str_pending_uninstall_descr, packageName));
    }

    /**
     * Example: com.example.app gives app_uninstall:com.example.app, so the same package always
     * maps to the same id.
     */
    public static String createId(final String packageName) {
        return UNINSTALL + ":" + packageName;
    }
}
