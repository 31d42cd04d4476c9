package net.quaritor.mobicontrol.enterprise.exception;

/**
 * Wraps errors of certificate management.
 */
public class CertificateException extends EnterpriseException {
    /**
     * Only a cause can be given, so the message is taken from the cause's toString().
     */
    public CertificateException(Throwable cause) {
        super(cause);
    }
}
