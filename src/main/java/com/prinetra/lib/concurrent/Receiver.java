/*
 * Consumes stream items; returning true from onNext marks the item handled and stops delivery to
 * receivers subscribed before this one.
 */
package com.prinetra.lib.concurrent;

public interface Receiver<E> {
    boolean onNext(E item);
}
