/*
 * Binds the packager's shared pieces: one status reporter for the whole injector, the uninstall
 * listener, the broadcast relay, and manual installs through ManualPackageInstaller. It also adds
 * two script commands to the shared name-to-command map and provides the app's private files
 * folder as the data directory string.
 */
package net.quaritor.mobicontrol.packager;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.MapBinder;

import net.quaritor.mobicontrol.BroadcastReceiver.SystemBroadcastRelay;
import net.quaritor.mobicontrol.environment.DataDirectory;
import net.quaritor.mobicontrol.script.ScriptCommand;

/**
 * The package jobs: status reports, package script commands and the package-removed relay. The
 * processors come from {@link PackageProcessorModule} or, on Zebra devices, {@link ZebraPackageProcessorModule}.
 */
public class PackagerModule extends AbstractModule {
    @Override
    protected void configure() {
        // Singleton, so every processor reports through the same reporter instance.
        bind(PackageStatusReporter.class).in(Singleton.class);
        bind(PackageUninstalledListener.class);
        bind(SystemBroadcastRelay.class);
        bind(PackageInstaller.class).to(ManualPackageInstaller.class);
        // MapBinder merges these entries with those that other modules add to the same
        // String-to-ScriptCommand map; a duplicate name makes injector creation fail.
        final MapBinder<String, ScriptCommand> commands = MapBinder.newMapBinder(binder(), String.class, ScriptCommand.class);
        commands.addBinding(AbortPackageCommand.COMMAND_NAME).to(AbortPackageCommand.class);
        commands.addBinding(UninstallPackageCommand.COMMAND_NAME).to(UninstallPackageCommand.class);
    }

    @Provides
    @DataDirectory
    String provideDataDirectory(Context context) {
        return context.getFilesDir().getPath();
    }
}
