/*
 * Forbids or allows status bar expansion through the restriction policy.
 */
package net.quaritor.mobicontrol.lockdown;

import android.app.enterprise.RestrictionPolicy;

import com.google.inject.Inject;

/**
 * The base lockdown restriction: expanding the status bar.
 */
public class LockdownPolicy {

    private final RestrictionPolicy restrictionPolicy;

    @Inject
    public LockdownPolicy(final RestrictionPolicy restrictionPolicy) {
        this.restrictionPolicy = restrictionPolicy;
    }

    public void apply() {
        // apply forbids expansion and enable allows it again; they are the two directions of one
        // switch.
        restrictionPolicy.allowStatusBarExpansion(false);
    }

    public void enable() {
        restrictionPolicy.allowStatusBarExpansion(true);
    }
}
