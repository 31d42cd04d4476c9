/*
 * Installs an APK through a package-installer session and uninstalls a package by name. Both calls
 * give Android the IntentSender from getStatusReceiver, so the outcome arrives later as an
 * ACTION_STATUS broadcast to this app. installApplication first parses the archive to learn its
 * package name. It then opens a full-install session, streams the file into it, syncs and commits.
 * A true return means only that the request was handed over, not that it succeeded.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;

import com.google.common.io.Files;
import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import net.quaritor.mobicontrol.logging.Logger;

/**
 * Installs and removes applications through Android's package installer. Android reports the
 * outcome later to the status intent.
 */
public class ApplicationInstallationService {
    /**
     * Install and uninstall outcomes both come back with this action, addressed to this app's own
     * package.
     */
    private static final String ACTION_STATUS = "net.quaritor.mobicontrol.APPLICATION_INSTALLATION_STATUS";

    private final Context context;
    private final Logger logger;

    @Inject
    public ApplicationInstallationService(final Context context, final Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    /**
     * Installs the APK file; fails if it holds no application.
     */
    public boolean installApplication(final String containerId, final String apkPath) throws ApplicationServiceException {
        final File apk = new File(apkPath);
        // Flags 0 ask only for basic package data. A null result means the file cannot be parsed
        // as an APK, and nothing is installed.
        final PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            throw new ApplicationServiceException("Not an application: " + apkPath, null);
        }
        logger.info("[ApplicationInstallationService][installApplication] %s from %s in container %s",
                info.packageName, apkPath, containerId);
        final PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        final PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(info.packageName);
        try {
            // createSession returns a session id, which is opened at once. The finally block
            // closes the session whether writing or committing throws or not.
            final PackageInstaller.Session session = installer.openSession(installer.createSession(params));
            try {
                // The stream is named after the file and sized to its length, so the installer
                // knows how many bytes to expect. fsync runs before the stream closes and before
                // commit.
                try (OutputStream out = session.openWrite(apk.getName(), 0, apk.length())) {
                    Files.copy(apk, out);
                    session.fsync(out);
                }
                // commit returns at once. The outcome, including any request for user
                // confirmation, goes to the status receiver.
                session.commit(getStatusReceiver());
            } finally {
                session.close();
            }
        } catch (IOException e) {
            throw new ApplicationServiceException("Cannot install " + apkPath, e);
        }
        return true;
    }

    public boolean uninstallApplication(final String containerId, final String packageName) throws ApplicationServiceException {
        logger.info("[ApplicationInstallationService][uninstallApplication] %s in container %s", packageName, containerId);
        try {
            // Only failures the call itself throws as runtime exceptions are wrapped here; later
            // failures reach the status broadcast instead.
            context.getPackageManager().getPackageInstaller().uninstall(packageName, getStatusReceiver());
        } catch (RuntimeException e) {
            throw new ApplicationServiceException("Cannot uninstall " + packageName, e);
        }
        return true;
    }

    private IntentSender getStatusReceiver() {
        final Intent intent = new Intent(ACTION_STATUS).setPackage(context.getPackageName());
        // Request code 0 with one fixed action means every call reuses the same PendingIntent.
        // FLAG_MUTABLE lets the installer add its status extras to it.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE).getIntentSender();
    }
}
