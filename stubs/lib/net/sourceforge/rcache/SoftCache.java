/*
 * Stand-in for net.sourceforge.rcache.SoftCache (not served by any registry): a map whose values are
 * held by soft references, so the garbage collector may drop them. Only the members the library calls.
 */
package net.sourceforge.rcache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SoftCache<K, V> {

    private final HashMap<K, SoftReference<V>> map = new HashMap<K, SoftReference<V>>();

    public V put(K key, V value) {
        SoftReference<V> old = map.put(key, new SoftReference<V>(value));
        return old != null ? old.get() : null;
    }

    public V get(K key) {
        SoftReference<V> ref = map.get(key);
        if (ref == null) {
            return null;
        }
        V value = ref.get();
        if (value == null) {
            map.remove(key);
        }
        return value;
    }

    public V remove(K key) {
        SoftReference<V> old = map.remove(key);
        return old != null ? old.get() : null;
    }

    public Set<K> keySet() {
        return new HashSet<K>(map.keySet());
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }
}
