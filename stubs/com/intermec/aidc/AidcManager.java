// Stand-in for the Intermec AIDC SDK (on the device, not here): the device's AIDC service, which a
// run installs; connecting to it calls the listener back from the service's own thread.
package com.intermec.aidc;

import android.content.Context;

public final class AidcManager {
    private static volatile boolean installed;

    private AidcManager() {
    }

    public interface IServiceListener {
        void onConnect();

        void onDisconnect();
    }

    public static void setInstalled(final boolean present) {
        installed = present;
    }

    static boolean isInstalled() {
        return installed;
    }

    /** Nothing answers on a device without the service. */
    public static void connectService(final Context context, final IServiceListener listener) {
        if (installed) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onConnect();
                }
            }).start();
        }
    }
}
