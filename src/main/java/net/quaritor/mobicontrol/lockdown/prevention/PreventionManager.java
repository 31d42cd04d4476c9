/*
 * Turns the kiosk activity component on and off and builds the intent that starts it. enable and
 * disable write an explicit enabled state, which overrides the manifest default. createIntent is
 * static, so callers without an injected instance can use it.
 */
package net.quaritor.mobicontrol.lockdown.prevention;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.lockdown.kiosk.KioskActivity;

/**
 * Keeps the user in the kiosk: while prevention is on, the kiosk screen is a home app the device
 * can return to; while it is off, that screen is disabled.
 */
public class PreventionManager {

    private final Context context;

    @Inject
    public PreventionManager(final Context context) {
        this.context = context;
    }

    /** The lockdown screen, to be started from any context. */
    public static Intent createIntent(final Context context) {
        // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TASK removes
        // the task's earlier activities so the kiosk starts alone.
        return new Intent(context, KioskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public void enable() {
        setKioskState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public void disable() {
        setKioskState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private void setKioskState(final int state) {
        // DONT_KILL_APP keeps the agent's process running while its own component changes state.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, KioskActivity.class), state, PackageManager.DONT_KILL_APP);
    }
}
