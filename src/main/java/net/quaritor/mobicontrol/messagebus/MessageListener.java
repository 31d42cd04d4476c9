/*
 * Receiver whose receive narrows the checked exception to MessageListenerException.
 */
package net.quaritor.mobicontrol.messagebus;

public interface MessageListener extends MessageReceiver {
    @Override
    void receive(Message message) throws MessageListenerException;
}
