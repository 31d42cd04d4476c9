/*
 * Maps an e-mail configuration key to the Android string resource id of its error text; the key is
 * not consulted.
 */
package net.quaritor.mobicontrol.email.accounts;

import net.quaritor.mobicontrol.common.R;

/**
 * The string ids of the error texts sent to the server, by kind of account.
 */
public final class EmailErrorMessages {
    private EmailErrorMessages() {
    }

    /** The text of a failed e-mail configuration for any key. */
    public static int getMessageId(final String key) {
        return R.string.error_email_configuration;
    }
}
