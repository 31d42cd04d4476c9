/*
 * Looks up the versionName of the agent's own package through PackageManager on each call.
 */
package net.quaritor.mobicontrol.agent;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;

/**
 * The installed agent's version, from its package.
 */
public class AgentVersion {
    private final Context context;

    @Inject
    public AgentVersion(final Context context) {
        this.context = context;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the running app's own package, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
