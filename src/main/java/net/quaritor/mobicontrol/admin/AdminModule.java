/*
 * Provides the ComponentName of AdminReceiver under the @Admin binding annotation, so classes can
 * inject it for DevicePolicyManager calls.
 */
package net.quaritor.mobicontrol.admin;

import android.content.ComponentName;
import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

/**
 * Binds the agent's device-admin component.
 */
public class AdminModule extends AbstractModule {

    @Provides
    @Admin
    ComponentName provideAdmin(final Context context) {
        return new ComponentName(context, AdminReceiver.class);
    }
}
