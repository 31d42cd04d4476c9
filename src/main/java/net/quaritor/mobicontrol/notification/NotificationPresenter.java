/*
 * Turns a NotificationSpec into a platform Notification and posts it through NotificationManager
 * under the spec's id. show builds the notification and sets its flags from the spec. It then
 * chooses the title, wraps the spec's intent in an activity PendingIntent from
 * PendingIntentFactory, and finally notifies. showSpec calls show with the default icon and a
 * title resolved from the app name.
 */
package net.quaritor.mobicontrol.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.common.DrawableIds;
import net.quaritor.mobicontrol.util.StringUtils;

import org.jetbrains.annotations.NotNull;

public class NotificationPresenter {
    private final PendingIntentFactory pendingIntentFactory;
    private final NotificationManager notificationManager;
    private final Context context;

    /**
     * Platform vibration pattern of alternating wait and vibrate durations in milliseconds: no
     * delay, 150 on, 50 off, 75 on, 50 off.
     */
    private static final long[] VIBRATION_PATTERN = {0, 150, 50, 75, 50};

    @Inject
    public NotificationPresenter(@NotNull PendingIntentFactory pendingIntentFactory, @NotNull NotificationManager notificationManager, @NotNull Context context) {
        this.pendingIntentFactory = pendingIntentFactory;
        this.notificationManager = notificationManager;
        this.context = context;
    }

    public void show(int icon, @NotNull NotificationSpec notificationSpec, @NotNull CharSequence title) {
        Notification notification = new Notification(icon, title, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_NO_CLEAR;

        if (notificationSpec.isAutoCancel()) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        if (notificationSpec.isShowLights()) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }

        // The title argument is overwritten here, so the caller's value only reaches the ticker
        // text given to the constructor above.
        title = notificationSpec.getTitle();

        // With the default icon, or when the spec carries no title, the shown title comes from
        // resolveTitle given the app name.
        if (icon == DrawableIds.ic_notification || StringUtils.isEmpty(title)) {
            title = notificationSpec.resolveTitle(context.getString(ConnectionMessages.app_name));
        }


        PendingIntent pendingIntent = pendingIntentFactory.createActivityIntent(notificationSpec.getIntent(), PendingIntent.FLAG_IMMUTABLE);
        notification.setLatestEventInfo(context, title, notificationSpec.getMessage(), pendingIntent);

        // Cancelling first removes any notification already posted under this id before the new
        // one goes out with the same id.
        if (notificationSpec.isCancelPrevious()) {
            notificationManager.cancel(notificationSpec.getId());
        }

        if (notificationSpec.isVibrate()) {
            notification.vibrate = VIBRATION_PATTERN;
        }

        notificationManager.notify(notificationSpec.getId(), notification);
    }

    public void showSpec(@NotNull NotificationSpec notificationSpec) {
        show(DrawableIds.ic_notification, notificationSpec, notificationSpec.resolveTitle(context.getString(ConnectionMessages.app_name)));
    }

    public void cancel(int id) {
        notificationManager.cancel(id);
    }
}
