/*
 * Turns lockdown on and off and applies profiles by submitting small task objects to the execution
 * pipeline; the package-private methods hold the work those tasks run. Launching enables
 * prevention, applies restrictions, then starts the home screen. Disabling reverses this and opens
 * the agent's main screen. The controller is a singleton, so all tasks act on one delegate.
 */
package net.quaritor.mobicontrol.lockdown;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.pipeline.ExecutionPipeline;

/**
 * Switches lockdown on and off through the device's lockdown handler, each step on the pipeline.
 */
@Singleton
public class LockdownController {

    /**
     * Package-private so ClearTasksTask can call it.
     */
    final LockdownHandler delegate;
    private final ProfileProvider profileProvider;
    private final ExecutionPipeline executionPipeline;
    private final Logger logger;

    @Inject
    public LockdownController(final LockdownHandler delegate, final ProfileProvider profileProvider,
                              final ExecutionPipeline executionPipeline, final Logger logger) {
        this.delegate = delegate;
        this.profileProvider = profileProvider;
        this.executionPipeline = executionPipeline;
        this.logger = logger;
    }

    /** Locks the device down and brings up the kiosk home. */
    public void launch() {
        // Returns before lockdown takes effect; the work runs when the pipeline executes the task.
        executionPipeline.submit(new LaunchLockdownTask(this));
    }

    public void submitProfile(final LockdownProfile profile, final String name) {
        executionPipeline.submit(new ApplyLockdownProfileTask(this, profile, name));
    }

    public void submitClearTasks() {
        executionPipeline.submit(new ClearTasksTask(this));
    }

    public void submitLockdownEnabled(final boolean enabled) {
        executionPipeline.submit(new SetLockdownEnabledTask(this, enabled));
    }

    void beforeLaunch() {
        // Prevention is turned on before the restrictions are applied.
        delegate.enablePrevention();
        delegate.apply();
    }

    void afterLaunch() {
        delegate.launchHome();
    }

    /** Makes the profile the active one and starts the kiosk with it. */
    void applyProfile(final LockdownProfile profile, final String name) throws LockdownException {
        logger.info("[LockdownController][applyProfile] %s", name);
        // Stored first, so ProfileProvider.getProfile already returns it when startKiosk runs; if
        // startKiosk throws, the profile stays stored.
        profileProvider.setProfile(profile);
        delegate.startKiosk();
    }

    void setLockdownEnabled(final boolean enabled) {
        logger.info("[LockdownController][setLockdownEnabled] %s", enabled);
        if (enabled) {
            // The same two steps LaunchLockdownTask runs, in the same order.
            beforeLaunch();
            afterLaunch();
        } else {
            // The reverse order of enabling: prevention is turned off, restrictions are lifted,
            // and then the main screen opens.
            delegate.disablePrevention();
            delegate.enable();
            delegate.openMainActivity();
        }
    }
}
