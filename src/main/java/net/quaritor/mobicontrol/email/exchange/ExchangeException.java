/*
 * Checked exception for Exchange account work. ExchangeServices wraps the manager's
 * ExchangeAccountException in it as the cause.
 */
package net.quaritor.mobicontrol.email.exchange;

/**
 * A failure to read, create, change or delete an Exchange account.
 */
public class ExchangeException extends Exception {
    public ExchangeException(final String message) {
        super(message);
    }

    public ExchangeException(final Throwable cause) {
        super(cause);
    }
}
