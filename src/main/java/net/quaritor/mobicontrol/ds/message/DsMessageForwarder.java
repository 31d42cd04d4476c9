/*
 * Receives the bus messages addressed to DsMessage.DESTINATION and passes their text, action and
 * level on to MessageSender. Failures are logged, never rethrown or retried.
 */
package net.quaritor.mobicontrol.ds.message;

import com.google.inject.Inject;

import java.io.IOException;

import net.quaritor.comm.connection.outgoing.MessageSender;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;

/**
 * Sends each DsMessage posted on the bus to the deployment server.
 */
@Managed
@Lifecycle(@EventName(DsMessage.DESTINATION))
public class DsMessageForwarder implements MessageReceiver {
    private final MessageSender sender;
    private final Logger logger;

    @Inject
    public DsMessageForwarder(final MessageSender sender, final Logger logger) {
        this.sender = sender;
        this.logger = logger;
    }

    @Override
    public void receive(final Message message) {
        try {
            // A false result from send is only logged as a dropped message; nothing keeps the
            // message for a later try.
            if (!sender.send(message.getExtraData().getString(DsMessage.TEXT), message.getAction(), message.getExtraData().getString(DsMessage.LEVEL))) {
                logger.warn("[DsMessageForwarder] Not connected, message dropped: %s", message);
            }
        } catch (final IOException e) {
            logger.error("[DsMessageForwarder] Failed to send message to DS", e);
        }
    }
}
