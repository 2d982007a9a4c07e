/*
 * A MessageStream whose messages come from a Pool. Callers take a message with getMsg, fill it and
 * post it. After delivery each message is cleaned, and the batch list goes through pool.free,
 * which clears it and returns it as the next spare list.
 */
package com.prinetra.lib.concurrent;

import com.prinetra.lib.collections.MutableLst;

public class PoolMessageStream<E extends Cleanable> extends MessageStream<E> {
    private final Pool<E> pool;

    public PoolMessageStream(Scheduler scheduler, Pool.Factory<E> factory) {
        super(scheduler);
        pool = new Pool<>(factory);
    }

    public E getMsg() {
        return pool.get();
    }

    @Override
    void request() {
        MutableLst<E> currentList = activeList;
        synchronized (lock) {
            scheduled = false;
            activeList = reservedList;
        }
        for (int j = 0, count = currentList.getLength(); j < count; ++j) {
            E item = currentList.get(j);
            for (int i = receivers.getLength() - 1; i >= 0; --i) {
                if (receivers.get(i).onNext(item)) {
                    break;
                }
            }
            // The item is cleaned whether or not a receiver consumed it, so a receiver must read
            // what it needs during onNext.
            item.clean();
        }
        this.reservedList = pool.free(currentList);
    }
}
