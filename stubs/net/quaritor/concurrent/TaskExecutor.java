/*
 * Stand-in for the maker's concurrency library (net.quaritor.concurrent), which lies outside this
 * program: a small working replacement that runs the tasks it is given on one background thread,
 * in order.
 */
package net.quaritor.concurrent;

import com.google.inject.Singleton;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Singleton
public class TaskExecutor implements Executor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(final Runnable task) {
        executor.execute(task);
    }
}
