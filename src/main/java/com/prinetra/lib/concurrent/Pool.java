/*
 * Recycles objects. get hands out a freed object when one is waiting and otherwise asks the
 * Factory for a new one. free passes a list to the free set, clears it and returns it for reuse.
 * Both methods lock the pool.
 */
package com.prinetra.lib.concurrent;

import com.prinetra.lib.collections.MutableLst;
import com.prinetra.lib.collections.SimpleLst;

public class Pool<E> {

    public interface Factory<E> {
        E create();
    }

    private final MutableLst<E> freeObjects = new SimpleLst<>();
    private final Factory<E> factory;

    Pool(Factory<E> factory) {
        this.factory = factory;
    }

    public synchronized E get() {
        if (freeObjects.isEmpty()) {
            return factory.create();
        } else {
            return freeObjects.remove();
        }
    }

    synchronized MutableLst<E> free(MutableLst<E> list) {
        freeObjects.add(list);
        list.clear();
        return list;
    }
}
