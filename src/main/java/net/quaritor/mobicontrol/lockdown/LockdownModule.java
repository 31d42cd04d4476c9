/*
 * Picks the lockdown handler by the device's MDM API level and binds the Knox objects it needs as
 * singletons.
 */
package net.quaritor.mobicontrol.lockdown;

import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.kioskmode.KioskMode;
import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.device.VendorType;
import net.quaritor.mobicontrol.featurecontrol.feature.application.ApplicationFeature;
import net.quaritor.mobicontrol.featurecontrol.feature.application.VoiceDialerFeature;
import net.quaritor.mobicontrol.module.VendorFilter;

/**
 * Binds lockdown on Samsung devices: the lockdown handler of the device's MDM level and the Knox
 * policies it drives.
 */
@VendorFilter(VendorType.SAMSUNG)
public class LockdownModule extends AbstractModule {

    @Override
    protected void configure() {
        // The level is read once, when the injector is built; the handler is a singleton.
        bind(LockdownHandler.class).to(getHandlerClass(EnterpriseDeviceManager.getAPILevel())).in(Singleton.class);
        // Unscoped, so each injection builds a new feature.
        bind(ApplicationFeature.class).to(VoiceDialerFeature.class);
        bind(AutoLaunchListener.class).in(Singleton.class);
    }

    static Class<? extends LockdownHandler> getHandlerClass(final int mdmLevel) {
        // For example, 6 gives LauncherLockdownManager, 4 gives MultiWindowLockdownManager, 3
        // gives SystemUiLockdownManager, and 2 or 0 falls through to VoiceDialerLockdownManager.
        return mdmLevel >= 5 ? LauncherLockdownManager.class
                : mdmLevel == 4 ? MultiWindowLockdownManager.class
                : mdmLevel == 3 ? SystemUiLockdownManager.class
                : VoiceDialerLockdownManager.class;
    }

    @Provides
    @Singleton
    RestrictionPolicy provideRestrictionPolicy() {
        // A singleton, so LockdownPolicy and SamsungFeatureState share one policy object.
        return new RestrictionPolicy();
    }

    @Provides
    @Singleton
    KioskMode provideKioskMode(final Context context) {
        return KioskMode.getInstance(context);
    }
}
