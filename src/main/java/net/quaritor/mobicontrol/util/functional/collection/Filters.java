/*
 * Filter combinators; not() wraps a filter and flips each answer, calling the wrapped filter on
 * every test.
 */
package net.quaritor.mobicontrol.util.functional.collection;

import net.quaritor.mobicontrol.util.functional.function.Filter;

public final class Filters {

    private Filters() {
    }

    public static <T> Filter<T> not(final Filter<T> filter) {
        return new Filter<T>() {
            @Override
            public Boolean apply(final T item) {
                return !filter.apply(item);
            }
        };
    }
}
