/*
 * Each call wraps the activity in a new TitleBarManager; nothing is cached.
 */
package net.quaritor.mobicontrol.ui;

import android.app.Activity;

public final class UiHelper {

    private UiHelper() {
    }

    public static TitleBarManager getTitleBarManager(Activity activity) {
        return new TitleBarManager(activity);
    }
}
