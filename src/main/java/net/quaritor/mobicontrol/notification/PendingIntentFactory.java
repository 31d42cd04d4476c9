/*
 * Wraps an Intent in a PendingIntent that starts an activity, using the injected Context, the
 * caller's flags and always request code 0.
 */
package net.quaritor.mobicontrol.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class PendingIntentFactory {
    private final Context context;

    @Inject
    public PendingIntentFactory(@NotNull Context context) {
        this.context = context;
    }

    public PendingIntent createActivityIntent(Intent intent, int flags) {
        return PendingIntent.getActivity(context, 0, intent, flags);
    }
}
