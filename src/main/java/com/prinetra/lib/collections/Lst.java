package com.prinetra.lib.collections;

/**
 * A read-only list contract: length, emptiness, positional get and index lookup.
 */
public interface Lst<E> {
    int getLength();
    boolean isEmpty();
    E get(int index);
    //returns index or -1
    int find(E element);

}
