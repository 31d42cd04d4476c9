/*
 * Checked exception a receiver may throw from receive; it carries no message.
 */
package net.quaritor.mobicontrol.messagebus;

public class MessageException extends Exception {
}
