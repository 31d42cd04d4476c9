package net.quaritor.mobicontrol.util.functional.function;

import net.quaritor.mobicontrol.util.func.functions.Function;

/**
 * A test of one item: true keeps it.
 */
public interface Filter<T> extends Function<T, Boolean> {
}
