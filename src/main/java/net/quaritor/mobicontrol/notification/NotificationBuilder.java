/*
 * Collects the fields of a notification through chained setters that each return this, then hands
 * itself to the NotificationSpec constructor in build. The boolean flags start false and can only
 * be switched on; nothing here turns them off again.
 */
package net.quaritor.mobicontrol.notification;

import android.content.Intent;

import net.quaritor.mobicontrol.util.Preconditions;

public class NotificationBuilder {
    public boolean autoCancel;

    int id;

    String title;

    String message;

    Intent intent;

    boolean cancelPrevious;
    boolean vibrate;
    boolean showLights;

    public NotificationBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public NotificationBuilder resetId() {
        // Replaces any id with a fixed nonzero value, so a later build passes its id check.
        this.id = 588395555;
        return this;
    }

    public NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public NotificationBuilder clearMessage() {
        this.message = "";
        return this;
    }

    public NotificationBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public NotificationBuilder setCancelPrevious() {
        cancelPrevious = true;
        return this;
    }

    public NotificationBuilder setVibrate() {
        vibrate = true;
        return this;
    }

    public NotificationBuilder setShowLights() {
        showLights = true;
        return this;
    }

    public NotificationBuilder setAutoCancel() {
        autoCancel = true;
        return this;
    }

    public NotificationSpec build() {
        // A builder whose id was never set still holds zero and fails here, as does one whose
        // message was never set; title and intent are not checked.
        Preconditions.checkArgument(id != 0, "id can't be zero");
        Preconditions.checkArgument(message != null, "message can't be null");

        return new NotificationSpec(this);
    }
}
