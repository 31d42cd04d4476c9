// Stand-in for Samsung's enterprise device manager (android.app.enterprise.EnterpriseDeviceManager):
// reports the MDM API level that the device's Android release carries.
package android.app.enterprise;

import android.os.Build;

public class EnterpriseDeviceManager {

    public static int getAPILevel() {
        final int sdk = Build.VERSION.SDK_INT;
        // Never above 5 here; a Samsung device reports its firmware's MDM level.
        return sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? 5 : sdk >= Build.VERSION_CODES.JELLY_BEAN ? 4
                : sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? 3 : 2;
    }
}
