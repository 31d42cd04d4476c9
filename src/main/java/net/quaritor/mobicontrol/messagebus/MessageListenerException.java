/*
 * Checked MessageException subtype for MessageListener; it carries no message.
 */
package net.quaritor.mobicontrol.messagebus;

public class MessageListenerException extends MessageException {
}
