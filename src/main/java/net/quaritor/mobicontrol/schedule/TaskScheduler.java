/*
 * Wraps the intent in a PendingIntent and sets a wall-clock alarm that wakes the device and starts
 * the service at the given time.
 */
package net.quaritor.mobicontrol.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;

/**
 * Starts a service intent at a given time, through the alarm manager; one alarm for each second.
 */
public class TaskScheduler {
    private final Context context;

    @Inject
    public TaskScheduler(final Context context) {
        this.context = context;
    }

    public void schedule(final Intent serviceIntent, final long timeMillis) {
        // The request code is the time in whole seconds, so times 12000 and 12999 share code 12
        // and, with the same intent, the second call updates and replaces the first alarm.
        final PendingIntent operation = PendingIntent.getService(context, (int) (timeMillis / 1000), serviceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, timeMillis, operation);
    }
}
