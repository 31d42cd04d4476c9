/*
 * Base for one reduction step; NewItemCountAccumulator sums provider counts with it.
 */
package net.quaritor.mobicontrol.util.collections.functions;

/**
 * One step of a fold: adds an item of type T to the running value of type A, giving R.
 */
public abstract class Accumulator<R, A, T> {
    public abstract R accumulate(A accumulated, T item);
}
