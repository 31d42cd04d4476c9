/*
 * Serializes background work: tasks submitted from any thread run one at a time on a single
 * executor thread, in submission order. A task that throws is logged and dropped, and later tasks
 * still run.
 */
package net.quaritor.mobicontrol.pipeline;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.logging.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the submitted tasks one after another, in order, on one background thread.
 */
@Singleton
public class ExecutionPipeline {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Logger logger;

    @Inject
    public ExecutionPipeline(final Logger logger) {
        this.logger = logger;
    }

    public void submit(final ExecutionTask<?, ?> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Throwable e) {
                    // Failures, errors included, are only logged here and never reach the
                    // submitter.
                    logger.error("[ExecutionPipeline][submit] %s failed", task, e);
                }
            }
        });
    }
}
