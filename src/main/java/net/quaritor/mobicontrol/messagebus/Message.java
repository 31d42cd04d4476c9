/*
 * Immutable value of a target, an action and an optional Bundle, with helpers that compare a given
 * destination or action against it.
 */
package net.quaritor.mobicontrol.messagebus;

import android.os.Bundle;

/**
 * A bus message: the destination that picks its receivers, an action and extra data.
 */
public class Message {
    private final String target;
    private final String action;
    /**
     * Null when built through the two-argument create.
     */
    private final Bundle extraData;

    public Message(final String target, final String action, final Bundle extraData) {
        this.target = target;
        this.action = action;
        this.extraData = extraData;
    }

    public static Message create(final String target, final String action) {
        return new Message(target, action, null);
    }

    public static Message create(final String target, final String action, final Bundle extraData) {
        return new Message(target, action, extraData);
    }

    public String getTarget() {
        return target;
    }

    public String getAction() {
        return action;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    /**
     * equals is called on the argument, so a null destination throws NullPointerException while a
     * null target just fails to match.
     */
    public boolean isSameDestination(final String destination) {
        return destination.equals(target);
    }

    /**
     * True only when both the destination and the action match.
     */
    public boolean isSameDestination(final String destination, final String action) {
        return isSameDestination(destination) && isSameAction(action);
    }

    /**
     * Same null rule as isSameDestination: the argument must not be null.
     */
    public boolean isSameAction(final String action) {
        return action.equals(this.action);
    }

    @Override
    public String toString() {
        return "Message{target=" + target + ", action=" + action + ", extraData=" + extraData + '}';
    }
}
