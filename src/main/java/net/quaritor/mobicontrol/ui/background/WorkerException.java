/*
 * Wraps a task failure; WorkerFragment also wraps runtime exceptions in it.
 */
package net.quaritor.mobicontrol.ui.background;

public class WorkerException extends Exception {

    public WorkerException(Throwable cause) {
        super(cause);
    }
}
