/*
 * Immutable snapshot of a NotificationBuilder. The package-private constructor copies its fields
 * one by one, so only code in this package creates a spec. The getters expose each value, and
 * resolveTitle supplies a fallback title.
 */
package net.quaritor.mobicontrol.notification;

import android.content.Intent;

import net.quaritor.mobicontrol.util.StringUtils;

/**
 * The values of a notification, as NotificationBuilder held them when build() was called.
 */
public class NotificationSpec {
    private final int id;
    private final String title;
    private final String message;
    private final Intent intent;
    private final boolean cancelPrevious;
    private final boolean vibrate;
    private final boolean showLights;
    private final boolean autoCancel;

    /**
     * Reads the builder's fields directly, so later builder changes leave this spec alone; the
     * Intent reference is shared, not copied.
     */
    NotificationSpec(final NotificationBuilder builder) {
        id = builder.id;
        title = builder.title;
        message = builder.message;
        intent = builder.intent;
        cancelPrevious = builder.cancelPrevious;
        vibrate = builder.vibrate;
        showLights = builder.showLights;
        autoCancel = builder.autoCancel;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isCancelPrevious() {
        return cancelPrevious;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isShowLights() {
        return showLights;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    /**
     * The title, or the given default when the title is empty.
     */
    public String resolveTitle(final String defaultTitle) {
        // Only the title is checked; the default is returned as given, with no check of its own.
        return StringUtils.isEmpty(title) ? defaultTitle : title;
    }
}
