// Stand-in for the Honeywell imaging SDK (on the device, not here): reports the imaging engine a
// run gives the device (type 1 is a usable engine, 0 none), posting message 17 once it is read.
package com.honeywell.imagingmanager;

import android.content.Context;
import android.os.Handler;

public class ImagingManager {
    private static final int MESSAGE_ENGINE_READY = 17;

    private static volatile int engineType;

    public ImagingManager(final Context context, final Handler handler) {
        handler.sendEmptyMessage(MESSAGE_ENGINE_READY);
    }

    public static void setEngineType(final int type) {
        engineType = type;
    }

    public int getEngineType() {
        return engineType;
    }

    public void release() {
    }
}
