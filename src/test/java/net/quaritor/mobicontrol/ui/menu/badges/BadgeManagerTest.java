/*
 * Checks that BadgeManager's total follows the pending actions held by PendingActionManager: each
 * added action is counted, and removing one by its id lowers the total. Both objects come from the
 * same injector, so they share one set of stored actions.
 */
package net.quaritor.mobicontrol.ui.menu.badges;

import com.google.inject.Injector;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.pendingaction.PendingAction;
import net.quaritor.mobicontrol.pendingaction.PendingActionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BadgeManagerTest {

    @Test
    public void countsPendingActions() {
        Injector injector = BaseApplication.getInjector();
        PendingActionManager actions = injector.getInstance(PendingActionManager.class);
        BadgeManager badges = injector.getInstance(BadgeManager.class);
        assertEquals(0, badges.getTotalCount());

        actions.addPendingAction(new PendingAction("uninstall", "uninstall.a", "Uninstall", "a"));
        // Same type but a different id, so both actions are kept and counted.
        actions.addPendingAction(new PendingAction("uninstall", "uninstall.b", "Uninstall", "b"));
        assertEquals(2, badges.getTotalCount());

        // Removal uses the id given as the second constructor argument.
        actions.removePendingAction("uninstall.a");
        assertEquals(1, badges.getTotalCount());
    }
}
