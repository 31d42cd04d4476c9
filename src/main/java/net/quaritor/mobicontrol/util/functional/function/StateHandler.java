/*
 * A callback with no input or result, run when its state applies.
 */
package net.quaritor.mobicontrol.util.functional.function;

/**
 * An action run for one state.
 */
public interface StateHandler {
    void execute();
}
