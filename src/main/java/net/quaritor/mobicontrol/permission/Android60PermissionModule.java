/*
 * Wires the runtime-permission implementations for Android M and later, as set by ModuleVersion.
 * PermissionController and PermissionMonitor bind to their Generic60 singletons, and the
 * PERMISSION_GRANT pending action maps to PermissionPendingActionFragment, which carries it out.
 */
package net.quaritor.mobicontrol.permission;

import android.os.Build;

import com.google.inject.Singleton;

import net.quaritor.mobicontrol.module.BaseModule;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.ModuleOptions;
import net.quaritor.mobicontrol.module.ModuleVersion;
import net.quaritor.mobicontrol.pendingaction.PendingActionTypes;

@ModuleOptions(loadByDefault = true)
@ModuleVersion(min = Build.VERSION_CODES.M)
@FeatureTag(value = "permission-control")
public class Android60PermissionModule extends BaseModule {
    @Override
    protected void configure() {
        bind(PermissionController.class).to(Generic60SelfPermissionController.class).in(Singleton.class);
        bind(PermissionMonitor.class).to(Generic60SelfPermissionMonitor.class).in(Singleton.class);

        getPendingActionWorkerBinder().addBinding(PendingActionTypes.PERMISSION_GRANT).to(PermissionPendingActionFragment.class);
    }
}
