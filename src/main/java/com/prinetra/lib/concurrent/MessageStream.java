/*
 * Collects posted items and delivers them to subscribed receivers in one pass, which it hands to
 * the Scheduler. post appends to activeList under the lock and schedules at most one pass per
 * batch. request swaps in the spare list, gives each item to the receivers newest first, then
 * clears the drained list and keeps it as the next spare.
 */
package com.prinetra.lib.concurrent;

import com.prinetra.lib.collections.MutableLst;
import com.prinetra.lib.collections.SimpleLst;

public class MessageStream<E> {
    private final Scheduler scheduler;
    final Object lock = new Object();
    final MutableLst<Receiver<E>> receivers = new SimpleLst<>();
    MutableLst<E> activeList = new SimpleLst<>();
    MutableLst<E> reservedList = new SimpleLst<>();
    /**
     * True while a pass is pending, so posting A then B before it runs makes one schedule call,
     * and both items go out in that one pass.
     */
    boolean scheduled = false;

    MessageStream(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void post(E item) {
        synchronized (lock) {
            activeList.add(item);
            if (!scheduled) {
                scheduled = true;
                scheduler.schedule(runnableRequest);
            }
        }
    }

    public void subscribe(Receiver<E> subscriber) {
        if (receivers.find(subscriber) >= 0) {
            throw new RuntimeException("Double receiver");
        }
        receivers.add(subscriber);
    }

    public void unsubscribe(Receiver<E> subscriber) {
        if (receivers.find(subscriber) < 0) {
            throw new RuntimeException("Not found receiver");
        }
        receivers.remove(subscriber);
    }

    private final Runnable runnableRequest = new Runnable() {
        @Override
        public void run() {
            request();
        }
    };

    void request() {
        MutableLst<E> currentList = activeList;
        synchronized (lock) {
            // This is reset under the lock before delivery, so a post made during delivery
            // schedules a new pass for the list that is now active.
            scheduled = false;
            activeList = reservedList;
        }
        for (int j = 0, count = currentList.getLength(); j < count; ++j) {
            E item = currentList.get(j);
            // The newest subscriber goes first, and one that returns true consumes the item, so
            // earlier subscribers never see it.
            for (int i = receivers.getLength() - 1; i >= 0; --i) {
                if (receivers.get(i).onNext(item)) {
                    break;
                }
            }
        }
        this.reservedList = currentList.clear();
    }
}
