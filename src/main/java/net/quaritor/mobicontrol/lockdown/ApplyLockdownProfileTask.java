/*
 * A pipeline task that makes a profile the active one and starts the kiosk through
 * LockdownController.applyProfile, passing on its LockdownException.
 */
package net.quaritor.mobicontrol.lockdown;

import net.quaritor.mobicontrol.pipeline.ExecutionTask;

/**
 * Applies the given profile under the given name when run. A LockdownException from applyProfile
 * propagates out of the task.
 */
class ApplyLockdownProfileTask extends ExecutionTask<Void, LockdownException> {
    /**
     * Fixed at construction, so the task applies what was submitted even if the caller changes its
     * references later.
     */
    final LockdownController controller;
    final LockdownProfile profile;
    final String name;

ApplyLockdownProfileTask(LockdownController controller, LockdownProfile profile, String name) {
   super();
   this.controller = controller;
   this.profile = profile;
   this.name = name;
}

   @Override
   protected void executeInternal() throws LockdownException {
      // Runs only when the pipeline executes the task, not when it is submitted.
      this.controller.applyProfile(this.profile, this.name);
   }
}
