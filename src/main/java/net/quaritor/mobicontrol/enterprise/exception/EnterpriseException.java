/*
 * Checked base type for the certificate, device-info, email and VPN exceptions; each constructor
 * only forwards its message and cause to Exception.
 */
package net.quaritor.mobicontrol.enterprise.exception;

/**
 * Base class of the enterprise API exceptions.
 */
public class EnterpriseException extends Exception {
    /**
     * A fixed serial version keeps serialized instances readable after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = -2186663769224509017L;

    public EnterpriseException() {
        super();
    }

    @SuppressWarnings("unused")
    public EnterpriseException(String message) {
        super(message);
    }

    public EnterpriseException(Throwable cause) {
        super(cause);
    }

    public EnterpriseException(String message, Throwable cause) {
        super(message, cause);
    }
}
