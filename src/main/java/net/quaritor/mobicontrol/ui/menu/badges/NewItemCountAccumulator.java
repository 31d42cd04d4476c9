/*
 * Folds badge providers into an integer sum; BadgeManager calls it once per provider, passing the
 * previous result back in as the running count.
 */
package net.quaritor.mobicontrol.ui.menu.badges;

import net.quaritor.mobicontrol.util.collections.functions.Accumulator;

/**
 * Sums the new-item counts of all badge providers, one provider per accumulate call.
 */
class NewItemCountAccumulator extends Accumulator<Integer, Integer, BadgeProvider> {

    @Override
    public Integer accumulate(Integer count, final BadgeProvider provider) {
        // Adds this provider's new-item count to the running total, e.g. 3 so far plus 2 gives 5.
        return count + provider.getNewItemCount();
    }
}
