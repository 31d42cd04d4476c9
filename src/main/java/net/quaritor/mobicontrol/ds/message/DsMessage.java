/*
 * Packs a text and a level into a Bundle on a bus Message addressed to DESTINATION, with the
 * MessageType's name as the action. When no level is given, INFO is used.
 */
package net.quaritor.mobicontrol.ds.message;

import android.os.Bundle;

import net.quaritor.comm.MessageType;
import net.quaritor.mobicontrol.messagebus.Message;

/**
 * Builds bus messages bound for the deployment server; DsMessageForwarder hands them on.
 */
public final class DsMessage {
    public static final String DESTINATION = "net.quaritor.mobicontrol.ds.message";
    public static final String TEXT = "text";
    public static final String LEVEL = "level";

    private DsMessage() {
    }

    public static Message create(final String text, final MessageType type) {
        return create(text, type, MessageLevel.INFO);
    }

    public static Message create(final String text, final MessageType type, final MessageLevel level) {
        final Bundle data = new Bundle();
        data.putString(TEXT, text);
        // The level travels as its enum name, which DsMessageForwarder reads back as a string.
        data.putString(LEVEL, level.name());
        return new Message(DESTINATION, type.name(), data);
    }
}
