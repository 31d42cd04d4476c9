/*
 * Switches Air command and Air View through the Knox restriction policy in one call, failing if
 * either switch is refused.
 */
package net.quaritor.mobicontrol.featurecontrol.feature.samsung;

import android.app.enterprise.RestrictionPolicy;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.featurecontrol.FeatureControlException;

/**
 * Samsung's Air command and Air View, switched together.
 */
public class SamsungFeatureState {

    private final RestrictionPolicy restrictionPolicy;

    @Inject
    public SamsungFeatureState(final RestrictionPolicy restrictionPolicy) {
        this.restrictionPolicy = restrictionPolicy;
    }

    public void setFeatureState(final boolean enabled) throws FeatureControlException {
        // The non-short-circuit & makes both calls always run, so Air View is still set when Air
        // command is refused; either false result raises the exception.
        if (!(restrictionPolicy.allowAirCommandMode(enabled) & restrictionPolicy.allowAirViewMode(enabled))) {
            throw new FeatureControlException("Failed to set Air command and Air View to " + enabled);
        }
    }
}
