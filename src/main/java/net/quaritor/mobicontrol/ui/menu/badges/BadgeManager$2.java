package net.quaritor.mobicontrol.ui.menu.badges;

import net.quaritor.mobicontrol.util.collections.functions.Accumulator;

/**
 * Sums the new-item counts of all badge providers, one provider per accumulate call.
 */
class BadgeManager$2 extends Accumulator<Integer, Integer, BadgeProvider> {
    final BadgeManager badgeManager;

    BadgeManager$2(final BadgeManager manager) {
        super();
        this.badgeManager = manager;
    }

    @Override
    public Integer accumulate(Integer count, final BadgeProvider provider) {
        // Adds this provider's new-item count to the running total, e.g. 3 so far plus 2 gives 5.
        Integer val = Integer.valueOf(count + provider.getNewItemCount());
        return val;
    }
}
