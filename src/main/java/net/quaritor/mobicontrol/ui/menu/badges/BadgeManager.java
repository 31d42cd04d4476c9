/*
 * Adds up the new-item counts of every injected badge provider into one total for the menu badge,
 * one accumulate step per provider.
 */
package net.quaritor.mobicontrol.ui.menu.badges;

import com.google.inject.Inject;

import java.util.Set;

/**
 * The menu badge: the new items of all bound providers.
 */
public class BadgeManager {
    private final Set<BadgeProvider> providers;

    @Inject
    public BadgeManager(final Set<BadgeProvider> providers) {
        this.providers = providers;
    }

    public int getTotalCount() {
        final NewItemCountAccumulator accumulator = new NewItemCountAccumulator();
        // Starts at zero, so with no bound providers the badge total is 0.
        Integer count = 0;
        for (BadgeProvider provider : providers) {
            count = accumulator.accumulate(count, provider);
        }
        return count;
    }
}
