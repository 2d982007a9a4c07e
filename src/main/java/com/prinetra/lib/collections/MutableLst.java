package com.prinetra.lib.collections;

/**
 * Adds appending, bulk appends, clearing and removals to the read-only list.
 */
public interface MutableLst<E> extends Lst<E> {
    //returns index
    int add(E element);
    void add(Lst<E> lst);
    void add(Lst<E> lst, int start);
    MutableLst<E> clear();
    E remove();
    boolean remove(E element);
}
