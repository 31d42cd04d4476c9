/*
 * A task's Bundle form delegates to its no-argument form, which does nothing, so overriding either
 * one alone is enough.
 */
package net.quaritor.mobicontrol.ui.background;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

/**
 * Work that a {@link WorkerFragment} runs off the UI thread. A task overrides one of the two forms.
 */
public abstract class WorkerTask {

    public void execute(@NotNull Bundle params) throws WorkerException {
        execute();
    }

    public void execute() throws WorkerException {
    }
}
