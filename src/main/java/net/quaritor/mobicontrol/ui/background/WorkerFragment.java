/*
 * Retained across configuration changes, it runs each task on the injected executor and posts the
 * outcome to the main looper. A one-shot task reports to the callbacks given with it. A tagged
 * task reports to whatever listener is bound to its tag when the outcome is delivered, so a
 * listener rebound after a rotation still gets it and an unbound tag drops it.
 */
package net.quaritor.mobicontrol.ui.background;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import net.quaritor.mobicontrol.BaseApplication;

/**
 * A retained fragment without a view that runs tasks off the UI thread and reports them on it,
 * either to the callbacks given with a one-shot task or to the listener bound to a task's tag.
 */
public class WorkerFragment extends Fragment {
    private final ExecutorService executor = BaseApplication.getInjector().getInstance(ExecutorService.class);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread when results are delivered, so bind and unbind must also happen
     * there.
     */
    private final Map<String, WorkerCallbacks> listeners = new HashMap<String, WorkerCallbacks>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void submitOneshot(WorkerTask task, WorkerCallbacks callbacks) {
        run(null, task, callbacks);
    }

    public void submitTask(String tag, WorkerTask task) {
        run(tag, task, null);
    }

    public void bindListener(String tag, WorkerCallbacks callbacks) {
        listeners.put(tag, callbacks);
    }

    public void unbindListener(String tag) {
        listeners.remove(tag);
    }

    private void run(final String tag, final WorkerTask task, final WorkerCallbacks callbacks) {
        final Bundle params = new Bundle();
        final Bundle result = new Bundle();
        WorkerCallbacks before = target(tag, callbacks);
        if (before != null) {
            // Runs on the calling thread, before the task is queued.
            before.onBeforeExecution(tag, params);
        }
        executor.execute(() -> {
            WorkerException failure = null;
            try {
                task.execute(params);
            } catch (WorkerException e) {
                failure = e;
            } catch (RuntimeException e) {
                // Runtime exceptions are wrapped, so every failure reaches onFailure as a
                // WorkerException.
                failure = new WorkerException(e);
            }
            final WorkerException exception = failure;
            handler.post(() -> {
                // Looked up again here rather than reused from before, because a tagged listener
                // can change while the task runs.
                WorkerCallbacks target = target(tag, callbacks);
                if (target == null) {
                    return;
                }
                if (exception == null) {
                    target.onSuccess(tag, result);
                } else {
                    target.onFailure(tag, exception);
                }
                target.onAfterExecution(tag, result);
            });
        });
    }

    private WorkerCallbacks target(String tag, WorkerCallbacks callbacks) {
        return callbacks != null ? callbacks : listeners.get(tag);
    }
}
