/*
 * Shows a resource string as a short toast; like any Toast, it must be created on a thread with a
 * Looper, normally the main thread.
 */
package net.quaritor.mobicontrol.toast;

import android.content.Context;
import android.widget.Toast;

import com.google.inject.Inject;

/**
 * Shows short messages to the user.
 */
public class ToastService {
    private final Context context;

    @Inject
    public ToastService(Context context) {
        this.context = context;
    }

    public void show(int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
