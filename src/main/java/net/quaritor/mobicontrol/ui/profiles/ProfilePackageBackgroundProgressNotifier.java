/*
 * Turns package download and installation broadcasts into one system notification that is updated
 * in place. onReceive creates the notification builder once per receiver instance and then
 * dispatches on the intent action. The actions show an indeterminate installing state, a throttled
 * download progress bar, or a final summary of installed and failed packages. All three post under
 * the same id, so each post replaces the previous one, and the shared builder carries its settings
 * from one update to the next. The throttle timestamp is reset after installing and after
 * finishing, so the next download update shows at once.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import net.quaritor.mobicontrol.common.AppResourceIds;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.common.PluralIds;

public class ProfilePackageBackgroundProgressNotifier extends BroadcastReceiver {
    /**
     * Shared id for every notify call here, so each update replaces the last one instead of adding
     * another.
     */
    private static final int PROGRESS_ID = -1951535091;

    /**
     * Puts a plural phrase for the count into the message format, so one package and several
     * packages each read correctly.
     */
    static private String getLongPackageStatusString(Context context, int message, int packagesCount) {
        String packagesString = context.getResources().getQuantityString(
                PluralIds.pvp_package, packagesCount, packagesCount);
        return context.getString(message, packagesString);
    }

    /**
     * Puts only the bare count into the format; used when the failure clause follows a success
     * clause.
     */
    static private String getShortPackageStatusString(Context context, int message, int packagesCount) {
        return context.getString(message, String.valueOf(packagesCount));
    }

    /**
     * Minimum milliseconds between two posted download progress updates.
     */
    private static final long TIME_STEP = 500;

    /**
     * Time of the last posted progress update; 0 means none since the last reset, so the next
     * update passes the throttle.
     */
    private long lastProgressUpdateTime;

    /**
     * Created on the first broadcast and reused, so icon, auto-cancel and content intent are set
     * once; later handlers change only the fields they pass.
     */
    private Notification.Builder builder;

    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (builder == null) {
            builder = new Notification.Builder(context);

            // pendingIntent is read only here, so setPendingIntent must be called before the first
            // broadcast for the notification to open it.
            builder
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            AppResourceIds.icon));
        }
        // Actions other than these three are ignored, though the builder is still created.
        if (ProfilePackageDownloadListener.PACKAGE_INSTALLATION_STARTED
                .equals(intent.getAction())) {
            handlePackageInstalling(context, intent.getExtras());
        } else if (ProfilePackageDownloadListener.PACKAGE_DOWNLOAD_PROGRESS
                .equals(intent.getAction())) {
            handleDownloadProgressUpdate(context, intent.getExtras());
        } else if (ProfilePackageDownloadListener.PACKAGE_INSTALLATION_FINISHED
                .equals(intent.getAction())) {
            handleInstallationDone(context, intent.getExtras());
        }
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    private void handleInstallationDone(Context context, Bundle extras) {
        // Missing counts default to 0.
        int errorPackages = extras.getInt("failedPackages", 0);
        int successPackages = extras.getInt("installedPackages", 0);
        String contentText = getContentString(context, errorPackages, successPackages);

        // setProgress(0, 0, false) removes the bar left by earlier updates, and setWhen stamps the
        // completion time instead of the 0 used while running.
        builder.setContentTitle(context.getString(ConnectionMessages.pvp_installation_complete))
                .setContentText(contentText)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setWhen(System.currentTimeMillis())
                .setProgress(0, 0, false);

        notificationManager.notify(PROGRESS_ID, builder.build());

        resetProgressState();
    }

    /**
     * Joins a success clause and a failure clause; the failure count is in long form only when
     * there is no success clause. For example, 2 installed and 1 failed give the success text
     * followed by the short failure text, while 0 and 0 give an empty string.
     */
    private String getContentString(Context context, int errorPackages, int successPackages) {
        String contentText = "";

        if (successPackages > 0) {
            contentText += getLongPackageStatusString(context, ConnectionMessages.pvp_installation_complete_success_format, successPackages);
        }

        if (errorPackages > 0) {
            if (successPackages > 0) {
                contentText += getShortPackageStatusString(context, ConnectionMessages.pvp_installation_complete_with_failures_format, errorPackages);
            } else {
                contentText += getLongPackageStatusString(context, ConnectionMessages.pvp_installation_complete_with_failures_format, errorPackages);
            }
        }
        return contentText;
    }

    private void handleDownloadProgressUpdate(Context context, Bundle bundle) {
        long currentTimeMillis = System.currentTimeMillis();
        // Updates closer than TIME_STEP to the last posted one are dropped: after a post at 1000
        // ms, a broadcast at 1400 ms is skipped and one at 1500 ms is shown.
        if (isTimeForProgressUpdate(currentTimeMillis)) {
            String packageName = bundle.getString("packageName");

            int downloadProgress = bundle.getInt("packageDownloadedSize", 0);

            int packageSize = bundle.getInt("packageTotalSize", 0);

            int packageNumber = bundle.getInt("packageNumber", 0);
            int totalPackages = bundle.getInt("totalPackages", 0);

            // The bar's maximum is the package's total size and its value the downloaded size,
            // both read as ints from the extras.
            Notification notification = builder
                    .setProgress(packageSize, downloadProgress, false)
                    .setWhen(0)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(context.getString(ConnectionMessages.pvp_download_progress_notification_format, packageName))
                    .setContentText(context.getString(ConnectionMessages.pvp_download_progress_packages_format, packageNumber, totalPackages))
                    .build();

            notificationManager.notify(PROGRESS_ID, notification);

            // Only posted updates move the timestamp, so skipped broadcasts do not push the next
            // update further back.
            lastProgressUpdateTime = currentTimeMillis;
        }
    }

    private void handlePackageInstalling(Context context, Bundle extras) {
        String packageName = extras.getString("Package");

        int packageNumber = extras.getInt("packageNumber", 0);
        int totalPackages = extras.getInt("totalPackages", 0);

        // An indeterminate bar is shown while installing, since this broadcast carries no sizes.
        Notification notification = builder
                .setProgress(0, 0, true)
                .setWhen(0)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(ConnectionMessages.pvp_installation_progress_notification_format, packageName))
                .setContentText(context.getString(ConnectionMessages.pvp_download_progress_packages_format, packageNumber, totalPackages))
                .build();

        notificationManager.notify(PROGRESS_ID, notification);

        // Resetting lets the first download progress after an install step appear immediately.
        resetProgressState();
    }

    private boolean isTimeForProgressUpdate(long currentTimeMillis) {
        // After a reset to 0 this holds for any current clock time, since the difference is far
        // above 500.
        return currentTimeMillis - lastProgressUpdateTime >= TIME_STEP;
    }

    private void resetProgressState() {
        lastProgressUpdateTime = 0;
    }
}
