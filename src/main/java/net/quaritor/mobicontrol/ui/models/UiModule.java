/*
 * Guice bindings for the UI: the device-details interface resolves to its base model, pending
 * actions join the badge provider set that BadgeManager receives, and one orientation monitor is
 * shared.
 */
package net.quaritor.mobicontrol.ui.models;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;

import net.quaritor.mobicontrol.orientation.OrientationMonitor;
import net.quaritor.mobicontrol.ui.menu.badges.BadgeProvider;
import net.quaritor.mobicontrol.ui.menu.badges.PendingActionsBadgeProvider;

/**
 * Binds the device-details model, the menu badge's providers and the orientation monitor.
 */
public class UiModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(DeviceConfigurationModel.class).to(BaseDeviceDetailsModel.class);
        // A set binder lets other modules add providers to this same set, and BadgeManager sums
        // them all.
        Multibinder.newSetBinder(binder(), BadgeProvider.class).addBinding().to(PendingActionsBadgeProvider.class);
        bind(OrientationMonitor.class).in(Singleton.class);
    }
}
