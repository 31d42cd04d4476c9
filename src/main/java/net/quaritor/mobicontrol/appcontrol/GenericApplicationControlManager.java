/*
 * Blocks and unblocks app launches by editing one profile, named "Generic", kept by the manual
 * blacklist processor, and applying the whole profile again after each change. The do* methods
 * override hooks of the settings-control base class, which gets a set holding this app's own
 * package name. The check hook answers from the same profile that the disable and enable hooks
 * write.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.Context;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.blacklist.manual.ManualBlacklistProcessor;
import net.quaritor.mobicontrol.logging.Logger;

import org.jetbrains.annotations.NotNull;

public class GenericApplicationControlManager extends ApplicationControlManagerWithSettingsControl {

    /**
     * Name of the single profile that every method here reads and writes.
     */
    private static final String GENERIC_BLACKLIST = "Generic";

    @Inject
    public GenericApplicationControlManager(@NotNull final ManualBlacklistProcessor manualBlacklistProcessor,
                                            @NotNull final Context context,
                                            @NotNull final Logger logger) {
        // The set passed up holds only the running app's package name, taken from the Context.
        super(
                manualBlacklistProcessor,
                logger,
                new ImmutableSet.Builder<String>()
                        .add(context.getPackageName())
                        .build());
    }

    @Override
    public void doDisableApplicationLaunch(@NotNull final String packageName) {
        getLogger().debug("[%s][disableApplicationLaunch] - begin - packageName: %s", this.getClass().getName(), packageName);

        final ManualBlacklistProcessor manualBlacklistProcessor = getManualBlacklistProcessor();

        // The profile is fetched again on each call, changed, and then handed back through
        // applyProfile, so the processor applies the full updated profile and not just this
        // package.
        final BlackListProfile genericBlockListProfile = manualBlacklistProcessor.getProfile(GENERIC_BLACKLIST);
        genericBlockListProfile.addBlockedComponent(packageName);

        manualBlacklistProcessor.applyProfile(genericBlockListProfile);

        getLogger().debug("[%s][disableApplicationLaunch] - end", this.getClass().getName());
    }

    @Override
    public void doEnableApplicationLaunch(@NotNull final String packageName) {
        getLogger().debug("[%s][enableApplicationLaunch] - begin - packageName: %s", this.getClass().getName(), packageName);

        final ManualBlacklistProcessor manualBlacklistProcessor = getManualBlacklistProcessor();

        final BlackListProfile blacklistProfile = manualBlacklistProcessor.getProfile(GENERIC_BLACKLIST);
        // Mirrors the disable path: the package is taken out of the same profile and the whole
        // profile is applied again, so other blocked packages in it stay listed.
        blacklistProfile.removeBlockedComponent(packageName);

        manualBlacklistProcessor.applyProfile(blacklistProfile);

        getLogger().debug("[%s][enableApplicationLaunch] - end", this.getClass().getName());
    }

    @Override
    protected boolean doCheckApplicationLaunchEnabled(final String packageName) {
        getLogger().debug("[%s][doCheckApplicationLaunchEnabled] packageName: %s", this.getClass().getName(), packageName);
        // Launch counts as enabled exactly when the Generic profile does not list the package.
        return !getManualBlacklistProcessor().isPackageBlocked(GENERIC_BLACKLIST, packageName);
    }
}
