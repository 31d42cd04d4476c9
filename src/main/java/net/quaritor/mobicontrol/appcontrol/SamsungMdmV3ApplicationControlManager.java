/*
 * Turns the policy's boolean results into exceptions. Each method returns normally only when the
 * policy call returned true; otherwise it throws with the package name and the file involved.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.app.enterprise.ApplicationPolicy;

import com.google.inject.Inject;

/**
 * Backs up and restores an application's data through Samsung's application policy.
 */
public class SamsungMdmV3ApplicationControlManager {

    private final ApplicationPolicy applicationPolicy;

    @Inject
    public SamsungMdmV3ApplicationControlManager(final ApplicationPolicy applicationPolicy) {
        this.applicationPolicy = applicationPolicy;
    }

    /**
     * The file name is passed through as given. For example, backing up package p to file f that
     * the policy rejects throws with p and the text "Failed to back up data to f".
     */
    public void backupApplicationData(final String packageName, final String fileName) throws ApplicationControlManagerException {
        if (!applicationPolicy.backupApplicationData(packageName, fileName)) {
            throw new ApplicationControlManagerException(packageName, "Failed to back up data to " + fileName);
        }
    }

    /**
     * Mirrors the backup method, using the policy's restore call and its own message.
     */
    public void restoreApplicationData(final String packageName, final String fileName) throws ApplicationControlManagerException {
        if (!applicationPolicy.restoreApplicationData(packageName, fileName)) {
            throw new ApplicationControlManagerException(packageName, "Failed to restore data from " + fileName);
        }
    }
}
