/*
 * An int-keyed map kept as a list of key-value pairs in insertion order and searched linearly on
 * every lookup. put refuses duplicate keys, get throws for a missing key while getOrNull returns
 * null, and valueAt reads by insertion position.
 */
package com.prinetra.lib.collections;

public class ArrayIntMap<V> {
    private final MutableLst<ArrayIntMap<V>.Pair> elements = new SimpleLst<>();

    public int getLength() {
        return elements.getLength();
    }

    /**
     * Compares keys with ==, so lookup time grows with the number of entries.
     */
    private Pair findByKey(int key) {
        for (int i = 0; i < elements.getLength(); i++) {
            Pair pair = elements.get(i);
            if(pair.key == key) {
                return pair;
            }
        }
        return null;
    }

    public void put(int key, V value) {
        Pair pair = findByKey(key);
        if(pair != null) {
            // Keys are never overwritten: a second put with the same key throws and leaves the map
            // unchanged.
            throw new RuntimeException("Already exist key = " + key + " value = " + pair.value);
        }
        elements.add(new Pair(key, value));
    }

    public V getOrNull(int key) {
        Pair pair = findByKey(key);
        if(pair == null) {
            return null;
        } else {
            return pair.value;
        }
    }

    public V get(int key) {
        Pair pair = findByKey(key);
        if(pair == null) {
            throw new RuntimeException("Not found key: " + key);
        } else {
            return pair.value;
        }
    }

    public V valueAt(int index) {
        Pair pair = elements.get(index);
        return pair.value;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("\n<ArrayMap>\n");
        for (int i = 0; i < elements.getLength(); i++) {
            sb.append("\t");
            // Only values are printed, and a null value makes value.toString() throw
            // NullPointerException.
            sb.append(elements.get(i).value.toString());
            sb.append("\n");
        }
        sb.append("</ArrayMap>\n");
        return sb.toString();
    }

    private class Pair {
        final int key;
        public final V value;

        private Pair(int key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
