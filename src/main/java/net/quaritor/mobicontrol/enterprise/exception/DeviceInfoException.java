package net.quaritor.mobicontrol.enterprise.exception;

/**
 * Wraps errors of device information access.
 */
public class DeviceInfoException extends EnterpriseException {
    /**
     * Only a cause can be given, so the message is taken from the cause's toString().
     */
    public DeviceInfoException(Throwable cause) {
        super(cause);
    }

}
