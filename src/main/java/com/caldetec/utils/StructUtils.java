/*
 * Collection helpers. The one method builds a copy of a map ordered by ascending value.
 */
package com.caldetec.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StructUtils {
    /**
     * A copy of the map that iterates in ascending order of value.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValueSmaller(Map<K, V> map) {
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // The list sort is stable, so equal values keep the map's own iteration order. A null
        // value makes the comparison throw.
        entries.sort(Map.Entry.comparingByValue());
        // LinkedHashMap keeps the sorted insertion order when iterated.
        Map<K, V> sorted = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
