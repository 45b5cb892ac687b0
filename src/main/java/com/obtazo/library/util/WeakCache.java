/*
 * Maps keys to values held through weak references, so a cached value can be collected once
 * nothing else holds it. Entries whose value was collected stay in the map until get or values
 * meets them, so size and isEmpty may count entries that no longer have a value.
 */
package com.obtazo.library.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WeakCache<K, V> {

    private HashMap<K, WeakReference<V>> cache = new HashMap<K, WeakReference<V>>();

    public V get(K key) {
        V value = null;
        // A cleared entry is removed as soon as it is found, so a missing key and a collected
        // value both give null.
        if (cache.containsKey(key)) {
            value = cache.get(key).get();
            if (value == null) {
                cache.remove(key);
            }
        }
        return value;
    }

    /**
     * Returns the previous reference, whose value may already be cleared, or null for a new key; a
     * null value is stored as a reference that get treats as collected.
     */
    public WeakReference<V> put(K key, V value) {
        return cache.put(key, new WeakReference<V>(value));
    }

    public List<V> values() {
        List<V> values = new ArrayList<V>();
        Set<K> invalidKeys = new HashSet<K>();

        for (Map.Entry<K, WeakReference<V>> entry : cache.entrySet()) {
            V v = entry.getValue().get();
            if (v != null) {
                values.add(v);
            } else {
                // Stale keys are gathered and removed after the loop, since removing from the map
                // while iterating its entry set would throw ConcurrentModificationException.
                invalidKeys.add(entry.getKey());
            }
        }

        for (K invalidKey : invalidKeys) {
            cache.remove(invalidKey);
        }

        return values;
    }

    public void remove(K key) {
        cache.remove(key);
    }

    public boolean isEmpty() {
        return cache.isEmpty();
    }

    public void clear() {
        cache.clear();
    }

    public int size() {
        return cache.size();
    }
}
