/*
 * Wraps one activity; resetButtons makes Android rebuild its options menu, and setTitle sets its
 * title from a string resource.
 */
package net.quaritor.mobicontrol.ui;

import android.app.Activity;

/**
 * Drives the title bar of an activity.
 */
public class TitleBarManager {
    private final Activity activity;

    TitleBarManager(Activity activity) {
        this.activity = activity;
    }

    public void resetButtons() {
        activity.invalidateOptionsMenu();
    }

    public void setTitle(int stringRes) {
        activity.setTitle(stringRes);
    }
}
