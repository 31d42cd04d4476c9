// Stand-in for Samsung's kiosk mode (android.app.enterprise.kioskmode.KioskMode): keeps each
// restriction it is given so that it can be read back; wiping recent tasks removes this app's
// own tasks, the only ones it can reach.
package android.app.enterprise.kioskmode;

import android.app.ActivityManager;
import android.content.Context;

public class KioskMode {
    private final Context context;
    private boolean taskManagerAllowed = true;
    private boolean systemBarHidden;
    private boolean multiWindowAllowed = true;

    private KioskMode(Context context) {
        this.context = context;
    }

    public static KioskMode getInstance(Context context) {
        // A new object with fresh defaults on each call, so a restriction set through one is lost
        // to the next; Samsung keeps them device-wide.
        return new KioskMode(context);
    }

    public void wipeRecentTasks() {
        for (ActivityManager.AppTask task : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }

    public synchronized void allowTaskManager(boolean allow) {
        taskManagerAllowed = allow;
    }

    public synchronized void hideSystemBar(boolean hide) {
        systemBarHidden = hide;
    }

    public synchronized boolean isSystemBarHidden() {
        return systemBarHidden;
    }

    public synchronized boolean allowMultiWindowMode(boolean allow) {
        multiWindowAllowed = allow;
        return true;
    }
}
