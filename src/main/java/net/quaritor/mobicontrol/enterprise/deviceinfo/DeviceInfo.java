package net.quaritor.mobicontrol.enterprise.deviceinfo;

import android.content.Context;
import android.os.RemoteException;

import net.quaritor.mobicontrol.enterprise.EnterpriseInfoConnector;
import net.quaritor.mobicontrol.enterprise.exception.DeviceInfoException;

import org.jetbrains.annotations.NotNull;

/**
 * Collection of helpful methods gives features of device information access.
 */
public class DeviceInfo {
    /**
     * The connector is shared per context; this class keeps no state of its own.
     */
    private final EnterpriseInfoConnector connector;

    public DeviceInfo(@NotNull Context context) {
        this.connector = EnterpriseInfoConnector.getInstance(context);
    }

    /**
     * Returns device serial number.
     *
     * @return string value
     * @throws DeviceInfoException Wrapped error if the remote call fails
     */
    public String getSerialNumber() throws DeviceInfoException {
        try {
            // Only RemoteException is wrapped; any other runtime failure of the call passes
            // through unchanged.
            return connector.getService().getSerialNumber();
        } catch (RemoteException cause) {
            throw new DeviceInfoException(cause);
        }
    }

    /**
     * Returns device IMEI.
     *
     * @return string value
     * @throws DeviceInfoException Wrapped error if the remote call fails
     */
    public String getImei() throws DeviceInfoException {
        try {
            return connector.getService().getImei();
        } catch (RemoteException cause) {
            throw new DeviceInfoException(cause);
        }
    }

    /**
     * Gets all supported device capabilities.
     *
     * @return values reported by the service
     * @throws DeviceInfoException Wrapped error if the remote call fails
     */
    @SuppressWarnings("WeakerAccess")
    public int[] getCapabilities() throws DeviceInfoException {
        try {
            // The array is returned as the service gives it. Its values are not mapped or checked
            // here.
            return connector.getService().getCapabilities();
        } catch (RemoteException cause) {
            throw new DeviceInfoException(cause);
        }
    }

    /**
     * Gets device serial number directly from EnterpriseInfoConnector.
     * Can cause exceptions in case of inner errors.
     *
     * @param context {@link Context} object used to get the connector
     * @return serial number
     */
    @SuppressWarnings("unused")
    public static String getSerialNumberFromContext(@NotNull Context context) {
        // This declares no checked exception, so this path never raises DeviceInfoException,
        // unlike the instance methods.
        return EnterpriseInfoConnector.getInstance(context).getSerialNumber();
    }
}
