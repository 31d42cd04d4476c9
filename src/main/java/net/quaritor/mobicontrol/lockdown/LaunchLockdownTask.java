/*
 * A pipeline task running the controller's two launch steps in order.
 */
package net.quaritor.mobicontrol.lockdown;

import net.quaritor.mobicontrol.pipeline.ExecutionTask;

/**
 * When executed, calls the controller's beforeLaunch and then afterLaunch, in that order.
 */
class LaunchLockdownTask extends ExecutionTask<Void, LockdownException> {
    final LockdownController controller;

LaunchLockdownTask(LockdownController controller) {
   super();
   this.controller = controller;
}

   @Override
   protected void executeInternal() {
       // Prevention and restrictions go in before the home screen is launched.
       this.controller.beforeLaunch();
       this.controller.afterLaunch();
   }
}
