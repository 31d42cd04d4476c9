/*
 * A one-argument function used by FluentList's steps and extended by Filter.
 */
package net.quaritor.mobicontrol.util.func.functions;

/**
 * A function from F to T.
 */
public interface Function<F, T> {
    T apply(F input);
}
