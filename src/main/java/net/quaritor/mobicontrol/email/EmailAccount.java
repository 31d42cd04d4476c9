/*
 * Gives every e-mail account configuration a type, which subclasses set in their constructors.
 */
package net.quaritor.mobicontrol.email;

import net.quaritor.mobicontrol.email.common.AccountType;

/**
 * The base of the e-mail account configurations the processors apply.
 */
public abstract class EmailAccount {
    protected AccountType accountType;

    public AccountType getType() {
        return accountType;
    }
}
