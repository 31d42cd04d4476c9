// Stand-in for Samsung's enterprise device manager (android.app.enterprise.EnterpriseDeviceManager):
// reports the MDM API level that the device's Android release carries.
package android.app.enterprise;

import android.os.Build;

public class EnterpriseDeviceManager {

    public static int getAPILevel() {
        final int sdk = Build.VERSION.SDK_INT;
        return sdk >= 17 ? 5 : sdk >= 16 ? 4 : sdk >= 15 ? 3 : 2;
    }
}
