// Stand-in for the maker's device library (outside this program): facts of the device's default
// display, read from Android's window manager.
package net.quaritor.device;

import android.content.Context;
import android.view.WindowManager;

import com.google.inject.Inject;

public class DisplayInfo {
    private final WindowManager windowManager;

    @Inject
    public DisplayInfo(final Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The Surface.ROTATION_* of the default display. */
    public int getRotation() {
        return windowManager.getDefaultDisplay().getRotation();
    }
}
