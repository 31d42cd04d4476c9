/*
 * Wraps a private ArrayList copy of a collection and chains steps on it: filter and map build
 * fresh lists, sort sorts a copy, and firstMatch or any stop at the first item the test accepts.
 * Each step returns a new FluentList, so later steps never alter earlier ones.
 */
package net.quaritor.mobicontrol.util.func.collections;

import com.google.common.base.Optional;

import net.quaritor.mobicontrol.util.func.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A copy of a collection with chained filter, map and sort steps; each step makes a new list.
 */
public final class FluentList<T> {
    private final List<T> items;

    private FluentList(final List<T> items) {
        this.items = items;
    }

    public static <T> FluentList<T> from(final Collection<T> items) {
        return new FluentList<T>(new ArrayList<T>(items));
    }

    public FluentList<T> filter(final Function<T, Boolean> filter) {
        final List<T> result = new ArrayList<T>();
        for (final T item : items) {
            // The test's Boolean is unboxed here, so a null answer throws NullPointerException.
            if (filter.apply(item)) {
                result.add(item);
            }
        }
        return new FluentList<T>(result);
    }

    public <R> FluentList<R> map(final Function<T, R> function) {
        final List<R> result = new ArrayList<R>(items.size());
        for (final T item : items) {
            result.add(function.apply(item));
        }
        return new FluentList<R>(result);
    }

    public boolean any(final Function<T, Boolean> filter) {
        return firstMatch(filter).isPresent();
    }

    public Optional<T> firstMatch(final Function<T, Boolean> filter) {
        for (final T item : items) {
            if (filter.apply(item)) {
                return Optional.of(item);
            }
        }
        return Optional.absent();
    }

    public FluentList<T> sort(final Comparator<T> comparator) {
        final List<T> result = new ArrayList<T>(items);
        // Collections.sort is stable, so items the comparator ranks equal keep their order.
        Collections.sort(result, comparator);
        return new FluentList<T>(result);
    }

    public List<T> toList() {
        // Returns the internal list itself, so changes to it also change this FluentList.
        return items;
    }
}
