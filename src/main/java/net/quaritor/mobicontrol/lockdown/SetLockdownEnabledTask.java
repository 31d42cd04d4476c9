/*
 * A pipeline task that switches lockdown on or off.
 */
package net.quaritor.mobicontrol.lockdown;

import net.quaritor.mobicontrol.pipeline.ExecutionTask;

/**
 * Captures the enabled flag at creation and sets lockdown to it when the task runs.
 */
class SetLockdownEnabledTask extends ExecutionTask<Void, LockdownException> {

    final LockdownController controller;
    /**
     * Taken at submission, so later submissions do not change this task.
     */
    final boolean enabled;

SetLockdownEnabledTask(LockdownController controller, boolean enabled) {
   super();
   this.controller = controller;
   this.enabled = enabled;
}

   @Override
   protected void executeInternal() {
      // true runs the launch steps, and false restores the device and opens the main screen.
      this.controller.setLockdownEnabled(this.enabled);
   }
}
