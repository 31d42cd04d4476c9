/*
 * Holds the compiled splitter. The pipe is escaped because a bare | means alternation in a regex.
 */
package net.quaritor.mobicontrol.email.accounts;

import java.util.regex.Pattern;

/**
 * Splits a stored composite account id, domain|user|server|email, into its parts.
 */
public final class EmailAccountIds {
    public static final Pattern ACCOUNT_ID_SPLITTER = Pattern.compile("\\|");

    private EmailAccountIds() {
    }
}
