/*
 * Reads the installer's status extra, taking STATUS_FAILURE when it is missing. A pending user
 * action starts the confirmation activity carried in EXTRA_INTENT. Every other status, success or
 * failure, is logged with the package name, the numeric status and the message.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.logging.Logger;

/**
 * Receives the outcome of the install and uninstall sessions of
 * {@link ApplicationInstallationService}: where Android asks the user to confirm, it starts the
 * confirmation that Android hands over; any other outcome is logged.
 */
public class ApplicationInstallationStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            final Intent confirmation = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // A receiver context has no activity task of its own, so FLAG_ACTIVITY_NEW_TASK is
            // needed to start the confirmation from it.
            context.startActivity(confirmation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Android builds the receiver with its no-argument constructor, so the logger is
            // looked up from the application's injector.
            BaseApplication.getInjector().getInstance(Logger.class).info(
                    "[ApplicationInstallationStatusReceiver][onReceive] %s: status %d %s",
                    intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME), status,
                    intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
        }
    }
}
