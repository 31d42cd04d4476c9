/*
 * Reports a debug build from the FLAG_DEBUGGABLE bit of the agent's own application info, read on
 * every call rather than cached.
 */
package net.quaritor.mobicontrol.build;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.inject.Inject;

/**
 * Facts of the agent's build.
 */
public class BuildInfo {
    private final Context context;

    @Inject
    public BuildInfo(final Context context) {
        this.context = context;
    }

    public boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
