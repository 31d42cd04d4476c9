package net.quaritor.mobicontrol.enterprise.exception;

/**
 * Wraps errors of email management.
 */
public class PopImapAccountException extends EnterpriseException {
    /**
     * Only a cause can be given, so the message is taken from the cause's toString().
     */
    public PopImapAccountException(Throwable cause) {
        super(cause);
    }
}
