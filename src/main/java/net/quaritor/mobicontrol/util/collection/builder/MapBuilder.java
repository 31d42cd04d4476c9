/*
 * Builds fixed four-entry maps through Guava's ImmutableMap, which keeps insertion order.
 */
package net.quaritor.mobicontrol.util.collection.builder;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public final class MapBuilder {

    private MapBuilder() {
    }

    /**
     * An unmodifiable map of the given pairs, in order.
     */
    public static <K, V> Map<K, V> of(final K k1, final V v1, final K k2, final V v2,
                                      final K k3, final V v3, final K k4, final V v4) {
        // ImmutableMap.of throws on null keys or values and on duplicate keys.
        return ImmutableMap.of(k1, v1, k2, v2, k3, v3, k4, v4);
    }
}
