/*
 * Builds the message-bus notice for an e-mail account that was created, updated or deleted. create
 * packs the account's type tag, address and container id into a Bundle under the keys "type",
 * "email" and "container", and addresses the message to DESTINATION along with the action.
 */
package net.quaritor.mobicontrol.email.popimap;

import android.os.Bundle;

import net.quaritor.mobicontrol.messagebus.Message;

/**
 * Bus messages that tell of an e-mail account created, updated or deleted on the device.
 */
public final class PopImapMessages {
    public static final String DESTINATION = "net.quaritor.mobicontrol.email.ACCOUNT_CHANGED";

    private PopImapMessages() {
    }

    /** The action (create, update or delete) with the account type tag, address and container. */
    public static Message create(final String action, final String type, final String emailAddress, final String containerId) {
        final Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("email", emailAddress);
        data.putString("container", containerId);
        return Message.create(DESTINATION, action, data);
    }
}
