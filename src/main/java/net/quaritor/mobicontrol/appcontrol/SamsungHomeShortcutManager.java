/*
 * Implements HomeShortcutManager by passing each call straight to the injected ApplicationPolicy
 * and returning its result unchanged.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.app.enterprise.ApplicationPolicy;

import com.google.inject.Inject;

/**
 * Home screen shortcuts through Samsung's application policy.
 */
public class SamsungHomeShortcutManager implements HomeShortcutManager {

    private final ApplicationPolicy applicationPolicy;

    @Inject
    public SamsungHomeShortcutManager(final ApplicationPolicy applicationPolicy) {
        this.applicationPolicy = applicationPolicy;
    }

    @Override
    public boolean addHomeShortcut(final String packageName, final String homePackage) {
        return applicationPolicy.addHomeShortcut(packageName, homePackage);
    }

    @Override
    public boolean removeHomeShortcut(final String packageName, final String homePackage) {
        // Removal maps to the policy's deleteHomeShortcut, with the same argument order as adding:
        // app package, then home package.
        return applicationPolicy.deleteHomeShortcut(packageName, homePackage);
    }
}
