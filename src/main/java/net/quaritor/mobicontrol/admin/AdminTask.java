/*
 * Decorator over ExecutionTask: executeInternal runs the wrapped task's execute while holding the
 * AdminContext monitor, so AdminTasks that share the singleton context run one at a time.
 */
package net.quaritor.mobicontrol.admin;

import net.quaritor.mobicontrol.pipeline.ExecutionTask;

/**
 * Runs a task under the {@link AdminContext}.
 */
public class AdminTask<T, E extends Throwable> extends ExecutionTask<T, E> {
    private final ExecutionTask<T, E> task;
    private final AdminContext context;

    public AdminTask(final ExecutionTask<T, E> task, final AdminContext context) {
        this.task = task;
        this.context = context;
    }

    @Override
    protected void executeInternal() throws E {
        synchronized (context) {
            task.execute();
        }
    }
}
