/*
 * Wires the application-control interfaces to their implementations, adds the home_shortcut entry
 * to the shared script-command map and an uninstall worker to the pending-action map, and provides
 * one ApplicationPolicy built from the Context.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.app.enterprise.ApplicationPolicy;
import android.content.Context;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.MapBinder;

import java.util.concurrent.Executor;

import net.quaritor.concurrent.TaskExecutor;
import net.quaritor.mobicontrol.module.BaseModule;
import net.quaritor.mobicontrol.script.ScriptCommand;

/**
 * Binds application control: the installed-app queries, launch blocking, blacklists, the app list
 * cache, app run control with its uninstall requests, app data backup and the home_shortcut command.
 */
public class AppControlModule extends BaseModule {

    @Override
    protected void configure() {
        // The singleton scope belongs to the ApplicationManager key, and ApplicationService links
        // to that key, so both inject the same GenericApplicationManager.
        bind(ApplicationManager.class).to(GenericApplicationManager.class).in(Singleton.class);
        bind(ApplicationService.class).to(ApplicationManager.class);
        bind(ApplicationControlManager.class).to(GenericApplicationControlManager.class).in(Singleton.class);
        bind(ApplicationBlackListManager.class).to(DefaultApplicationBlackListManager.class);
        bind(ApplicationListCollector.class).to(DeviceApplicationsListCollector.class);
        bind(HomeShortcutManager.class).to(SamsungHomeShortcutManager.class);
        bind(GenericProgramControlProcessor.class).in(Singleton.class);
        // The background thread of DeviceApplicationsListCollector.
        bind(Executor.class).to(TaskExecutor.class);
        // MapBinder merges entries from every module into one Map<String, ScriptCommand>; a second
        // binding for HomeShortcutCommand.NAME would make injector creation fail.
        MapBinder.newMapBinder(binder(), String.class, ScriptCommand.class)
                .addBinding(HomeShortcutCommand.NAME).to(HomeShortcutCommand.class);
        // Declares the pending action workers' map on every Android version.
        getPendingActionWorkerBinder().addBinding(AppcontrolPendingActions.UNINSTALL).to(UninstallPendingActionFragment.class);
    }

    @Provides
    @Singleton
    ApplicationPolicy provideApplicationPolicy(final Context context) {
        return new ApplicationPolicy(context);
    }
}
