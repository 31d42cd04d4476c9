/*
 * Per-package launch control: a query plus enable and disable calls that report failures as
 * ApplicationControlManagerException.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * Blocks and unblocks the launch of applications, given by package name, package/activity or macro.
 */
public interface ApplicationControlManager {

    boolean isApplicationLaunchEnabled(String packageName);

    void enableApplicationLaunch(String packageName) throws ApplicationControlManagerException;

    void disableApplicationLaunch(String packageName) throws ApplicationControlManagerException;
}
