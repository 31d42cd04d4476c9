/*
 * Callback the bus calls with each message for a destination it registered.
 */
package net.quaritor.mobicontrol.messagebus;

public interface MessageReceiver {
    void receive(Message message) throws MessageException;
}
