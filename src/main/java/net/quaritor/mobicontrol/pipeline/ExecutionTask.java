/*
 * Template for pipeline work: execute calls the subclass's executeInternal, which may throw E.
 */
package net.quaritor.mobicontrol.pipeline;

/**
 * A unit of work for the {@link ExecutionPipeline}; E is what the work may throw.
 */
public abstract class ExecutionTask<T, E extends Throwable> {

    public void execute() throws E {
        executeInternal();
    }

    protected abstract void executeInternal() throws E;
}
