/*
 * Two defaults chain: onAfterExecution calls onComplete(false) and onFailure calls onException, so
 * an override that skips super loses the follow-on call.
 */
package net.quaritor.mobicontrol.ui.background;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

/**
 * What a {@link WorkerFragment} reports on the UI thread about a task. A listener overrides the
 * calls it needs; a failure also reaches onException and the end of a task onComplete.
 */
public interface WorkerCallbacks {

    default void onBeforeExecution(String tag, @NotNull Bundle params) {
    }

    default void onProgress(String tag, Bundle progress) {
    }

    /**
     * WorkerFragment calls this after onSuccess or onFailure, so onComplete comes last for every
     * delivered task.
     */
    default void onAfterExecution(String tag, @NotNull Bundle result) {
        onComplete(false);
    }

    default void onSuccess(String tag, @NotNull Bundle result) {
    }

    default void onFailure(String tag, WorkerException exception) {
        onException(exception);
    }

    default void onException(Exception e) {
    }

    default void onComplete(boolean cancelled) {
    }
}
