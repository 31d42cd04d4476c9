package net.quaritor.mobicontrol.enterprise.manager;

import net.quaritor.mobicontrol.enterprise.EnterpriseCallbackStub;

/**
 * Implementation class of {@link net.quaritor.mobicontrol.enterprise.EnterpriseCallback}.
 * Handles events from service, passes them to the {@link AdminEventListener} object.
 */
class AdminCallback extends EnterpriseCallbackStub {
    final EnterpriseAdminManager manager;

    AdminCallback(final EnterpriseAdminManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onMessage(final String payload, final int type) {
        // A message with no listener set is dropped, but isHandled still reports it as handled.
        if (manager.listener != null) {
            // The payload is ignored; only the type code is used. An unknown code throws
            // IllegalArgumentException out of this callback.
            manager.listener.onEvent(AdminEvent.fromNativeCode(type));
        }
    }

    @Override
    public boolean isHandled(final String payload) {
        // Every payload is claimed, whether or not a listener exists.
        return true;
    }
}
