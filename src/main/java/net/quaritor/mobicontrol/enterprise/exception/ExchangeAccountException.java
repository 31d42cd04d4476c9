package net.quaritor.mobicontrol.enterprise.exception;

/**
 * Wraps errors of email management.
 */
public class ExchangeAccountException extends EnterpriseException {
    /**
     * Only a cause can be given, so the message is taken from the cause's toString().
     */
    public ExchangeAccountException(Throwable cause) {
        super(cause);
    }
}
