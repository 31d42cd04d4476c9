/*
 * Fills in the base class's Settings hooks by routing them through the same
 * doEnableApplicationLaunch and doDisableApplicationLaunch calls used for every package, and keeps
 * the ManualBlacklistProcessor for subclasses to use.
 */
package net.quaritor.mobicontrol.appcontrol;

import com.google.common.collect.ImmutableSet;

import net.quaritor.mobicontrol.appcontrol.blacklist.manual.ManualBlacklistProcessor;
import net.quaritor.mobicontrol.logging.Logger;

/**
 * Application control over the manual blacklist, where the Settings app is blocked and unblocked
 * like any other package.
 */
public abstract class ApplicationControlManagerWithSettingsControl extends BaseApplicationControlManager {

    private static final String SETTINGS_PACKAGE_NAME = "com.android.settings";

    private final ManualBlacklistProcessor manualBlacklistProcessor;

    protected ApplicationControlManagerWithSettingsControl(final ManualBlacklistProcessor manualBlacklistProcessor,
                                                           final Logger logger,
                                                           final ImmutableSet<String> packageNameExceptions) {
        // The logger and the exception set go to the base class unchanged.
        super(logger, packageNameExceptions);
        this.manualBlacklistProcessor = manualBlacklistProcessor;
    }

    protected ManualBlacklistProcessor getManualBlacklistProcessor() {
        return manualBlacklistProcessor;
    }

    /**
     * A subclass thus implements launch control once, and Settings follows the same rules and
     * failures as any other package.
     */
    @Override
    protected void doEnableSettingsApplication() throws ApplicationControlManagerException {
        doEnableApplicationLaunch(SETTINGS_PACKAGE_NAME);
    }

    @Override
    protected void doDisableSettingsApplication() throws ApplicationControlManagerException {
        doDisableApplicationLaunch(SETTINGS_PACKAGE_NAME);
    }
}
