/*
 * Base for application launch control. Each public operation expands the given name through
 * ApplicationMacroResolver into zero or more concrete package names, then applies a subclass hook
 * to each one. The Settings package is routed to its own enable and disable hooks instead of the
 * generic ones. Disabling also skips any name found in the exception set passed at construction.
 * Subclasses provide the platform-specific do* methods and can use the helpers that split an
 * activity component into its package part.
 */
package net.quaritor.mobicontrol.appcontrol;

import com.google.common.collect.ImmutableSet;

import net.quaritor.mobicontrol.logging.Logger;

import org.jetbrains.annotations.NotNull;

public abstract class BaseApplicationControlManager implements ApplicationControlManager {

    private static final String TAG = "BaseApplicationControlManager";

    private final Logger logger;
    /**
     * Package names that disableApplicationLaunch leaves untouched. Enabling and checking ignore
     * this set.
     */
    private final ImmutableSet<String> packageNameExceptions;

    /**
     * Constructs a new instance with the specified {@link Logger}.
     *
     * @param logger                The {@link Logger}.
     * @param packageNameExceptions The exceptions {@link ImmutableSet <String>} of package names that should not be allowed to be disabled.
     */
    protected BaseApplicationControlManager(@NotNull final Logger logger, @NotNull ImmutableSet<String> packageNameExceptions) {
        this.logger = logger;
        this.packageNameExceptions = packageNameExceptions;
    }

    @Override
    public boolean isApplicationLaunchEnabled(@NotNull final String packageName) {
        logger.debug("[%s][isApplicationLaunchEnabled] - begin - packageName: %s", TAG, packageName);

        // Any-match: returns true at the first resolved name whose launch is enabled. If the macro
        // resolves to no names, the result is false.
        for (String packageNameToProcess : ApplicationMacroResolver.resolvePackageName(packageName)) {
            if (doCheckApplicationLaunchEnabled(packageNameToProcess)) {
                return true;
            }
        }

        logger.debug("[%s][isApplicationLaunchEnabled] - end", getClass().getSimpleName());
        return false;
    }

    @Override
    public void enableApplicationLaunch(@NotNull final String packageName) throws ApplicationControlManagerException {
        logger.debug("[%s][enableApplicationLaunch] - begin - packageName: %s", TAG, packageName);

        // Names are handled in resolver order. An exception from a hook stops processing of the
        // names that come after it.
        for (String packageNameToProcess : ApplicationMacroResolver.resolvePackageName(packageName)) {
            if (isSettingsPackageName(packageNameToProcess)) {
                doEnableSettingsApplication();
            } else {
                doEnableApplicationLaunch(packageNameToProcess);
            }
        }

        logger.debug("[%s][enableApplicationLaunch] - end", getClass().getSimpleName());
    }

    @Override
    public void disableApplicationLaunch(@NotNull final String packageName) throws ApplicationControlManagerException {
        logger.debug("[%s][disableApplicationLaunch] - begin - packageName: %s", TAG, packageName);

        for (String packageNameToProcess : ApplicationMacroResolver.resolvePackageName(packageName)) {
            // The exception check runs before Settings routing, so a Settings package listed in
            // the set is also left enabled.
            if (isAllowedPackageName(packageNameToProcess)) {
                if (isSettingsPackageName(packageNameToProcess)) {
                    doDisableSettingsApplication();
                } else {
                    doDisableApplicationLaunch(packageNameToProcess);
                }
            }
        }

        logger.debug("[%s][disableApplicationLaunch] - end", TAG);
    }

    protected abstract boolean doCheckApplicationLaunchEnabled(final String packageName);

    protected abstract void doEnableApplicationLaunch(@NotNull final String packageName) throws ApplicationControlManagerException;

    protected abstract void doDisableApplicationLaunch(@NotNull final String packageName) throws ApplicationControlManagerException;

    protected abstract void doEnableSettingsApplication() throws ApplicationControlManagerException;

    protected abstract void doDisableSettingsApplication() throws ApplicationControlManagerException;

    protected Logger getLogger() {
        return logger;
    }

    /**
     * Set membership uses String equality, so the match is exact and case-sensitive.
     */
    protected boolean isAllowedPackageName(final String packageName) {
        return !packageNameExceptions.contains(packageName);
    }

    protected boolean isSettingsPackageName(final String packageName) {
        // Only the bare package name counts. A component form such as "com.android.settings/.Foo"
        // is not treated as Settings here.
        return "com.android.settings".equals(packageName);
    }

    protected String getPackageName(final String packageName) {
        // Keeps the text before the first '/', so "a.b/.Main" becomes "a.b". A name with no '/' is
        // returned unchanged.
        return isActivity(packageName) ? packageName.substring(0, packageName.indexOf('/')) : packageName;
    }

    protected boolean isActivity(final String packageName) {
        return packageName.contains("/");
    }
}
