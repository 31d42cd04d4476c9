/*
 * Feeds the menu badge with the number of pending actions. Nothing is cached here: each call asks
 * the pending-action manager again, so the count is as current as that manager's.
 */
package net.quaritor.mobicontrol.ui.menu.badges;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.pendingaction.PendingActionManager;

/**
 * Counts the actions waiting for the user.
 */
public class PendingActionsBadgeProvider implements BadgeProvider {
    private final PendingActionManager pendingActionManager;

    @Inject
    public PendingActionsBadgeProvider(final PendingActionManager pendingActionManager) {
        this.pendingActionManager = pendingActionManager;
    }

    @Override
    public int getNewItemCount() {
        return pendingActionManager.getPendingActionCount();
    }
}
