/*
 * A pipeline task that asks the controller's lockdown handler to clear tasks.
 */
package net.quaritor.mobicontrol.lockdown;

import net.quaritor.mobicontrol.MobiControlException;
import net.quaritor.mobicontrol.pipeline.ExecutionTask;

/**
 * When run, clears tasks through the controller's delegate.
 */
class ClearTasksTask extends ExecutionTask<Void, MobiControlException> {
final LockdownController controller;

ClearTasksTask(LockdownController controller) {
   super();
   this.controller = controller;
}

   @Override
   protected void executeInternal() {
      // Reaches the package-private delegate field directly, because this class shares the
      // controller's package.
      this.controller.delegate.clearTasks();
   }
}
