/*
 * An object-keyed map stored as a list of pairs in insertion order and matched by equals with a
 * linear scan. put rejects an existing key, get throws when the key is absent, getOrNull returns
 * null instead, and valueAt indexes by insertion order.
 */
package com.prinetra.lib.collections;

public class ArrayMap<K, V> {
    private final SimpleLst<Pair> elements = new SimpleLst<>();

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public int getLength() {
        return elements.getLength();
    }

    private Pair findByKey(K key) {
        for (int i = 0; i < elements.getLength(); i++) {
            Pair pair = elements.get(i);
            // The stored key's equals is called, so a null key stored by put makes any later
            // lookup that reaches it throw NullPointerException.
            if(pair.key.equals(key)) {
                return pair;
            }
        }
        return null;
    }

    private Pair findByValue(V value) {
        for (int i = 0; i < elements.getLength(); i++) {
            Pair pair = elements.get(i);
            if(pair.value.equals(value)) {
                return pair;
            }
        }
        return null;
    }

    public void put(K key, V value) {
        Pair pair = findByKey(key);
        if(pair != null) {
            // Rejecting duplicates keeps each key in at most one pair, so the first match
            // findByKey returns is the only one.
            throw new RuntimeException("Already exist key = " + key + " value = " + pair.value);
        }
        elements.add(new Pair(key, value));
    }

    public V getOrNull(K key) {
        Pair pair = findByKey(key);
        if(pair == null) {
            return null;
        } else {
            return pair.value;
        }
    }

    public V get(K key) {
        Pair pair = findByKey(key);
        if(pair == null) {
            throw new RuntimeException("Not found key: " + key);
        } else {
            return pair.value;
        }
    }

    public V valueAt(int index) {
        return elements.get(index).value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("\n<ArrayMap>\n");
        for (int i = 0; i < elements.getLength(); i++) {
            sb.append("\t");
            // Unlike the int-keyed map, append writes a null value as text instead of throwing.
            sb.append(elements.get(i).value);
            sb.append("\n");
        }
        sb.append("</ArrayMap>\n");
        return sb.toString();
    }

    private class Pair {
        public final K key;
        public final V value;

        private Pair(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
