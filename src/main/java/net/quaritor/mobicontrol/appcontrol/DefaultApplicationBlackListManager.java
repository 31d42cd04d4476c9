/*
 * Turns an application list into launch blocks by handing each package to the injected
 * ApplicationControlManager. applyBlacklist disables launch for every listed package,
 * removeBlacklist re-enables them, and blockNewlyAddedBlacklistedApplication disables one package.
 * The class holds no state beyond its two collaborators, so these calls can come in any order. The
 * apply and remove paths handle failure differently: apply records failures and keeps going, while
 * remove stops at the first failure.
 */
package net.quaritor.mobicontrol.appcontrol;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.util.StringUtils;

import org.jetbrains.annotations.NotNull;

public class DefaultApplicationBlackListManager implements ApplicationBlackListManager {
    private final ApplicationControlManager applicationControlManager;
    private final Logger logger;

    @Inject
    public DefaultApplicationBlackListManager(@NotNull ApplicationControlManager applicationControlManager, @NotNull Logger logger) {
        this.applicationControlManager = applicationControlManager;
        this.logger = logger;
    }

    @Override
    public void applyBlacklist(@NotNull final ApplicationList blackList) throws ApplicationBlacklistManagerException {
        logger.debug("[DefaultApplicationBlackListManager][applyBlacklist] begin");
        // Holds the package names reported by failing disable calls, so that one exception after
        // the loop can name all of them.
        final List<String> failedPackages = new ArrayList<String>();

        for (String componentName : blackList.getPackageNames()) {
            // A failure for one package is recorded and the loop goes on, so the other packages
            // are still disabled; for a list a, b, c where b fails, a and c are blocked and the
            // message reads "Failed to apply blacklist for b".
            try {
                applicationControlManager.disableApplicationLaunch(componentName);
            } catch (ApplicationControlManagerException e) {
                failedPackages.add(e.getPackageName());
            }
        }

        // The exception is thrown only after every package was tried, and the end log line is then
        // skipped.
        if (!failedPackages.isEmpty()) {
            throw new ApplicationBlacklistManagerException(String.format("Failed to apply blacklist for %s", StringUtils.join(failedPackages, ",")));
        }

        logger.debug("[DefaultApplicationBlackListManager][applyBlacklist] end");
    }

    @Override
    public void removeBlacklist(@NotNull final ApplicationList applicationList) throws ApplicationBlacklistManagerException {
        logger.debug("[DefaultApplicationBlackListManager][removeBlacklist] begin");

        // Unlike applyBlacklist, the try wraps the whole loop, so the first failing package aborts
        // the rest: packages after it stay blocked, and the cause is chained into the thrown
        // exception.
        try {
            for (String packageName : applicationList.getPackageNames()) {
                applicationControlManager.enableApplicationLaunch(packageName);
            }
        } catch (ApplicationControlManagerException e) {
            throw new ApplicationBlacklistManagerException("Failed to remove blacklist", e);
        }

        logger.debug("[DefaultApplicationBlackListManager][removeBlacklist] end");
    }

    @Override
    public void blockNewlyAddedBlacklistedApplication(@NotNull String packageName) throws ApplicationBlacklistManagerException {
        logger.debug("[DefaultApplicationBlackListManager][blockNewlyAddedBlacklistedApplication] begin");
        try {
            // Failure here carries the caller's package name and the cause, unlike the batch path,
            // which names packages from the exceptions.
            applicationControlManager.disableApplicationLaunch(packageName);
        } catch (ApplicationControlManagerException e) {
            throw new ApplicationBlacklistManagerException(String.format("Failed to apply blacklist for %s", packageName), e);
        }

        logger.debug("[DefaultApplicationBlackListManager][blockNewlyAddedBlacklistedApplication] end");
    }

    public Logger getLogger() {
        return logger;
    }
}
