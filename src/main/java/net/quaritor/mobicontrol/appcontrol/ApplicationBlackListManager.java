/*
 * Contract for applying a blacklist, lifting it, and handling one newly added blacklisted package
 * by name; each reports failure by ApplicationBlacklistManagerException.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * Blocks and unblocks the launch of every package of a list.
 */
public interface ApplicationBlackListManager {

    void applyBlacklist(ApplicationList blackList) throws ApplicationBlacklistManagerException;

    void removeBlacklist(ApplicationList applicationList) throws ApplicationBlacklistManagerException;

    void blockNewlyAddedBlacklistedApplication(String packageName) throws ApplicationBlacklistManagerException;
}
